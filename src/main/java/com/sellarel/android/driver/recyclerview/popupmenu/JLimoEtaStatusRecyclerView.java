/*
 * Adapter that shows a list of strings in the shared popup item layout and reports the tapped
 * string to the listener given at construction. The adapter owns its list: setOptionList copies
 * the caller's items and redraws every row.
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
 * The first step of the bad-ETA popup: one row per ETA status; a tap hands the status on.
 */
public class JLimoEtaStatusRecyclerView extends RecyclerView.Adapter<JLimoEtaStatusRecyclerView.OptionHolder> {

    public interface OnOptionsClicked {
        void onEtaStatusClicked(String optionItem);
    }

    /**
     * This is the adapter's own copy, so later changes to the caller's list do not show until
     * setOptionList runs again.
     */
    private final List<String> optionList = new ArrayList<>();
    private final OnOptionsClicked listener;

    public JLimoEtaStatusRecyclerView(OnOptionsClicked listener) {
        this.listener = listener;
    }

    public void setOptionList(List<String> options) {
        optionList.clear();
        // options must not be null. After clear, an empty list leaves the popup with no rows.
        optionList.addAll(options);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new OptionHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jlimo_pop_up_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        String option = optionList.get(position);
        holder.text.setText(option);
        // The lambda captures the string at bind time. A recycled row gets a new listener when it
        // is bound again, so a tap reports the item last bound to that row.
        holder.itemView.setOnClickListener(v -> listener.onEtaStatusClicked(option));
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OptionHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.pop_up_menu_item_text_id);
        }
    }
}
