/*
 * Adapter that shows navigation type names in the shared popup item layout and passes the tapped
 * name to the listener given at construction. setNavTypeOptionList replaces the whole list with a
 * copy of the caller's items, then redraws every row.
 */
package com.sellarel.android.driver.recyclerview.popupmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.android.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The second step of the bad-ETA popup: one row per navigation type to compare the ETA with.
 */
public class JlimoNavTypeRecyclerView extends RecyclerView.Adapter<JlimoNavTypeRecyclerView.NavTypeHolder> {

    public interface OnNavTypeClickedListener {
        void onNavTypeClicked(String optionItem);
    }

    /**
     * The adapter keeps a copy here, so edits to the list that was passed in do not show until the
     * setter is called again.
     */
    private final List<String> navTypeOptionList = new ArrayList<>();
    private final OnNavTypeClickedListener listener;

    public JlimoNavTypeRecyclerView(OnNavTypeClickedListener listener) {
        this.listener = listener;
    }

    public void setNavTypeOptionList(List<String> options) {
        navTypeOptionList.clear();
        // options must not be null. An empty list leaves no rows, and getItemCount returns zero.
        navTypeOptionList.addAll(options);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NavTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView places the row in the list itself.
        return new NavTypeHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jlimo_pop_up_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NavTypeHolder holder, int position) {
        String option = navTypeOptionList.get(position);
        holder.text.setText(option);
        // The name is captured when the row is bound. Rebinding a recycled row replaces its
        // listener, so a tap sends the name currently shown.
        holder.itemView.setOnClickListener(v -> listener.onNavTypeClicked(option));
    }

    @Override
    public int getItemCount() {
        return navTypeOptionList.size();
    }

    static class NavTypeHolder extends RecyclerView.ViewHolder {
        final TextView text;

        NavTypeHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.pop_up_menu_item_text_id);
        }
    }
}
