/*
 * Shows a row of text tabs of fixed size and remembers one tab in lastfocus as the selected tab. A
 * focused tab shows both chooseBack and choose1Back. On bind, the remembered tab shows only
 * chooseBack, so it stays marked after focus moves down to the content view. Focus changes update
 * lastfocus without rebinding, while setLastfocus rebinds the old and new tabs. Focus and clicks
 * are forwarded to the optional listeners with the bound position.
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

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceTopAdapter extends RecyclerView.Adapter<ResourceTopAdapter.TopViewHolder> {

    private int width,height;
    private List<String> list = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first tab is marked before any tab has been focused.
     */
    private int lastfocus = 0;
    private VideoDCenterAdapter.OnItemFocusChangeListener listener;
    public void setLastfocus(int position){
        // -1 and repeated positions are ignored. The tab that was highlighted before and the new
        // one are both rebound, so only the new one keeps the highlight.
        if (position != lastfocus&&position!=-1) {
            int old = lastfocus;
            lastfocus = position;
            // The bounds checks avoid notifying a position beyond the current list.
            if (old < list.size())
                notifyItemChanged(old);
            if (position < list.size())
                notifyItemChanged(position);
        }
    }

    public ResourceTopAdapter(Context context,List<String> list, int width,int height) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;

    }

    /**
     * Rebinds every tab so each one re-applies its text and its marker state; an empty list does
     * nothing.
     */
    public void CheckVip() {
        for (int i=0;i<list.size();i++){
            notifyItemChanged(i);
        }
    }

    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.resource_top_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TopViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        // Pressing down from any tab moves focus to the view with id resContent.
        holder.itemView.setNextFocusDownId(R.id.resContent);
        holder.itemView.setOnFocusChangeListener((v,hasFocus)->{
            if (hasFocus){
                // Focus only records the position without a notify. The previously focused tab
                // hides its own markers through its own focus-loss branch.
                lastfocus = position;
                holder.chooseBack.setVisibility(View.VISIBLE);
                holder.choose1Back.setVisibility(View.VISIBLE);
            }else {
                holder.chooseBack.setVisibility(View.INVISIBLE);
                holder.choose1Back.setVisibility(View.INVISIBLE);
            }
            if (listener!=null)
                listener.focusChange(position,hasFocus);
        });
        holder.itemView.setOnClickListener(v->{
            if (clicklistener!=null)
                clicklistener.onClick(position);
        });
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.lv.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.lv.setLayoutParams(params);

        holder.resBack.setText(list.get(position));
        XinyaUtils.e("lastfocus resourcetopadapter"," "+lastfocus);
        // This is the bound state, as opposed to the focus state: only chooseBack shows, which
        // marks the remembered tab when it does not hold focus.
        if (lastfocus == position){
            holder.chooseBack.setVisibility(View.VISIBLE);
            holder.choose1Back.setVisibility(View.INVISIBLE);
        } else {
            holder.chooseBack.setVisibility(View.INVISIBLE);
            holder.choose1Back.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class TopViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout lv;
        private TextView resBack;
        private ImageView chooseBack,choose1Back;
        TopViewHolder(View view){
            super(view);
            lv = view.findViewById(R.id.lv);
            resBack = view.findViewById(R.id.resBack);
            chooseBack = view.findViewById(R.id.chooseBack);
            choose1Back = view.findViewById(R.id.choose1Back);
        }
    }

    /**
     * Click callback used by this adapter and by the other adapters. position is the index
     * captured when the item was bound.
     */
    public interface onMItemClickListener{
        void onClick(int position);
    }
    public onMItemClickListener clicklistener;

    public void setOnMItemClickListener(onMItemClickListener clicklistener){
        this.clicklistener = clicklistener;
    }
    public void setOnItemFocusChangeListener(VideoDCenterAdapter.OnItemFocusChangeListener listener){
        this.listener = listener;
    }
}
