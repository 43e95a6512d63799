/*
 * Adapter over a list of strings built on CustomRecyclerView.CustomAdapter, which receives the
 * context and the list. It inflates grid_item rows into GridViewHolder, which looks up a name text
 * view and an image view, and reports the item count as the size of the list passed in.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

import java.util.List;

public class VideoAdapter extends CustomRecyclerView.CustomAdapter<String> {

    private Context context;
    private List<String> videolist;
    private int width,height;

    /**
     * The list is also passed to the base class, which keeps its own reference.
     */
    public VideoAdapter(Context context, List<String> videolist) {
        super(context,videolist);
        this.context = context;
        this.videolist = videolist;
    }

    private void setSize(int width,int height){
        this.width = width;
        this.height = height;
    }

    @Override
    protected int getCount() {
        return 0;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onItemFocus(View view, int position) {

    }

    @Override
    protected void onItemGetNormal(View view, int position) {

    }

    @Override
    protected int onSetItemLayout() {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return null;
    }

    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_item,parent,false));
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is now, so items added to or removed from it later change the
        // count; a null list would throw here.
        return videolist.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder{
        private TextView tvProvider,tvPrice,tvDate,tvName;
        private ImageView iv;
        GridViewHolder(View view){
            super(view);
            tvName = view.findViewById(R.id.grid_text);
            iv = view.findViewById(R.id.grid_image);
        }
    }
}
