/*
 * Feeds a RecyclerView from a list of Object entries that must all be VideoItem instances. Each
 * row shows a remotely loaded thumbnail, the title and the duration. A tap goes through the row's
 * holder to one optional ItemClickListener with the adapter position, so the owning screen decides
 * what to open. setItems swaps the backing list without notifying the view, so callers must
 * request the redraw themselves.
 */
package com.mireria.bhabhi.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireria.bhabhi.R;
import com.mireria.bhabhi.model.VideoItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The video grids of the home and detail screens: a thumbnail, the title and the duration per row.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Entries are cast to VideoItem on bind, so a row whose entry is anything else throws
     * ClassCastException when it is shown.
     */
    private List<Object> items;
    /**
     * Stays null until setClickListener is called; taps are ignored while it is null.
     */
    private ItemClickListener clickListener;

    public VideoAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = (VideoItem) items.get(position);
        // Builds the thumbnail address from the video id, and drawer_header is shown in the row
        // until the image arrives.
        Picasso.with(context).load("https://i.ytimg.com/vi/" + item.getVideoId() + "/mqdefault.jpg")
                .placeholder(R.drawable.drawer_header).into(holder.thumbnail);
        holder.title.setText(item.getTitle());
        holder.duration.setText(item.getDuration());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnail;
        final TextView title;
        final TextView duration;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.video_thumbnail);
            title = view.findViewById(R.id.video_item_title);
            duration = view.findViewById(R.id.video_item_duration);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition can return NO_POSITION (-1) while the layout is changing, and
                // the listener receives that value as it is.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
