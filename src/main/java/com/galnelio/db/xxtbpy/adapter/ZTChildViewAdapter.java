/*
 * Shows resource covers as focusable image cards in one of three modes. In resource mode the cards
 * form a three-column block placed against the screen size read at construction. In shadow mode
 * they form a faded, upside-down reflection row set lower than two card heights. Otherwise the
 * inflated layout is kept. setIsResource and setIsShadow are read on every bind, so they take
 * effect for items bound after they change. setTotalHeight supplies the block width once and
 * rebinds everything. Focus zooms a card and gives it a white border unless it is a reflection,
 * and clicks, focus changes and one-shot focus requests work by position.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.DetailResource;
import com.galnelio.db.xxtbpy.utils.ImageLocalLoader;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.util.ArrayList;
import java.util.List;

public class ZTChildViewAdapter extends RecyclerView.Adapter<ZTChildViewAdapter.ChildViewHolder> {

    private Context context;
    private List<DetailResource> list = new ArrayList<>();
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    private int lastfocus;
    /**
     * -1 means "not set yet"; setTotalHeight replaces both totals only once.
     */
    private int totalHeight = -1;
    private int totalWidth = -1;
    private boolean isShadow = false;
    private boolean isResource = false;
    private int width, height;
    private int needFocus = -1;
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;

    public ZTChildViewAdapter(Context context, List<DetailResource> list, int width, int height) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;
        windowWidth = XinyaUtils.getScreenWidth(context);
        windowHeight = XinyaUtils.getScreenHeight(context);
    }

    public void setIsResource(boolean isResource) {
        this.isResource = isResource;
    }

    /**
     * Accepts the first call with a non-zero height and ignores every later call; the full rebind
     * lets the margins use the new totalWidth. A height of 0 leaves the -1 marker in place, so a
     * later call can still succeed.
     */
    public void setTotalHeight(int totalWidth, int totalHeight) {
        if (this.totalHeight == -1) { // 只设置一次
            if (totalHeight != 0){
                this.totalWidth = totalWidth;
                this.totalHeight = totalHeight;
                notifyDataSetChanged();
            }
        }
    }

    /** The list position the page was left at when the page changes (kept for focus). */
    private int pagePosition;
    public void setPagePosition(int pagePosition) { this.pagePosition = pagePosition; }

    public void needFocus(int position) {
        this.needFocus = position;
    }

    /**
     * Ignores -1 and the current value; otherwise it stores the position and rebinds that item.
     * The focus-loss handler resets lastfocus to -1, so the same position can be set again after
     * focus leaves.
     */
    public void setLastfocus(int lastfocus) {
        if ((lastfocus != this.lastfocus) && (lastfocus != -1)) {
            this.lastfocus = lastfocus;
            notifyItemChanged(lastfocus);
        }
    }

    public void setIsShadow(boolean isShadow) {
        this.isShadow = isShadow;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.onClick(position);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Reflection cards never get the border or the 1.05 zoom: for them, gaining focus runs
            // the same reset branch as losing it. Both animations take 200 ms and animate scaleX
            // and scaleY together.
            if (hasFocus && !isShadow){
                holder.itemCover.setBorderWidth(5.0f);
                holder.itemCover.setBorderColor(Color.WHITE);
                AnimatorSet animatorSet=new AnimatorSet();
                ObjectAnimator animatorx =ObjectAnimator.ofFloat(holder.itemView,"scaleX",1.05f);
                ObjectAnimator animatory =ObjectAnimator.ofFloat(holder.itemView,"scaleY",1.05f);
                animatorSet.play(animatorx).with(animatory);
                animatorSet.setDuration(200);
                animatorSet.start();
            }else{
                holder.itemCover.setBorderWidth(0f);
                lastfocus = -1;
                AnimatorSet animatorSet=new AnimatorSet();
                ObjectAnimator animatorx =ObjectAnimator.ofFloat(holder.itemView,"scaleX",1f);
                ObjectAnimator animatory =ObjectAnimator.ofFloat(holder.itemView,"scaleY",1f);
                animatorSet.play(animatorx).with(animatory);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
            if (listener != null) {
                listener.focusChange(position, hasFocus);
            }
        });
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.lv.getLayoutParams();
        lp.width = this.width;
        lp.height = this.height;
        if (isResource) {
            if (!isShadow) {
                // Positions 0 to 2 form the first row with the larger top offset, e.g. 93 px on a
                // 1080 px screen (1080*0.087037). Later rows get a gap of 2.222% of the screen
                // height minus 4 dp.
                if (position < 3) {
                    lp.topMargin = (int) (windowHeight * 0.087037);
                }else lp.topMargin = (int) (windowHeight * 0.02222) -  XinyaUtils.dip2px(context, 4);
                //图片左右布局
                if (position == 0 || position== 3)  {
                    // Column 0 centres three cards, e.g. a 1920 px screen and 500 px cards give
                    // (1920-1500)/2 = 210. The other columns add (width - totalWidth/3) and one or
                    // two gaps, and every position other than 0, 1, 3 and 4 takes the third-column
                    // value.
                    lp.leftMargin = (windowWidth-3*width)/2;
                }else if (position == 1|| position==4){
                    lp.leftMargin = (windowWidth-3*width)/2 +(int)((totalWidth/3.0-width)*(-1)) + (int)(windowHeight * 0.02222) - XinyaUtils.dip2px(context, 4);
                }else {
                    lp.leftMargin = (windowWidth-3*width)/2 +(int)((totalWidth/3.0-width)*(-1))*2 + (int)(windowHeight * 0.02222) *2 - XinyaUtils.dip2px(context, 8);
                }
            } else {
                // The reflection row starts its first card at the same centred x as column 0, and
                // each later card starts one gap after its neighbour.
                if (position == 0) {
                    lp.leftMargin = (windowWidth - (width * 3)) / 2;
                } else {
                    lp.leftMargin = (int)(windowHeight * 0.02222) -  XinyaUtils.dip2px(context, 4);
                }
                lp.topMargin = (int)(windowHeight * 0.087037) + (2 * height) - 4 + (int)(windowHeight * 0.02222) -  XinyaUtils.dip2px(context, 8);
            }
        }
        holder.lv.setLayoutParams(lp);
        holder.itemCover.setTag(list.get(position).getCover());
        // If the loader returns false the drawable is cleared, so a recycled holder does not keep
        // the previous item's cover.
        if (!imageLocalLoader.showThumbByAsynctack(list.get(position).getCover(), holder.itemCover, width, height)) {
            holder.itemCover.setImageDrawable(null);
        }
        if (isShadow) {
            // Reflection look: 16% opacity and flipped vertically with scaleY -1.
            holder.itemCover.setAlpha(0.16f);
            holder.itemCover.setScaleY(-1);
        }
        // Focus is requested only after the layout params and the cover are set, and the request
        // is then cleared so that rebinds do not take focus.
        if (needFocus == position) {
            holder.itemView.requestFocus();
            needFocus = -1;
        }
    }

    /**
     * Screen size in pixels, filled in the constructor and read only by the resource-mode margins.
     */
    private int windowWidth, windowHeight;

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView itemCover;
        private ConstraintLayout lv;

        ChildViewHolder(View view) {
            super(view);
            lv = view.findViewById(R.id.lv);
            itemCover = view.findViewById(R.id.itemCover);
        }
    }

    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener){
        this.listener = listener;
    }

    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener) {
        this.clicklistener = listener;
    }
}
