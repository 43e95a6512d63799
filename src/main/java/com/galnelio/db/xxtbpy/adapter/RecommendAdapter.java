/*
 * Binds DetailResource items to fixed-size cover cards that grow to full scale with a white border
 * and a visible title when focused, and shrink to 0.909 scale when not. In resource mode each item
 * gets computed margins so that two rows of six appear centred on the screen. Shadow mode instead
 * draws a faded, vertically flipped copy of a row and places it below those two rows. Item size
 * comes from the constructor and screen size from XinyaUtils. setTotalHeight forces one rebind
 * once the container has been measured, and needFocus asks a later bind of one position to take
 * focus.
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

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ChildViewHolder> {
    private Context context;
    private List<DetailResource> list = new ArrayList<>();
    /**
     * width and height are the item size. totalWidth and totalHeight stay -1 until setTotalHeight
     * records the container size. The window values are the screen size read once in the
     * constructor.
     */
    private int height,width,totalHeight = -1,totalWidth=-1,windowWidth,windowHeight;
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    private boolean isShadow = false,isResource = false;
    /**
     * needFocus is -1 when no focus request is pending.
     */
    private int lastfocus,needFocus = -1;

    public void setIsResource(boolean isResource) {
        this.isResource = isResource;
    }

    public RecommendAdapter(Context context, List<DetailResource> list, int width,int height) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;
        windowWidth = XinyaUtils.getScreenWidth(context);
        windowHeight = XinyaUtils.getScreenHeight(context);
    }

    /**
     * Only the first call with a nonzero height is kept, because totalHeight is no longer -1 after
     * it. Every item is then rebound so the margin formulas use the measured width.
     */
    public void setTotalHeight(int width,int height){
        if (totalHeight ==-1&&height!=0){
            totalWidth = width;
            totalHeight = height;
            notifyDataSetChanged();
        }
    }
    public void needFocus(int position){
        needFocus = position;
    }
    public void setLastfocus(int position){
        // A position of -1 is ignored.
        if (position != lastfocus&&position!=-1)
            lastfocus = position;
    }
    public void setIsShadow(boolean isShadow){
        this.isShadow = isShadow;
    }
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.child_item_v1,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        // The lambda captures the position from bind time, so the click listener receives that
        // index.
        holder.itemView.setOnClickListener(v->{
            if (clicklistener!=null)
                clicklistener.onClick(position);
        });
        XinyaUtils.e("recommendadapter","________"+list.get(position).getCover()+" width:"+width+" height:"+height);
        holder.itemView.setOnFocusChangeListener((v,hasFocus)->{
            // In shadow mode a focused item falls through to the unfocused branch, so shadow items
            // never get the border, the full scale or the title.
            if (hasFocus&&!isShadow){
                holder.itemCover.setBorderWidth(5.0f);
                holder.itemCover.setBorderColor(Color.WHITE);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                        holder.itemView, "scaleX", 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                        holder.itemView, "scaleY", 1.0f);

                set.play(scaleX).with(scaleY);
                set.setDuration(200);
                set.start();
                holder.footerBG.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setSelected(true);
            }else {
                holder.itemCover.setBorderWidth(0.0f);
                lastfocus = -1;
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                        holder.itemView, "scaleX", 0.909f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                        holder.itemView, "scaleY", 0.909f);
                set.play(scaleX).with(scaleY);
                set.setDuration(200);
                set.start();
                holder.footerBG.setVisibility(View.INVISIBLE);
                holder.title.setVisibility(View.INVISIBLE);
                holder.title.setSelected(false);
            }
            if (listener!=null){
                listener.focusChange(position,hasFocus);
            }
        });
        // The cast requires lv's layout params to be RecyclerView.LayoutParams, which is only the
        // case when lv is the view the RecyclerView holds directly.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.lv.getLayoutParams();
        params.width = width;
        params.height = height;
        if (isResource){
            if (!isShadow){
                // Positions 0-5 form the first row and get a top margin of about 2.78% of the
                // screen height. Positions 6 and above form the second row with no top margin.
                if (position < 6)
                    params.topMargin = (int)(0.027777 * windowHeight);
                else
                    params.topMargin = 0;
                // For column c (the position, minus 6 in the second row), the margin is a centring
                // offset, plus c times (1.25% of screen width minus 4dp), minus c times
                // (totalWidth/6 minus width). Example with 4dp = 4px, screen 1920, width 280,
                // totalWidth 1920: offset (1920-1680-120)/2 = 60, then +20c and -40c, so position
                // 2 gets 20. While totalWidth is still -1, totalWidth/6 is 0 in integer division,
                // so each column adds width instead.
                if (position!=0&&position!=6){
                    if (position < 6)
                        params.leftMargin =-((totalWidth/6)-width)*position + (int)(windowWidth-width*6 -windowWidth*0.0125*5)/2+(int)(windowWidth*0.0125-XinyaUtils.dip2px(context,4))*position;
                    else
                        params.leftMargin = -((totalWidth/6)-width)*(position-6) + (int)(windowWidth-width*6 -windowWidth*0.0125*5)/2 +(int)(windowWidth*0.0125-XinyaUtils.dip2px(context,4))*(position-6);
                }else {
                    // Columns 0 and 6 get only the centring offset: six items plus five gaps of
                    // 1.25% of the screen width, centred.
                    params.leftMargin = (int)(windowWidth-width*6 -windowWidth*0.0125*5)/2;
                }
            } else {
                // The first shadow item gets the centring offset and each later one gets one gap
                // minus 4dp. The top margin pushes the row below two item heights, the row margin
                // and 1.25% of totalHeight, minus 8dp. That 1.25% term is 0 while totalHeight is
                // -1.
                if (position == 0)
                    params.leftMargin = (int)(windowWidth-width*6 -windowWidth*0.0125*5)/2;
                else
                    params.leftMargin = (int)(windowWidth*0.0125)-XinyaUtils.dip2px(context,4);
                params.topMargin = height*2+(int)(0.027777 * windowHeight) + (int)(totalHeight * 0.0125) - XinyaUtils.dip2px(context,8);
            }
        }
        // Shrink the item to its unfocused size almost at once
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                holder.itemView, "scaleX", 0.909f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                holder.itemView, "scaleY", 0.909f);
        set.play(scaleX).with(scaleY);
        set.setDuration(10);
        set.start();
        // The params object is changed in place, and setting it back on lv makes the new size and
        // margins take effect.
        holder.lv.setLayoutParams(params);
        holder.title.setText(list.get(position).getName());
        holder.itemCover.setTag(list.get(position).getCover());
        // When the loader returns false, the drawable is cleared so a recycled holder does not go
        // on showing the previous item's cover.
        if (!imageLocalLoader.showThumbByAsynctack(list.get(position).getCover(), holder.itemCover,width, height)) {
            holder.itemCover.setImageDrawable(null);
        }
        // Alpha 0.16 and scaleY -1 on the cover give the faded mirror image. The 0.909 animation
        // above scales itemView, not the cover, so the two do not overwrite each other.
        if (isShadow){
            holder.itemCover.setAlpha(0.16f);
            holder.itemCover.setScaleY(-1);
        }
        // The request is cleared after one use, so later rebinds of this position do not take
        // focus again.
        if (needFocus == position){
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
        private TextView footerBG,title;
        ChildViewHolder(View view){
            super(view);
            lv = view.findViewById(R.id.lv);
            itemCover = view.findViewById(R.id.itemCover);
            footerBG = view.findViewById(R.id.footerBG);
            title = view.findViewById(R.id.title);
        }
    }

    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener){
        this.listener = listener;
    }

    /**
     * Reuses ResourceTopAdapter's listener type. It receives the bound position of the clicked
     * item.
     */
    public ResourceTopAdapter.onMItemClickListener clicklistener;

    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener clicklistener){
        this.clicklistener = clicklistener;
    }

}
