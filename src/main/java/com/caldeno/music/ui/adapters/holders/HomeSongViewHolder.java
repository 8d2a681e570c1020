/*
 * Holds one song cell in a home row, showing a title, subtitle and cover, plus a save button. The
 * save button's icon follows the song's download state. Taps on the cell and on the button go to a
 * SongClickListener with the holder's current adapter position. handleDownloadState picks one of
 * four icons kept on MainActivity.
 */
package com.caldeno.music.ui.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldeno.music.R;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.ui.activities.MainActivity;

public class HomeSongViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    /**
     * This view is public and has no setter here, so callers outside set its image directly.
     */
    public ImageView coverView;
    private TextView subtitleView;
    private ImageView btnAdd;
    private MainActivity activity;

    /**
     * Each of the four listed states swaps in one activity icon, for example DOWNLOADING shows
     * downloadingIcon. A status not listed leaves the previous icon, and a null status throws
     * because a switch on an enum reads its ordinal.
     */
    public void handleDownloadState(SongDownloadStatus songDownloadStatus) {
        switch (songDownloadStatus) {
            case REMOTE:
                btnAdd.setImageDrawable(activity.addIcon);
                break;
            case DOWNLOADING:
                btnAdd.setImageDrawable(activity.downloadingIcon);
                break;
            case SAVED:
                btnAdd.setImageDrawable(activity.addedIcon);
                break;
            case ERROR:
                btnAdd.setImageDrawable(activity.errorIcon);
                break;
        }
    }

    /**
     * Callbacks take the adapter position, and the receiver looks up the song itself.
     */
    public interface SongClickListener {
        void onClick(int position);

        void onSave(int position);
    }

    public HomeSongViewHolder(View itemView, MainActivity activity, SongClickListener songClickListener) {
        super(itemView);
        this.activity = activity;
        titleView = itemView.findViewById(R.id.HomePlaylistInnerTitle);
        coverView = itemView.findViewById(R.id.HomePlaylistInnerImageView);
        subtitleView = itemView.findViewById(R.id.HomePlaylistInnerSubtitle);
        btnAdd = itemView.findViewById(R.id.btn_save);

        // The position is read at tap time, so it follows item moves. During a layout change it
        // can be RecyclerView.NO_POSITION (-1), which the listener receives as is.
        itemView.setOnClickListener((View view) -> {
            songClickListener.onClick(getAdapterPosition());
        });
        btnAdd.setOnClickListener((View view) -> {
            songClickListener.onSave(getAdapterPosition());
        });
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        this.subtitleView.setText(subtitle);
    }

}
