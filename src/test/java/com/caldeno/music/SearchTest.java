/*
 * Tests the search screen by driving SearchFragment's binding and SongAdapter, then waiting on the
 * adapter's list and the loading view. openSearch stores the binding and adapter in shared fields,
 * and the search and title helpers read them, so openSearch must run first in each test. Queries
 * go in through the edit text's IME search action. The stub backend's replies are changed with
 * setConfig, stopServer and restoreServer between steps.
 */
package com.caldeno.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.caldeno.music.databinding.FragmentSearchBinding;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search lists matching tracks, pages, clears; a refused id retries with the next; a failure toasts. */
public class SearchTest extends AppTestCase {
    /**
     * Null until openSearch sets it, together with adapter.
     */
    private FragmentSearchBinding search;
    private SongAdapter adapter;

    /** A query lists its first page, the load-more row adds the rest (again after a failed page, and of that query though the text was edited), delete clears, and a new query starts at page one, without the reply to the query before it. */
    @Test
    public void aQueryListsTracksPagesAndClears() throws Exception {
        openSearch();
        // The first page of "gece" holds exactly 10 tracks, because search waits for that exact
        // size.
        search("gece", 10);
        assertEquals("Gece Treni", title(0));
        // The data URL carries the first configured client id, stub-client-1.
        assertTrue(adapter.songList.get(0).getDataUrl().endsWith("/sc/tracks/1001/stream?client_id=stub-client-1"));

        RecyclerView list = search.RecyclerView;
        // Rows that are not laid out have no view holder (findViewHolderForAdapterPosition returns
        // null), so row 10 is scrolled into view before it is read.
        list.scrollToPosition(10);
        idle(50);
        // Position 10 is one past the 10 tracks, which makes it the load-more row.
        View more = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("Daha fazla göster", ((TextView) more.findViewById(R.id.text_mediaTitle)).getText().toString());
        // With the server down the next page fails, so the adapter must return to STATE_LOAD_MORE
        // and the row stays usable.
        stopServer();
        more.performClick();
        waitUntil(() -> adapter.getLoadMoreState() == SongAdapter.LoadMoreState.STATE_LOAD_MORE);
        assertEquals("Başarısız :(", ShadowToast.getTextOfLatestToast());
        restoreServer();
        // The text is edited before loading more; the "Gece Senfonisi" title at index 12 shows
        // that the page still belongs to "gece".
        search.etxtSearch.setText("kum");
        // 13 songs in all means the next page takes the list from 10 to 13.
        ExploreTest.loadMore(list, more, adapter, 13);
        assertEquals("Gece Senfonisi", adapter.songList.get(12).getTitle());

        assertEquals(View.VISIBLE, search.btnDelete.getVisibility());
        search.btnDelete.performClick();
        assertEquals("", search.etxtSearch.getText().toString());
        assertEquals(View.VISIBLE, search.InfoView.getVisibility());

        search.etxtSearch.setText("gece");
        search.etxtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The "gece" search fired just above is overtaken by "kum", which ends with 2 tracks.
        search("kum", 2);
        // The sleep and the idle give the stale "gece" reply time to land, so the checks below
        // prove it was dropped and not appended.
        Thread.sleep(300);
        idle(100);
        assertEquals(2, adapter.songList.size());
        assertEquals("Sokak Lambası", title(0));
    }

    /** A refused client id switches to the next and asks again, until the last is refused too; no match, every id
     * refused and the server down each end the loading, the last two with a toast. */
    @Test
    public void aRefusedIdRetriesWithTheNextAndAFailureToasts() throws Exception {
        openSearch();
        setConfig("client-ids", "stub-client-2");
        search("kum", 2);
        assertEquals("stub-client-2", Config.getClientID());
        assertTrue(adapter.songList.get(0).getDataUrl().endsWith("?client_id=stub-client-2"));
        search("bulunmayan", 0);

        setConfig("client-ids", "stub-client-3");
        search.etxtSearch.setText("gece");
        search.etxtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Every listed id is refused, so the loading view must hide and the failure toast must
        // show.
        waitUntil(() -> "Başarısız :(".equals(ShadowToast.getTextOfLatestToast()) && search.LoadingView.getVisibility() == View.GONE);

        // Clears the toast left by the step above, so the wait below can only pass on a new toast.
        ShadowToast.reset();
        stopServer();
        search.etxtSearch.setText("gece");
        search.etxtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> "Başarısız :(".equals(ShadowToast.getTextOfLatestToast()) && search.LoadingView.getVisibility() == View.GONE);
    }

    /**
     * launch opens SearchFragment by default, so this waits for it to appear in the container
     * before storing its binding and adapter.
     */
    private void openSearch() {
        launch();
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(activity.binding.FragmentContainer.getId()) instanceof SearchFragment);
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(activity.binding.FragmentContainer.getId());
        search = fragment.binding();
        adapter = (SongAdapter) search.RecyclerView.getAdapter();
    }

    /**
     * found must be the exact final size, and both conditions must hold at once.
     */
    private void search(String query, int found) {
        search.etxtSearch.setText(query);
        search.etxtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> adapter.songList.size() == found && search.LoadingView.getVisibility() == View.GONE);
    }

    /**
     * The row at position must be laid out, or the view holder is null.
     */
    private String title(int position) {
        return ((TextView) search.RecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.text_mediaTitle)).getText().toString();
    }
}
