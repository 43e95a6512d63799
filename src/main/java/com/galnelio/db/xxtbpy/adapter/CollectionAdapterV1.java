/*
 * Lays out Favourite entries as cover tiles in a six-column grid. Each tile has a title that
 * appears, together with a footer background, only while the tile is focused. The tile size is
 * fixed in the constructor. The container size comes from setTotalHeight, and every change to it
 * re-lays out all items, because the column margins in onBindViewHolder are computed from it and
 * the screen size. In shadow mode the covers are faded and flipped, and focus never enlarges a
 * tile. Clicks and focus changes go to optional listeners, and needFocus asks one position to take
 * focus on its next bind.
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
import com.galnelio.db.xxtbpy.db.Favourite;
import com.galnelio.db.xxtbpy.utils.ImageLocalLoader;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapterV1 extends RecyclerView.Adapter<CollectionAdapterV1.ChildViewHolder> {
    private Context context;
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    private List<Favourite> list = new ArrayList<>();
    private int width, height, lastfocus;
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    private int windowWidth;
    private int windowHeight;
    /**
     * Both values stay at -1 until setTotalHeight is called with a nonzero height.
     */
    private int totalHeight = -1, totalWidth = -1;
    private boolean isShadow = false, isResource = false;
    private int needFocus = -1;

    public CollectionAdapterV1(Context context, List<Favourite> list, int width, int height) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;
        windowWidth = XinyaUtils.getScreenWidth(context);
        windowHeight = XinyaUtils.getScreenHeight(context);
    }

    public void setIsResource(boolean bool) {
        isResource = bool;
    }

    public void setTotalHeight(int width, int height) {
        // Any nonzero height that differs from the stored one is accepted, so each resize rebinds
        // every item.
        if (totalHeight != height && height != 0) {
            totalWidth = width;
            totalHeight = height;
            notifyDataSetChanged();
        }
    }

    public void needFocus(int p) {
        needFocus = p;
    }

    public void setLastfocus(int lastfocus) {
        // A value of -1 or the current value is ignored. Otherwise only that one item is rebound.
        if (lastfocus != this.lastfocus && lastfocus != -1) {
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
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.child_item_v1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(v -> {
            if (clicklistener != null)
                clicklistener.onClick(position);
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // In shadow mode even a focus gain takes the else branch, so a reflection tile stays
            // at normal size with its title hidden.
            if (hasFocus && !isShadow) {
                holder.itemCover.setBorderWidth(5f);
                holder.itemCover.setBorderColor(Color.WHITE);
                AnimatorSet animSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.05f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.05f);
                animSet.play(scaleX).with(scaleY);
                animSet.setDuration(200);
                animSet.start();
                holder.footerBG.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                // Selecting the title is what lets a TextView with marquee ellipsizing scroll.
                holder.title.setSelected(true);

            } else {
                holder.itemCover.setBorderWidth(0f);
                // Clearing lastfocus on focus loss means setLastfocus will accept the same
                // position again later.
                lastfocus = -1;
                AnimatorSet animSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1f);
                animSet.play(scaleX).with(scaleY);
                animSet.setDuration(200);
                animSet.start();
                holder.footerBG.setVisibility(View.INVISIBLE);
                holder.title.setVisibility(View.INVISIBLE);
                holder.title.setSelected(false);
            }
            if (listener != null)
                listener.focusChange(position, hasFocus);
        });
        // This cast works only while lv is the row's root view, whose layout params are supplied
        // by RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.lv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        if (isResource) {
            if (!isShadow) {
                // Items form a centered grid of six columns
                if (position < 6)
                    layoutParams.topMargin = (int) (windowHeight * 0.027777);
                else
                    layoutParams.topMargin = 0;
                // The first tile of each row is offset by half of what is left after six tiles and
                // five gaps. For example, with windowWidth 1920 and width 250, the gaps total 1920
                // × 0.0125 × 5 = 120, so the offset is (1920 - 1500 - 120) / 2 = 150.
                if (position == 0 || position == 6)
                    layoutParams.leftMargin = (int) (windowWidth - width * 6 - windowWidth * 0.0125 * 5) / 2;
                else
                    if (position<6)
                    layoutParams.leftMargin = -(totalWidth / 6 - width) * position + (int) (windowWidth - width * 6 - windowWidth * 0.0125 * 5) / 2 + (int) (windowWidth * 0.0125) * position;
                else
                        layoutParams.leftMargin = -(totalWidth / 6 - width) * (position - 6) + (int) (windowWidth - width * 6 - windowWidth * 0.0125 * 5) / 2 + (int) (windowWidth * 0.0125) * (position - 6);

            } else {
                // Mirrored reflection row placed below the two grid rows
                if (position == 0)
                    layoutParams.leftMargin = (int) (windowWidth - width * 6 - windowWidth * 0.0125 * 5) / 2;
                else
                    layoutParams.leftMargin = (int) (windowWidth * 0.0125);

                // The shadow row sits below two tile heights and the first row's margin, plus a
                // gap of 1.25% of totalHeight, minus 4 px.
                layoutParams.topMargin = height * 2 + (int) (windowHeight * 0.027777) + (int) (totalHeight * 0.0125) - 4;
            }
        }

        holder.lv.setLayoutParams(layoutParams);
        holder.title.setText(list.get(position).getVideoTitle());
        holder.itemCover.setTag(list.get(position).getVideoCover());
        // When no thumbnail load is started, the cover is cleared so a reused holder does not show
        // another entry's image.
        if (!imageLocalLoader.showThumbByAsynctack(list.get(position).getVideoCover(), holder.itemCover, width, height))
            holder.itemCover.setImageDrawable(null);
        if (isShadow) {
            holder.itemCover.setAlpha(0.16f);
            holder.itemCover.setScaleY(-1.00f);
        }
        // The focus request is used once and then reset to -1.
        if (needFocus == position) {
            holder.itemView.requestFocus();
            needFocus = -1;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout lv;
        private RoundedImageView itemCover;
        private TextView footerBG, title;

        ChildViewHolder(View v) {
            super(v);
            lv = v.findViewById(R.id.lv);
            itemCover = v.findViewById(R.id.itemCover);
            footerBG = v.findViewById(R.id.footerBG);
            title = v.findViewById(R.id.title);
        }
    }

    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This replaces any earlier click listener, and passing null disables click reporting.
     */
    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener) {
        this.clicklistener = listener;
    }

}
