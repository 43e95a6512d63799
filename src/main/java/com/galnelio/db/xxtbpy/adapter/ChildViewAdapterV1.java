/*
 * Binds DetailResource entries to child_item_v1 tiles that show a cover and a title, with click
 * and focus callbacks. Focus scales the tile, borders the cover and reveals the title with its
 * footer background. In resource mode, margins arrange tiles in rows of six. Positions 0 and 6
 * start a row with a centering margin. Other columns get a margin corrected by the difference
 * between totalWidth/6 and the tile width. Shadow mode puts faded, flipped copies below the two
 * rows, and setTotalHeight supplies both totals once and rebinds everything.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class ChildViewAdapterV1 extends RecyclerView.Adapter<ChildViewAdapterV1.ChildViewHolder> {

    private List<DetailResource> list = new ArrayList<>();
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    private int totalHeight = -1;
    /**
     * Set from setTotalHeight's maxCol argument and divided by 6 as the real per-column width;
     * while it is -1, the integer division yields 0, so the correction becomes -width per column.
     */
    private int totalWidth = -1;
    private boolean isShadow = false;
    private boolean isResource = false;
    private Context context;
    private int width;
    private int height;
    private int windowWidth;
    private int windowHeight;
    private int needFocus  = -1;//有些需要在刷新之后绑定焦点

    public ChildViewAdapterV1(Context context, List<DetailResource> list, int width, int height) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;
        windowWidth = XinyaUtils.getScreenWidth(context);
        windowHeight = XinyaUtils.getScreenHeight(context);
    }


    public void setIsResource(boolean isResource){
        this.isResource = isResource;
    }
    /**
     * Only the first call with a nonzero height counts; it stores both values together and rebinds
     * every item so the column corrections use them.
     */
    public void setTotalHeight(int maxCol,int height) {
        if (this.totalHeight == -1 && height != 0) {
            this.totalWidth = maxCol;
            this.totalHeight = height;
            notifyDataSetChanged();
        }
    }

    public void needFocus(int position){
        this.needFocus = position;

    }
    private int lastfocus;
    /**
     * Unlike setTotalHeight, storing a new value here triggers no rebind.
     */
    public void setLastfocus(int focus){
        if(focus != lastfocus && focus != -1){
            lastfocus = focus;
        }
    }

    public void setIsShadow(boolean isShadow){
        this.isShadow = isShadow;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.child_item_v1,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(v -> {
            if(clicklistener != null){
                clicklistener.onClick(position);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus && !isShadow){//获焦
                holder.itemCover.setBorderWidth(5f);
                holder.itemCover.setBorderColor(Color.WHITE);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(holder.itemView,"scaleX",1.05f);
                ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(holder.itemView,"scaleY",1.05f);
                animatorSet.play(scaleAnimatorX).with(scaleAnimationY);
                animatorSet.setDuration(200);
                animatorSet.start();
                // The footer and title become visible only while the tile holds focus outside
                // shadow mode; any other focus change hides them again with INVISIBLE, so they
                // keep their space.
                holder.footerBG.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setSelected(true);
            }else{//失去焦点
                holder.itemCover.setBorderWidth(0f);
                lastfocus = -1;
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(holder.itemView,"scaleX",1f);
                ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(holder.itemView,"scaleY",1f);
                animatorSet.play(scaleAnimatorX).with(scaleAnimationY);
                animatorSet.setDuration(200);
                animatorSet.start();
                holder.footerBG.setVisibility(View.INVISIBLE);
                holder.title.setVisibility(View.INVISIBLE);
                holder.title.setSelected(false);
            }
            if (listener != null) {
                listener.focusChange(position, hasFocus);
            }
        });


        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.lv.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;

        // Both values are in pixels: windowHeight 1080 gives a top margin of (int)29.99 = 29, and
        // bottomSpace is 0 while totalHeight is still -1, since (int)(-0.0125) truncates to 0.
        int topMargin = (int)(windowHeight * 0.027777);
        int bottomSpace = (int)(totalHeight * 0.0125);
        if(isResource){
            if(!isShadow){//真布局

                // Positions 0 to 5 form the first row and get the top margin; positions from 6 on
                // get none.
                if(position < 6){//第一行上边距
                    layoutParams.topMargin = topMargin;
                }else{
                    layoutParams.topMargin = 0;
                }

                // Row starts center six tiles with five gaps of windowWidth*0.0125. With
                // windowWidth 1920 and width 280, this gives (1920 - 1680 - 120)/2 = 60.
                if(position == 0 || position == 6){//第一列 计算左边距
                    int allContentWidth = 6 * width;
                    int leftSpace = (int)((windowWidth - allContentWidth - windowWidth * 0.0125 * 5.0))/2;
                    layoutParams.leftMargin = leftSpace;
                }else{
                    // Column c, which is the position in the first row and position - 6 in the
                    // second, gets base - c*(totalWidth/6 - width) + c*otherSpace. With
                    // windowWidth 1920, width 280, totalWidth 1800 and dip2px(4) returning 8,
                    // column 2 gets 60 - 40 + 2*16 = 52.
                    if(position < 6){
                        int realWidth = totalWidth / 6;
                        int theDiff = realWidth - width;
                        int allContentWidth = 6 * width;
                        int leftSpace = (int)((windowWidth - allContentWidth - windowWidth * 0.0125 * 5.0))/2;
                        leftSpace = -theDiff * position + leftSpace;
                        int otherSpace = (int)(windowWidth*0.0125 - XinyaUtils.dip2px(context, 4f));
                        layoutParams.leftMargin = leftSpace + otherSpace * position;
                    }else{
                        int realWidth = totalWidth / 6;
                        int theDiff = realWidth - width;
                        int allContentWidth = 6 * width;
                        int leftSpace = (int)((windowWidth - allContentWidth - windowWidth * 0.0125 * 5.0))/2;
                        leftSpace = -theDiff * (position -6) + leftSpace;
                        int otherSpace = (int)(windowWidth*0.0125 - XinyaUtils.dip2px(context, 4f));
                        layoutParams.leftMargin = leftSpace + otherSpace * (position -6);
                    }
                }
            }else{//倒影布局
                // Shadow tiles use a single row: position 0 gets the centering margin, and every
                // other position gets only the gap otherSpace, with no totalWidth correction.
                if(position == 0){//第一列 计算左边距
                    int allContentWidth = 6 * width;
                    int leftSpace = (int)((windowWidth - allContentWidth - windowWidth * 0.0125 * 5.0))/2;
                    layoutParams.leftMargin = leftSpace;
                }else{
                    int otherSpace = (int)(windowWidth*0.0125) - XinyaUtils.dip2px(context, 4f);
                    layoutParams.leftMargin = otherSpace;
                }
                // The shadow row starts below two tile heights plus the first-row top margin and
                // bottomSpace, raised by dip2px(8).
                layoutParams.topMargin = (int)(2*height + topMargin +bottomSpace)
                        - XinyaUtils.dip2px(context, 8f);
            }

        }
        holder.lv.setLayoutParams(layoutParams);

        // The title is set on every bind, so a recycled holder never shows the previous item's
        // name.
        holder.title.setText(list.get(position).getName());
        holder.itemCover.setTag(list.get(position).getCover());
        // On a false result the drawable is cleared, so a recycled holder does not keep the
        // previous item's cover.
        if (!imageLocalLoader.showThumbByAsynctack(list.get(position).getCover(), holder.itemCover, width, height)) {
            holder.itemCover.setImageDrawable(null);
        }
        // A shadow tile is faded to 0.16 alpha and mirrored vertically by a negative Y scale.
        if(isShadow){//设置成倒影
            holder.itemCover.setAlpha(0.16f);
            holder.itemCover.setScaleY(-1f);
        }

        // One-shot focus: the stored position is cleared right after the request.
        if(needFocus == position){
            holder.itemView.requestFocus();
            needFocus = -1;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ChildViewHolder extends RecyclerView.ViewHolder{

        private ConstraintLayout lv;
        private RoundedImageView itemCover;
        /**
         * Shown and hidden together with title by the focus listener.
         */
        private TextView footerBG;
        private TextView title;

        ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            lv = itemView.findViewById(R.id.lv);
            itemCover = itemView.findViewById(R.id.itemCover);
            footerBG = itemView.findViewById(R.id.footerBG);
            title = itemView.findViewById(R.id.title);

        }
    }


    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener) {
        this.listener = listener;
    }
    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener){
        this.clicklistener = listener;
    }
}
