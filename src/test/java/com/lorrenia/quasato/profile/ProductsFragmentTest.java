package com.lorrenia.quasato.profile;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lorrenia.quasato.general.bean.TabBean;
import com.lorrenia.quasato.general.bean.UserProfileBean;
import com.lorrenia.quasato.shared.models.bean.CellType;
import com.lorrenia.quasato.shared.models.bean.TabType;
import server.ApiServer;

/** A profile's products: the profile tab first, then the server's tabs, each page listing what its link serves. */
@RunWith(RobolectricTestRunner.class)
public class ProductsFragmentTest {

    private String api;

    @Before
    public void startServer() {
        api = ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theSongsTabListsTheSongsItsLinkServes() throws Exception {
        ApiServer.answer("GET", "/users/42/songs", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Moon River\",\"artist\":\"Ann\"}],\"total\":\"1\"}");
        TabBean songs = new TabBean();
        songs.setName("Songs");
        songs.setKey(TabType.SONGS);
        songs.setCelltype(CellType.SONG);
        songs.setUrl(api + "/users/42/songs");
        UserProfileBean profile = new UserProfileBean();
        profile.setTabs(Collections.singletonList(songs));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductsFragment fragment = ProductsFragment.Companion.newInstance("42", "profile", "profile_page", "SONGS", profile, false, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Moon River") != null);

        assertNotNull("the song is listed", findShown(root, "Moon River"));
        assertNotNull("its artist shows", findShown(root, "Ann"));
        assertEquals("the songs tab is open, after the profile tab", 1, fragment.getPagerPosition());
        assertNotNull("the profile tab is first", findShown(root, activity.getString(com.melodi.android.melodi.R.string.profile)));
    }
}
