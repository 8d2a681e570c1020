/*
 * Holds a genre row's title view and reports taps on the whole row to the HomeItemClickListener as
 * the holder's adapter position.
 */
package com.caldeno.music.ui.adapters.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.R;
import com.caldeno.music.ui.adapters.HomeGeneralAdapter;

public class HomeGenreViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    public TextView titleView;

    public HomeGenreViewHolder(View itemView, Context context,
                               HomeGeneralAdapter.HomeItemClickListener listener) {
        super(itemView);
        this.context = context;

        titleView = itemView.findViewById(R.id.HomePlaylistWrapperTitle);

        // The position is read when the tap happens, so it reflects moves made after binding.
        itemView.setOnClickListener(e -> listener.onItemClicked(getAdapterPosition()));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
