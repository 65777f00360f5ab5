package com.lorrenia.quasato.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.util.SearchConfigHelper;
import com.melodi.android.melodi.R;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The search page's songs tab (a sing page's search whose config names songs) lists what the API
 * replacement's song search finds in the first commit's song rows: the best match under its tips,
 * then each song with its singer; a tap on a song opens the song's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchArtistsSongAdapterTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void theSongsFoundAreListedAndATapOpensTheSong() throws Exception {
        ApiServer.answer("GET", "/search/songs", 200, "{\"songs\":[{\"id\":\"77\",\"title\":\"Blue Moon\",\"artist\":\"Billie\"}],"
                + "\"best\":{\"type\":\"song\",\"tips\":\"Top match\",\"song\":{\"id\":\"5\",\"title\":\"Blue Sky\",\"artist\":\"Ann\"}}}");
        SearchConfigHelper.INSTANCE.saveSearchConfigs(Collections.singletonMap("sing", "song"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", 2);
        SearchActivity page = Hosts.keep(Robolectric.buildActivity(SearchActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        EditText box = root.findViewById(R.id.searchView);
        box.setText("blue");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(root, () -> Screens.find(root, "Blue Moon") != null);

        assertTrue(ApiServer.lastTo("/search/songs").getQuery().contains("blue"));
        assertNotNull("the best match's tips head the list", Screens.find(root, "Top match"));
        assertNotNull("the best match is listed", Screens.find(root, "Blue Sky"));
        View row = rowOf(Screens.find(root, "Blue Moon"));
        assertEquals("Billie", ((TextView) row.findViewById(R.id.tv_singer)).getText().toString());

        // the tap window that an earlier test's tap left in this sandbox is closed first
        com.lorrenia.quasato.core.toolkit.ClickThrottle.reset();
        row.performClick();
        Intent song = shadowOf(page).getNextStartedActivity();
        assertNotNull("the tap opens the song's page", song);
        assertEquals("the page is the tapped song's", "77", song.getStringExtra("song_id"));
    }

    private static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
