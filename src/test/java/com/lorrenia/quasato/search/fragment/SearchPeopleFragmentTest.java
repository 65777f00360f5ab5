package com.lorrenia.quasato.search.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
 * The search page opened from the sing pages, when the search config has them search users: a word
 * searched there lists the people the API replacement's people search (search/users-new) finds.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPeopleFragmentTest {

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
    public void aSingPageConfiguredForUsersListsThePeopleFound() throws Exception {
        ApiServer.answer("GET", "/search/users-new", 200, "{\"users\":[{\"id\":\"u1\",\"name\":\"Duet Lover\"}]}");
        SearchConfigHelper.INSTANCE.saveSearchConfigs(Collections.singletonMap("sing", "user"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", 2);
        SearchActivity page = Hosts.keep(Robolectric.buildActivity(SearchActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        EditText box = root.findViewById(R.id.searchView);
        box.setText("duet");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Screens.waitFor(root, () -> Screens.find(root, "Duet Lover") != null);
        assertNotNull("the user found is listed", Screens.find(root, "Duet Lover"));
        ApiServer.Received asked = ApiServer.lastTo("/search/users-new");
        assertNotNull("the people search went to the API replacement", asked);
        assertTrue(asked.getQuery(), asked.getQuery().contains("keyword=duet"));
    }
}
