package com.lorrenia.quasato.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.SearchActivity;
import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * A word typed on the search page and searched from the keyboard: the page asks the API
 * replacement's search over every kind (search/union) for it and lists what it found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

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
    public void aTypedSearchListsTheResultsFound() throws Exception {
        ApiServer.answer("GET", "/search/union", 200,
                "{\"songs\":[{\"id\":\"s1\",\"title\":\"Duet of Rain\",\"artist\":\"Mira\"}],"
                        + "\"artists\":[{\"stage_name\":\"Duet Band\"}],\"order_list\":[\"songs\",\"artists\"]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", 1);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        EditText box = root.findViewById(R.id.searchView);
        box.setText("duet");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Screens.waitFor(root, () -> {
            SearchRowsView rows = rows(page.getSupportFragmentManager());
            return rows != null && rows.rowCount() == 2;
        });
        SearchRowsView rows = rows(page.getSupportFragmentManager());
        assertNotNull("the results are shown", rows);
        assertEquals("Duet of Rain", rows.rowText(0));
        assertEquals("Duet Band", rows.rowText(1));
        ApiServer.Received asked = ApiServer.lastTo("/search/union");
        assertNotNull("the search went to the API replacement", asked);
        assertTrue(asked.getQuery(), asked.getQuery().contains("keyword=duet"));
    }

    private static SearchRowsView rows(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SearchResultFragment && fragment.getView() != null) {
                return findRows(fragment.getView());
            }
            SearchRowsView child = rows(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static SearchRowsView findRows(View view) {
        if (view instanceof SearchRowsView) {
            return (SearchRowsView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SearchRowsView found = findRows(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
