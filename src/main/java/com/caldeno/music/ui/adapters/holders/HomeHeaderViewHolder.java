/*
 * Holds the title view of a home header row, which setTitle fills; the row has no click handling.
 */
package com.caldeno.music.ui.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.R;

public class HomeHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public HomeHeaderViewHolder(View view) {
        super(view);

        titleView = view.findViewById(R.id.txtTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
