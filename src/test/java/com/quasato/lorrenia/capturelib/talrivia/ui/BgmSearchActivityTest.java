package com.quasato.lorrenia.capturelib.talrivia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The music search page, opened as the music pickers open it: a word searched from the keyboard is
 * sent to the API replacement and the recordings found are listed with their song and singer.
 */
@RunWith(RobolectricTestRunner.class)
public class BgmSearchActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void aSearchedWordListsTheMusicFound() throws Exception {
        ApiServer.answer("GET", "/search/bgm", 200, "{\"items\":[{\"recording\":{\"sm_id\":\"s1\",\"duration\":95},"
                + "\"song\":{\"id\":\"7\",\"title\":\"Moon River\"},\"user\":{\"stage_name\":\"Ann\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BgmSearchActivity.class);
        BgmSearchActivity page = Robolectric.buildActivity(BgmSearchActivity.class, intent).setup().get();
        EditText box = page.findViewById(R.id.W1);
        RecyclerView list = page.findViewById(R.id.rv_list);
        View root = page.getWindow().getDecorView();

        box.setText("moon");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(root, () -> list.getChildCount() > 0);

        ApiServer.Received asked = ApiServer.lastTo("/search/bgm");
        assertNotNull("the music was searched", asked);
        assertTrue(asked.getQuery(), asked.getQuery().contains("keyword=moon"));
        View row = list.getChildAt(0);
        assertEquals("Moon River", ((TextView) row.findViewById(R.id.c3)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.b3)).getText().toString());
    }
}
