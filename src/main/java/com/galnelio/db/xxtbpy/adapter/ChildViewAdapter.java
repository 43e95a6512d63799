/*
 * Binds a list of DetailResource entries to focusable tiles inflated from child_item, each sized
 * to the width and height given at construction. Each bind sets a click callback and a focus
 * callback that scales the tile and borders its cover. In resource mode, margins come from the
 * position, the screen size and totalHeight, pairing positions into columns; shadow mode places
 * faded, flipped copies below. setTotalHeight, needFocus and setLastfocus store state that takes
 * effect on the next bind, which they either trigger through notify calls or wait for.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

public class ChildViewAdapter extends RecyclerView.Adapter<ChildViewAdapter.ChildViewHolder> {

    private List<DetailResource> list = new ArrayList<>();
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    /**
     * Stays -1 until the first nonzero setTotalHeight call, so odd positions bound before that
     * compute their margin with -1.
     */
    private int totalHeight = -1;

    private boolean isShadow = false;
    private boolean isResource = false;
    private Context context;
    private int width;
    private int height;
    private int windowWidth;
    private int windowHeight;
    private int needFocus  = -1;//有些需要在刷新之后绑定焦点

    public ChildViewAdapter(Context context, List<DetailResource> list, int width, int height) {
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
     * Only the first nonzero height is kept; later calls are ignored, and the accepted one rebinds
     * every item so the odd-position margins are recomputed.
     */
    public void setTotalHeight(int height) {
        if (this.totalHeight == -1 && height != 0) {
            this.totalHeight = height;
            notifyDataSetChanged();
        }
    }

    public void needFocus(int position){
        this.needFocus = position;
    }
    /**
     * Starts at 0 and is reset to -1 each time the focus listener takes its non-highlight branch.
     */
    private int lastfocus;
    public void setLastfocus(int focus){
        // A repeat of the stored value, or -1, is ignored; otherwise only that one item is
        // rebound.
        if(focus != lastfocus && focus != -1){
            lastfocus = focus;
            notifyItemChanged(focus);
        }
    }

    public void setIsShadow(boolean isShadow){
        this.isShadow = isShadow;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.child_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        holder.itemView.setFocusable(true);
        // The lambda captures the position at bind time, so it reports the index this holder had
        // when it was last bound.
        holder.itemView.setOnClickListener(v -> {
            if(clicklistener != null){
                clicklistener.onClick(position);
            }
        });
        // In shadow mode a focus gain also takes the else branch, so shadow tiles are never
        // bordered or enlarged; the listener is told of every change either way.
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
            }else{//失去焦点
                holder.itemCover.setBorderWidth(0f);
                lastfocus = -1;
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(holder.itemView,"scaleX",1f);
                ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(holder.itemView,"scaleY",1f);
                animatorSet.play(scaleAnimatorX).with(scaleAnimationY);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
            if (listener != null) {
                listener.focusChange(position, hasFocus);
            }
        });


        // The cast holds only while lv carries RecyclerView.LayoutParams; otherwise binding throws
        // ClassCastException.
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.lv.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;

        if(isResource){
            if(!isShadow){//真布局
                // Odd positions are pulled up by half of totalHeight minus the item height. With
                // windowHeight 1080, height 200 and totalHeight 900, even gives (int)35.96 = 35
                // and odd gives -250 + 35 + 23 = -192.
                if(position %2 == 0){//下标是偶数
                    layoutParams.topMargin = (int)((windowHeight * 0.0333));
                }else{
                    layoutParams.topMargin = -(int)(totalHeight/2.0 - height) + (int)(windowHeight * 0.0333) + (int)(windowHeight * 0.022222);
                }
                // Positions 0 and 1 share the leading column: at windowWidth 1920 both get 120 -
                // dip2px(2) as left margin, and their width grows by the same dip2px(2).
                if(position == 0 || position == 1){//第一列 计算左边距
                    layoutParams.width += XinyaUtils.dip2px(context, 2f);
                    layoutParams.leftMargin = (int)(windowWidth*0.0625) - XinyaUtils.dip2px(context, 2f);
                }else{
                    layoutParams.leftMargin = -XinyaUtils.dip2px(context, 8f)
                            + (int)(windowHeight *  0.022222);
                }
            }else{//倒影布局
                if(position == 0){//第一列 计算左边距
                    layoutParams.width += XinyaUtils.dip2px(context, 2f);
                    layoutParams.leftMargin = (int)(windowWidth*0.0625) - XinyaUtils.dip2px(context, 2f);
                }else{
                    layoutParams.leftMargin = -XinyaUtils.dip2px(context, 8f)
                            + (int)(windowHeight *  0.022222);
                }
                // Shadow tiles sit below both rows: the real top margin plus twice the item height
                // plus the row gap, less 6 pixels.
                layoutParams.topMargin = (int)(windowHeight * 0.0333) + 2*height + (int)(windowHeight * 0.022222) - 6;
            }

            layoutParams.rightMargin = -XinyaUtils.dip2px(context, 4f)
                    + (int)(windowHeight * 0.022222);
        }
        holder.lv.setLayoutParams(layoutParams);


        holder.itemCover.setTag(list.get(position).getCover());
        // On a false result the drawable is cleared, so a recycled holder does not keep the
        // previous item's image.
        if (!imageLocalLoader.showThumbByAsynctack(list.get(position).getCover(), holder.itemCover, width, height)) {
            holder.itemCover.setImageDrawable(null);
        }
        if(isShadow){//设置成倒影
            holder.itemCover.setAlpha(0.16f);
            holder.itemCover.setScaleY(-1f);
        }

        // Focus is requested at most once, because the field is cleared right after; later rebinds
        // of this position leave focus alone.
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

        ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            lv = itemView.findViewById(R.id.lv);
            itemCover = itemView.findViewById(R.id.itemCover);

        }
    }


    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener) {
        this.listener = listener;
    }
    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener){
        this.clicklistener = listener;
    }
}
