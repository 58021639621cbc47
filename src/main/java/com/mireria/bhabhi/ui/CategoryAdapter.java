/*
 * Binds an array of category names to drawer rows and turns a tap into a fresh launch of
 * MainActivity for one channel type. The constructor fixes the first channel number from the list
 * type. Each holder adds its adapter position to that number, and the intent carries the result as
 * a string extra along with a back_check flag.
 */
package com.mireria.bhabhi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireria.bhabhi.MainActivity;
import com.mireria.bhabhi.R;

/**
 * One of the drawer's two category lists. The categories are numbered 1, 2, ... across both
 * lists, the story list first, and a tap opens the home feed of that channel type.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final String[] names;
    private final int firstChannel;

    public CategoryAdapter(Context context, String[] names, String type) {
        this.context = context;
        this.names = names;
        // Worked example: if navigation_item_ks has 3 entries, any non-story list starts at 4, so
        // its first row sends channel_type 4. The story list always starts at 1. Any type other
        // than exactly "story" counts as the second list, and a null type throws here.
        this.firstChannel = type.equals("story")
                ? 1 : context.getResources().getStringArray(R.array.navigation_item_ks).length + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.category_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, MainActivity.class);
            // Android requires this flag when the starting context is not an activity, which holds
            // when an application context is passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("back_check", "yes");
            // Uses the row's current position, so row 1 of the story list sends "2".
            intent.putExtra("channel_type", String.valueOf(firstChannel + getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
