/*
 * Feeds a RecyclerView with text cells built from a list of strings, each cell forced to the width
 * and height given at construction. Non-empty strings become focusable, clickable cells whose
 * background has three looks: focused, chosen or plain. Empty strings become hidden placeholder
 * cells. The lastfocus index links the two sides: the focus callback records the focused position,
 * and the bind step draws the chosen background for that position. Outside code moves it through
 * setLastfocus or setCLastfocus, and clicks and focus changes go on to optional listeners.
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

import com.galnelio.db.xxtbpy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情中部适配器
 */
public class VideoDCenterAdapter extends RecyclerView.Adapter<VideoDCenterAdapter.CenterViewHolder> {
    private Context context;
    private List<String> list=new ArrayList<>();
    /**
     * Position that gets the chosen background when it is bound; it starts at 0, so the first cell
     * looks chosen until another value is set.
     */
    private int lastfocus;
    public ResourceTopAdapter.onMItemClickListener clicklistener;
    private OnItemFocusChangeListener listener;
    /**
     * Ignores -1 and the current value; otherwise it stores the new position and rebinds only that
     * cell, so the cell chosen before keeps its chosen background until something else rebinds it.
     */
    public void setLastfocus(int lastfocus){
        if((lastfocus!=this.lastfocus)&&(lastfocus!=-1)){
            this.lastfocus=lastfocus;
            notifyItemChanged(lastfocus);
        }
    }
    private int width;
    private int height;
    /**
     * Like setLastfocus, but it also rebinds the old position; e.g. moving from 2 to 5 calls
     * notifyItemChanged(2) and then notifyItemChanged(5), so cell 2 goes back to the plain
     * background.
     */
    public void setCLastfocus(int lastfocus){
        if((lastfocus!=this.lastfocus)&&(lastfocus!=-1)){
            int focus=this.lastfocus;
            this.lastfocus=lastfocus;
            notifyItemChanged(focus);
            notifyItemChanged(lastfocus);
        }
    }
    public VideoDCenterAdapter(Context context, List<String> list, int width, int height) {
        this.context = context;
        this.list = list;
        this.width=width;
        this.height=height;
    }

    @NonNull
    @Override
    public VideoDCenterAdapter.CenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoDCenterAdapter.CenterViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_center_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CenterViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The constructor's width and height replace the inflated size on every bind, whatever the
        // layout file says.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.lv.getLayoutParams();
        lp.width = width;
        lp.height = height;
        holder.lv.setLayoutParams(lp);
        // Moving focus up from any cell goes to the view with id detailFull.
        holder.itemView.setNextFocusUpId(R.id.detailFull);
        // An empty string marks a placeholder cell: it gets no click or focus handler and its
        // views are hidden. A recycled holder gets back what the other kind of bind set.
        if (! list.get(position).isEmpty()){
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (clicklistener != null){
                    clicklistener.onClick(position);
                }
            });
            holder.itemView.setFocusable(true);
            // Gaining focus records the position in lastfocus without any notify. Losing focus
            // always sets the plain background, even on the chosen position, so the chosen look
            // comes back only when that cell is rebound.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if(hasFocus){
                    holder.itemContent.setBackground(context.getResources().getDrawable(R.drawable.detail_center_focus));
                    holder.itemChooseLight.setVisibility(View.VISIBLE);
                    lastfocus=position;
                }else{
                    holder.itemChooseLight.setVisibility(View.INVISIBLE);
                    holder.itemContent.setBackground(context.getResources().getDrawable(R.drawable.detail_center_background));
                }
                if (listener != null){
                    listener.focusChange(position, hasFocus);
                }
            });
            if(lastfocus==position){
                holder.itemContent.setBackground(context.getResources().getDrawable(R.drawable.detail_center_choose));
            }else{
                holder.itemContent.setBackground(context.getResources().getDrawable(R.drawable.detail_center_background));
            }
            holder.itemContent.setText(list.get(position));
        }else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setFocusable(false);
            holder.itemView.setOnFocusChangeListener(null);
            holder.itemContent.setVisibility(View.INVISIBLE);
            holder.itemChooseLight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CenterViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout lv;
        private TextView itemContent;
        private ImageView itemChooseLight;
        CenterViewHolder(@NonNull View itemView) {
            super(itemView);
            lv = itemView.findViewById(R.id.lv);
            itemContent = itemView.findViewById(R.id.item_Content);
            itemChooseLight = itemView.findViewById(R.id.item_ChooseLight);
        }
    }

    public void setOnMItemClickListener(ResourceTopAdapter.onMItemClickListener listener) {
        this.clicklistener = listener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener){
        this.listener = listener;
    }

    //焦点改变时回调
    public interface OnItemFocusChangeListener {
        void focusChange(int position, boolean hasFocus);
    }
}
