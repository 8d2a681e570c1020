/*
 * Dialog that lists the saved playlists and returns the one the user picks. On each show it builds
 * a new adapter and a one-column list, then starts a DatabaseTask. That task's listener reads
 * playlists through SongDAO and passes them to the adapter. Any tap on a playlist row reports it
 * to the listener and closes the dialog. If there are no playlists, the dialog closes and shows a
 * toast.
 */
package com.caldeno.music.ui.dialogs;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldeno.music.R;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.tasks.DatabaseTask;
import com.caldeno.music.backend.utils.DatabaseExecutionListener;
import com.caldeno.music.ui.adapters.PlaylistAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPlaylistDialog extends BaseDialog
{
    private SelectPlaylistListener selectPlaylistListener;
    private ImageView btnCancel;
    /**
     * Holds the same Activity as the protected field in BaseDialog, which this field hides.
     */
    private Activity activity;

    private String title;
    private TextView txtTitle;

    //Playlist
    private RecyclerView recyclerView;
    private ArrayList<Playlist> playlistArrayList;
    private PlaylistAdapter playlistAdapter;

    public SelectPlaylistDialog(@NonNull Activity activity, SelectPlaylistListener listener)
    {
        super(activity);
        this.activity = activity;
        this.selectPlaylistListener = listener;
    }

    /**
     * Must be called before show(), because the title is applied in onDialogCreated.
     */
    public SelectPlaylistDialog setTitle(String _title) {
        this.title = _title;
        return this;
    }

    //RENDER
    @Override
    void onDialogCreated() {
        //Play list
        playlistArrayList = new ArrayList<>();

        this.btnCancel = findViewById(R.id.btnCancel);
        this.txtTitle = findViewById(R.id.txtTitle);

        recyclerView = findViewById(R.id.RecyclerView);

        txtTitle.setText(title);
        btnCancel.setOnClickListener(v -> this.dismiss());

        // All three row actions (click, options, play) lead to the same result: the playlist is
        // reported as selected and the dialog closes.
        playlistAdapter = new PlaylistAdapter(getContext(), new PlaylistAdapter.PlaylistClickListener() {
            @Override
            public void onPlaylistClicked(Playlist playlist) {
                selectPlaylistListener.onPlaylistSelected(playlist);
                dismiss();
            }

            @Override
            public void onPlaylistOptionsClicked(Playlist playlist, View view) {
                selectPlaylistListener.onPlaylistSelected(playlist);
                dismiss();
            }

            @Override
            public void onPlaylistPlayed(Playlist playlist) {
                selectPlaylistListener.onPlaylistSelected(playlist);
                dismiss();
            }
        });

        //And Then Set Layout Manager And Adapter Manager
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
        boolean reverseLayout = false;
        // A grid with span 1 in vertical orientation lays rows out as a single column.
        // GridLayoutManager extends LinearLayoutManager, which is why the cast on the next
        // statement works.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, orientation, reverseLayout);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation());

        dividerItemDecoration.setDrawable(activity.getResources().getDrawable(R.drawable.divider_recycler_view_light));

        // show() runs this again for a reshown dialog, which keeps its one divider.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Must be set before setAdapter, because RecyclerView does not allow changing stable ids
        // once the adapter has registered observers.
        playlistAdapter.setHasStableIds(true);

        recyclerView.setAdapter(playlistAdapter);

        //Get Playlists
        new DatabaseTask<List<Playlist>>(refreshPlaylists);
    }

    /**
     * Created as a field initializer, so it exists before any show(). onExecution does the SongDAO
     * query, and onResult receives that query's list.
     */
    private DatabaseExecutionListener<List<Playlist>> refreshPlaylists = new DatabaseExecutionListener<List<Playlist>>()
    {
        @Override
        public List<Playlist> onExecution(SongDAO songDAO)
        {
            return songDAO.getPlaylists();
        }

        @Override
        public void onResult(List<Playlist> result)
        {
            // Example: zero playlists means the dialog is dismissed and a toast is shown. The
            // empty list is still passed to the adapter afterwards.
            if(result.size() <= 0)
            {
                //Dismiss Dialog
                dismiss();
                Toast.makeText(activity, "Henüz bir çalma listen yok", Toast.LENGTH_SHORT).show();
            }

            playlistAdapter.refreshPlaylists(result);
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.dialog_select_playlist;
    }

    public interface SelectPlaylistListener
    {
        void onPlaylistSelected(Playlist playlist);
    }
}
