/*
 * Binds a list of Favourite entries to focusable cover tiles in a RecyclerView. Focus scales a
 * tile to 1.05 and gives its cover a white border, and losing focus undoes both. Callers set the
 * tile size with setItemSize and, in resource mode, the container size with setTotalHeight before
 * items are bound, because onBindViewHolder works out each tile's margins from those values and
 * the screen size read in the constructor. With isShadow set, the same adapter draws faded,
 * upside-down covers. Clicks and focus changes go to optional listeners by position, and needFocus
 * makes one position request focus when it is next bound.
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
import com.galnelio.db.xxtbpy.db.Favourite;
import com.galnelio.db.xxtbpy.utils.ImageLocalLoader;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder>{
    private Context context;
    private List<Favourite> list;
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    /**
     * width and height stay 0 until setItemSize is called. totalWidth and totalHeight stay -1
     * until setTotalHeight receives a nonzero height.
     */
    private int width, height, totalHeight = -1,totalWidth=-1, lastfocus;
    private boolean isShadow = false,isResource=false;
    private ImageLocalLoader imageLocalLoader =new ImageLocalLoader();
    private int windowWidth, windowHeight;
    /**
     * A value of -1 means no position is waiting for focus.
     */
    private int needFocus=-1;

    public CollectionAdapter(Context context, List<Favourite> list) {
        this.context =context;
        this.list = list;
        windowWidth = XinyaUtils.getScreenWidth(context);
        windowHeight = XinyaUtils.getScreenHeight(context);
    }
    public void setIsResource(boolean bool){
        isResource = bool;
    }
    public void setTotalHeight(int width,int height){
        // Only the first call with a nonzero height is kept. After that, totalHeight is no longer
        // -1, so later sizes are ignored. Every item is rebound because the column margins depend
        // on totalWidth.
        if (totalHeight == -1 && height != 0) {
            totalWidth = width;
            totalHeight = height;
            notifyDataSetChanged();
        }
    }
    public void setIsShadow(boolean isShadow) {
        this.isShadow = isShadow;
    }

    /**
     * This does not rebind items already on screen, so call it before binding or follow it with a
     * notify call.
     */
    public void setItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setNeedFocus(int p) {
        needFocus = p;
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionViewHolder(LayoutInflater.from(context).inflate(R.layout.collections_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CollectionViewHolder holder, final int position) {

        holder.itemView.setFocusable(true);
        // The position is captured at bind time, so the listener gets the index this holder was
        // last bound to.
        holder.itemView.setOnClickListener(v -> {
            if (clicklistener != null)
                clicklistener.onClick(position);
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Gaining focus animates both scales to 1.05 together over 200 ms and draws a 5 px
                // white border on the cover.
                AnimatorSet animSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.05f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.05f);
                animSet.play(scaleX).with(scaleY);
                animSet.setDuration(200);
                animSet.start();
                holder.itemCover.setBorderWidth(5f);
                holder.itemCover.setBorderColor(Color.WHITE);


            } else {
                // Losing focus animates back to scale 1 and sets the border width to 0. The border
                // colour is left as it was.
                AnimatorSet animSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1f);
                animSet.play(scaleX).with(scaleY);
                animSet.setDuration(200);
                animSet.start();
                holder.itemCover.setBorderWidth(0f);


            }
            if (listener != null)
                listener.focusChange(position, hasFocus);
        });
        // This cast works only while lv is the inflated row's root, whose layout params are
        // supplied by RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.lv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Outside resource mode, only the size is set and the margins come from the layout file.
        if (isResource) {
            if (!isShadow) {
                // Items form a centered grid of three columns
                if (position < 3)
                    layoutParams.topMargin =(int) (windowHeight * 0.027777);
                else
                    layoutParams.topMargin = (int) (windowHeight * 0.02222) - XinyaUtils.dip2px(context, 4);
                // The first column is offset by half the screen width left over after three tiles.
                // For example, windowWidth 1920 and width 400 give (1920 - 1200) / 2 = 360.
                if (position == 0 || position == 3)
                    layoutParams.leftMargin = (windowWidth - width * 3) / 2;
                else if (position == 1 || position == 4) {
                    // The middle column subtracts the space by which a third of totalWidth is
                    // wider than a tile. It then adds the same centring offset plus a gap of about
                    // 2.2% of screen height, minus 8 dp.
                    layoutParams.leftMargin = -(int) (totalWidth / 3.0 - width) + (windowWidth - width * 3) / 2+(int)(windowHeight * 0.02222)-XinyaUtils.dip2px(context,8);
                } else {
                    // The third column doubles both the subtracted slack and the gap term of the
                    // middle column.
                    layoutParams.leftMargin = -(int) (totalWidth / 3.0 - width) * 2 +(windowWidth - width * 3) / 2+(int)(windowHeight * 0.02222)*2-XinyaUtils.dip2px(context,8)*2;
                }

            } else {
                // Mirrored reflection row placed below the two grid rows
                if (position == 0)
                    layoutParams.leftMargin =  (windowWidth - width * 3) / 2;
                else
                    layoutParams.leftMargin = (int)(windowHeight * 0.02222)-XinyaUtils.dip2px(context,8);
                // The shadow row starts below two tile heights, the first row's top margin and one
                // row gap, minus 4 px and 4 dp.
                layoutParams.topMargin = height * 2 + (int) (windowHeight * 0.027777)  - 4+(int)(windowHeight * 0.02222)-XinyaUtils.dip2px(context,4);
            }

        }
        holder.lv.setLayoutParams(layoutParams);

        holder.itemCover.setTag(list.get(position).getVideoCover());
        // When the loader returns false, the cover is cleared so a recycled view does not keep the
        // previous item's image.
        if (!imageLocalLoader.showThumbByAsynctack(list.get(position).getVideoCover(), holder.itemCover, width, height))
            holder.itemCover.setImageDrawable(null);
        // An alpha of 0.16 and a scaleY of -1 fade the cover and flip it vertically to make the
        // reflection.
        if (isShadow) {
            holder.itemCover.setAlpha(0.16f);
            holder.itemCover.setScaleY(-1.00f);
        }
        // The focus request is cleared after it is used, so rebinding this position later does not
        // take focus again.
        if (needFocus == position) {
            holder.itemView.requestFocus();
            needFocus = -1;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout lv;
        private RoundedImageView itemCover;

        CollectionViewHolder(View v) {
            super(v);
            lv = v.findViewById(R.id.lv);
            itemCover = v.findViewById(R.id.itemCover);

        }
    }

    /**
     * This replaces any earlier listener, and passing null stops click reporting.
     */
    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener) {
        this.clicklistener = listener;
    }

    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener) {
        this.listener = listener;
    }

}
