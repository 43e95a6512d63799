/*
 * Shows History entries as focusable rows with a title and a watched percentage, each row sized by
 * setItemSize or the constructor. A focused row gets the his_list_background drawable and a
 * selected title, and both are removed when focus leaves. Pressing down on the last row moves
 * focus to history_all. Clicks and focus changes go to optional listeners by position.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.db.History;
import com.galnelio.db.xxtbpy.utils.ImageLocalLoader;

import java.util.List;

public class HomeHisAdapter extends RecyclerView.Adapter<HomeHisAdapter.VideoViewHolder> {
    private Context context;
    private List<History> list;
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    private int width, height;
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    private String videoCode;
    private int page = 0;
    private int needFocus =-1;

    public HomeHisAdapter(Context context, List<History> list, int width, int height) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;

    }

    /**
     * This does not rebind items already on screen, so follow it with a notify call if rows are
     * visible.
     */
    public void setItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void needFocus(int position) {
        needFocus = position;
    }

    public void setPage(int p) {
        page = p;
    }

    /**
     * Rebinds every row with one notifyItemChanged per index. With an empty list, nothing happens.
     */
    public void CheckVip() {
        for (int i = 0; i < list.size(); i++) {
            notifyItemChanged(i);
        }

    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.home_history_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        // Down from the last item moves focus to history_all; other items clear the id that a
        // reused holder may still have.
        if (position == list.size() - 1)
            holder.itemView.setNextFocusDownId(R.id.history_all);
        else
            holder.itemView.setNextFocusDownId(View.NO_ID);
        holder.itemView.setOnClickListener(v -> {
            if (clicklistener != null)
                clicklistener.onClick(position);
        });
        // The selected state on the title lets a marquee-ellipsized title scroll while its row is
        // focused.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.his_list_background));
                holder.itemTitle.setSelected(true);
            } else {
                holder.itemView.setBackground(null);
                holder.itemTitle.setSelected(false);
            }
            if (listener != null)
                listener.focusChange(position, hasFocus);
        });
        // This cast works only while lv is the row's root, whose layout params are supplied by
        // RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.lv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.lv.setLayoutParams(layoutParams);
        holder.itemTitle.setText(list.get(position).getVideoTitle());
        long videoTotalTime = list.get(position).getVideoTotalTime();
        long videoProgress = list.get(position).getVideoProgress();
        if (videoTotalTime != 0) {
            // The percentage is computed in long arithmetic before the cast, so large millisecond
            // values do not overflow. For example, 45000 of 90000 gives 50%. A zero total skips
            // the division and shows 0%.
            int i = (int) (videoProgress * 100 / videoTotalTime);
            holder.itemTips.setText(i + "%");
        } else
            holder.itemTips.setText("0%");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout lv;
        private TextView itemTitle, itemTips;

        /**
         * The holder looks up lv, itemTitle and itemTips once, so each bind can reuse them.
         */
        VideoViewHolder(View v) {
            super(v);
            lv = v.findViewById(R.id.lv);
            itemTitle = v.findViewById(R.id.itemTitle);
            itemTips = v.findViewById(R.id.itemTips);
        }
    }


    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener) {
        this.clicklistener = listener;
    }

    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener) {
        this.listener = listener;
    }

}
