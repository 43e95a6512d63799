/*
 * Shows DetailResource items as video cards with a cover loaded by ThumbUtils, a title, and a tip
 * label that depends on App.user's VIP time. videoCode marks the resource that is currently
 * playing: its title is gold and its SVGA animation runs whether or not it has focus. setVideoCode
 * rebinds the rows for the old and new code. A focused card shows a play icon, or a fullscreen
 * icon for the current video. A click notifies the listener and, for VIP users, switches to the
 * fullscreen icon and starts the animation.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.DetailResource;
import com.galnelio.db.xxtbpy.utils.ImageLocalLoader;
import com.galnelio.db.xxtbpy.utils.ThumbUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.util.List;

public class VideoDBAdapter extends RecyclerView.Adapter<VideoDBAdapter.VideoViewHolder> {
    private Context context;
    private List<DetailResource> list;
    private int width,height,page = 0;
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    /**
     * Resource code of the video currently marked as playing; null means none is marked.
     */
    private String videoCode;
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    private int needFocus = -1;

    public VideoDBAdapter(Context context, List<DetailResource> list, int width, int height) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;
    }

    /**
     * Does not notify, so the new size applies only to rows bound after this call.
     */
    public void setItemSize(int width,int height){
        this.width = width;
        this.height = height;
    }
    public void needFocus(int position){
        needFocus = position;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The first loop rebinds the row that held the old code, and the second rebinds the row with
     * the new code. Example: old code at row 2 and new code at row 5 means rows 2 and 5 are
     * notified. A null code, or one not in the list, adds no notification for that side.
     * Notifications only schedule rebinds, so both rows are drawn against the new code.
     */
    public void setVideoCode(String videoCode) {
        for (int i=0;i<list.size();i++){
            if (this.videoCode!=null&&this.videoCode.equals(list.get(i).getResourceCode())){
                this.videoCode = videoCode;
                notifyItemChanged(i);
                break;
            }
        }
        this.videoCode = videoCode;
        for (int i=0;i<list.size();i++){
            if (this.videoCode!=null&&this.videoCode.equals(list.get(i).getResourceCode())){
                notifyItemChanged(i);
                return;
            }
        }
    }
    /**
     * Rebinds every row so the VIP-dependent tip label re-reads App.user.
     */
    public void CheckVip() {
        for (int i=0;i<list.size();i++){
            notifyItemChanged(i);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_his_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(v->{
            if (clicklistener!=null){
                clicklistener.onClick(position);
                // The VIP check runs after the listener has been called. Non-VIP users keep the
                // play icon and get no animation from the click.
                if (App.user.getVipTime()>0){
                    holder.playImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_fullscreen));
                    holder.aniPlay.setVisibility(View.VISIBLE);
                    holder.aniPlay.startAnimation();
                }
            }
        });
        holder.itemView.setOnFocusChangeListener((v,hasFocus)->{
            if (hasFocus){
                XinyaUtils.e("VIDEODBADAPTER","focus position:"+position+" "+list.get(position).getName());
                holder.playImage.setVisibility(View.VISIBLE);
                // For the current video the focused card shows the fullscreen icon and the
                // animation; other cards show the play icon and stop the animation.
                if (videoCode!= null&&videoCode.equals(list.get(position).getResourceCode())){
                    holder.playImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_fullscreen));
                    holder.aniPlay.setVisibility(View.VISIBLE);
                    holder.aniPlay.startAnimation();

                }else {
                    holder.playImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_play));
                    holder.aniPlay.stopAnimation();
                    holder.aniPlay.setVisibility(View.GONE);
                }
                holder.itemTitle.setTextColor(context.getResources().getColor(R.color.textGold));
            }
            else {
                holder.playImage.setVisibility(View.INVISIBLE);
                // On focus loss the current video keeps its gold title and running animation, and
                // every other card goes back to textChoose with the animation hidden.
                if (videoCode!=null&&videoCode.equals(list.get(position).getResourceCode())){
                    holder.itemTitle.setTextColor(context.getResources().getColor(R.color.textGold));
                    holder.aniPlay.setVisibility(View.VISIBLE);
                    holder.aniPlay.startAnimation();
                }else {
                    holder.itemTitle.setTextColor(context.getResources().getColor(R.color.textChoose));
                    holder.aniPlay.stopAnimation();
                    holder.aniPlay.setVisibility(View.GONE);
                }
            }
            if (listener!=null)
                listener.focusChange(position,hasFocus);
        });
        // The playing state is applied on every bind, so a recycled holder does not keep another
        // row's color or animation.
        if (videoCode!=null&&videoCode.equals(list.get(position).getResourceCode())) {
            holder.itemTitle.setTextColor(context.getResources().getColor(R.color.textGold));
            holder.aniPlay.setVisibility(View.VISIBLE);
            holder.aniPlay.startAnimation();
        }else {
            holder.itemTitle.setTextColor(context.getResources().getColor(R.color.textChoose));
            holder.aniPlay.stopAnimation();
            holder.aniPlay.setVisibility(View.GONE);
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.lv.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.lv.setLayoutParams(params);
        ThumbUtils.intoImageView(context,holder.itemCover,list.get(position).getCover());
        holder.itemTitle.setText(list.get(position).getName());
        // A vipTime above 0 hides the tip. Otherwise, codes ending in RS_0001 get the first label
        // in the freelook color and all others get the second label in gold.
        if (App.user.getVipTime()>0){
            holder.itemTips.setVisibility(View.INVISIBLE);
        }else {
            holder.itemTips.setVisibility(View.VISIBLE);
            if (list.get(position).getResourceCode().endsWith("RS_0001")){
                holder.itemTips.setText("试看");
                holder.itemTips.setTextColor(context.getResources().getColor(R.color.freelook));
            }else {
                holder.itemTips.setText("订购");
                holder.itemTips.setTextColor(context.getResources().getColor(R.color.textGold));
            }

        }
        // The time field is always hidden in this adapter.
        holder.itemTime.setVisibility(View.INVISIBLE);
        if (needFocus == position){
            XinyaUtils.e("VIDEODBADAPTER","position:"+position+" "+list.get(position).getName());
            holder.itemView.requestFocus();
            // The request is cleared only for positions 0-3. For 4 and above needFocus stays set,
            // so each later bind of that position requests focus again.
            if (needFocus < 4)
                needFocus = -1;

        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout lv;
        private ImageView itemCover;
        private TextView itemTitle,itemTime,itemTips;
        private ImageView playImage;
        private SVGAImageView aniPlay;

        /**
         * The animation view is looked up by the id aniPay.
         */
        VideoViewHolder(View view) {
            super(view);
            lv = view.findViewById(R.id.lv);
            aniPlay = view.findViewById(R.id.aniPay);
            playImage = view.findViewById(R.id.playImage);
            itemCover = view.findViewById(R.id.itemCover);
            itemTitle = view.findViewById(R.id.itemTitle);
            itemTime = view.findViewById(R.id.itemTime);
            itemTips = view.findViewById(R.id.itemTips);
        }
    }
    public ResourceTopAdapter.onMItemClickListener clicklistener;

    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener clicklistener){
        this.clicklistener = clicklistener;
    }
    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener){
        this.listener = listener;
    }
}
