/*
 * Shows watch-history entries as cards with a cover, a title, a tag and a watch percentage, sized
 * by setItemSize. Each bind replaces the holder's click and focus handlers with ones for the bound
 * position. Focus shows the play icon and turns the title gold, and both click and focus events go
 * on to optional listeners. needFocus lets the caller ask for one position to take focus the next
 * time it is bound. The tag depends on the global App.user VIP time and on each entry's video
 * code.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.annotation.SuppressLint;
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
import com.galnelio.db.xxtbpy.db.History;
import com.galnelio.db.xxtbpy.utils.ImageLocalLoader;
import com.galnelio.db.xxtbpy.utils.ThumbUtils;

import java.util.List;

public class VideoHisAdapter extends RecyclerView.Adapter<VideoHisAdapter.VideoViewHolder> {

    private Context context;
    private List<History> list;
    private ImageLocalLoader imageLocalLoader=new ImageLocalLoader();
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    private int needFocus=-1;
    private int width,height;
    /**
     * Until this is called, width and height are 0, and every bind sets the card to 0 by 0 pixels.
     */
    public void setItemSize(int width,int height){
        this.width=width;
        this.height=height;
    }
    public void needFocus(int position){
        this.needFocus=position;
    }
    public VideoHisAdapter(Context context, List<History> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_his_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The lambdas capture the position at bind time, and each bind overwrites the handlers
        // left from the holder's earlier use.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.onClick(position);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.playImage.setVisibility(View.VISIBLE);
                holder.itemTitle.setTextColor(context.getResources().getColor(R.color.textGold));
            } else {
                holder.playImage.setVisibility(View.INVISIBLE);
                holder.itemTitle.setTextColor(context.getResources().getColor(R.color.textChoose));
            }
            if (listener != null) {
                listener.focusChange(position, hasFocus);
            }
        });
        // One-shot request: the first bind of that position calls requestFocus and then resets
        // needFocus to -1, so later rebinds of the item do not pull focus back.
        if(needFocus==position) {
            holder.itemView.requestFocus();
            needFocus=-1;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.lv.getLayoutParams();
        lp.width = width;
        lp.height = height;
        holder.lv.setLayoutParams(lp);

        //初始化SVGA播放动画
        holder.aniPlay.stopAnimation();
        // The animation view is stopped and hidden on every bind, so a holder reused from another
        // position never shows a leftover animation.
        holder.aniPlay.setVisibility(View.GONE);
        ThumbUtils.intoImageView(context,holder.itemCover,list.get(position).getVideoCover());
        holder.itemTitle.setText(list.get(position).getVideoTitle());
        // A logged-in user with a positive VIP time sees no tag; anyone else sees it again.
        if(App.user!=null&&App.user.getVipTime()>0){
            holder.itemTips.setVisibility(View.INVISIBLE);
        }else{
            holder.itemTips.setVisibility(View.VISIBLE);
            // When the tag is shown, entries whose video code ends with RS_0001 get the 试看 label
            // in the freelook color, and all others get VIP in gold.
            if(list.get(position).getVideoCode().endsWith("RS_0001")){
                holder.itemTips.setText("试看");
                holder.itemTips.setTextColor(context.getResources().getColor(R.color.freelook));
            }else{
                holder.itemTips.setText("VIP");
                holder.itemTips.setTextColor(context.getResources().getColor(R.color.textGold));
            }
        }
        // The percentage is progress*100/totalTime in long arithmetic, truncated. For example,
        // progress 45000 of 180000 gives 4500000/180000 = 25, shown as 25%. A total of 0 skips the
        // division and shows 0%.
        long totalTime=list.get(position).getVideoTotalTime();
        long progress=list.get(position).getVideoProgress();
        if(totalTime!=0){
            holder.itemTime.setText((int)((progress*100)/totalTime)+"%");
        }else{
            holder.itemTime.setText("0%");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout lv;
        private ImageView itemCover;
        private SVGAImageView aniPlay;
        private ImageView playImage;
        private TextView itemTitle;
        private TextView itemTime;
        private TextView itemTips;
        VideoViewHolder(View view){
            super(view);
            lv=view.findViewById(R.id.lv);
            aniPlay=view.findViewById(R.id.aniPay);
            playImage=view.findViewById(R.id.playImage);
            itemCover=view.findViewById(R.id.itemCover);
            itemTitle=view.findViewById(R.id.itemTitle);
            itemTime=view.findViewById(R.id.itemTime);
            itemTips=view.findViewById(R.id.itemTips);
        }
    }
    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener) {
        this.clicklistener = listener;
    }

    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener){
        this.listener = listener;
    }
}
