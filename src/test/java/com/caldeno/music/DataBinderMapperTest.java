/*
 * Checks the generated data-binding mapper directly. It covers inflating bound and unbound
 * layouts, the errors for a view with a missing or mismatched tag, and the null or 0 returned for
 * unknown layouts, tags and view arrays. It also checks that every bound layout's tag
 * "layout/<name>_0" maps back to that layout's resource id.
 */
package com.caldeno.music;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.caldeno.music.databinding.FragmentQueueBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules under every screen: DataBinderMapperImpl maps layouts and their root tags to bindings. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    /** Known layouts bind by tag; a missing or wrong tag throws; unknown layouts and tags give null / 0. */
    @Test
    public void layoutsAndTagsAreChecked() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        FragmentQueueBinding queue = DataBindingUtil.inflate(inflater, R.layout.fragment_queue, null, false);
        // The binding is attached to its root, so looking it up from the root gives back the same
        // object.
        assertSame(queue, DataBindingUtil.getBinding(queue.getRoot()));
        // item_song has no binding, so inflating it through DataBindingUtil gives null.
        assertNull(DataBindingUtil.inflate(inflater, R.layout.item_song, null, false));

        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(context);
        try {
            // A plain View has no tag, which the mapper rejects before it checks the layout.
            mapper.getDataBinder(null, view, R.layout.fragment_queue);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        // This is a valid tag of a different layout, so the mismatch error reports the tag it
        // received.
        view.setTag("layout/fragment_search_0");
        try {
            mapper.getDataBinder(null, view, R.layout.fragment_queue);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("Received: layout/fragment_search_0"));
        }
        // An id the mapper does not know gives null, whatever the tag says.
        assertNull(mapper.getDataBinder(null, view, R.layout.item_song));
        // The View[] overload gives null both for a null array and for an empty one.
        assertNull(mapper.getDataBinder(null, (View[]) null, R.layout.fragment_queue));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.fragment_queue));

        for (String name : new String[]{"activity_main", "activity_player", "activity_playlist", "fragment_config",
                "fragment_explore", "fragment_internet", "fragment_musics", "fragment_player", "fragment_playlist",
                "fragment_playlists", "fragment_queue", "fragment_search"}) {
            // getIdentifier finds each layout's id by name, so the list has to match the layout
            // file names.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            assertEquals(name, id, mapper.getLayoutId("layout/" + name + "_0"));
        }
        assertEquals(0, mapper.getLayoutId(null));
        // A layout without a binding has no tag entry, so it maps to 0 just as a null tag does.
        assertEquals(0, mapper.getLayoutId("layout/item_song_0"));
    }
}
