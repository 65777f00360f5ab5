/*
 * Loads ApiServer with one tab whose link answers a song_list of one song with an instrumental
 * URL, and with that URL's audio bytes. It shows the dialog from
 * BgmSongSelectFragmentDialog.Companion.newInstance on a bare FragmentActivity and waits for the
 * tab's first row. It then taps the row's tv_sing view and draws the download dialog until the
 * listener receives a model. firstRow is polled repeatedly, so it returns null at each stage the
 * tab has not reached yet. Only onSelected records anything, in a one-slot array the assertions
 * read afterwards.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import bgmselect.SelectionListener;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The capture page's music dialog, opened as the page's music button opens it
 * (BgmSongSelectFragmentDialog.newInstance with the page's listener): its tabs come from the API
 * replacement and a tab lists the music at its link; Use on a row downloads the music and the dialog
 * closes handing it to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class BgmSongSelectFragmentDialogTest {
    /**
     * Kept as a field so tearDown can wind it down even when the test stops early.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        // The activity is torn down before the server stops.
        if (host != null) host.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void useOnATabsMusicDownloadsItAndHandsItToThePage() throws Exception {
        String server = ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/sm/bgm/tabs", 200,
                "{\"tabs\":[{\"name\":\"Hot\",\"key\":\"hot\",\"url\":\"" + server + "/bgm/publish/hot\"}]}");
        // This tab answers with a song_list shape, and id "7" becomes the long 7 on the picked
        // model.
        ApiServer.answer("GET", "/bgm/publish/hot", 200, "{\"song_list\":[{\"id\":\"7\",\"title\":\"Moon River\","
                + "\"artist\":\"Ann\",\"duration\":95,\"instrumental\":\"" + server + "/media/7.m4a\"}]}");
        ApiServer.answer("GET", "/media/7.m4a", 200, "moon-audio");
        BgmSearchActivityTest.goOnline();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // A one-element array lets the anonymous listener store the picked model.
        CaptureAudioModel[] picked = new CaptureAudioModel[1];
        SelectionListener page = new SelectionListener() {
            @Override
            public void onSelected(CaptureAudioModel audio) {
                picked[0] = audio;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDeleted(CaptureAudioModel audio) {
            }

            @Override
            public void onShow() {
            }
        };
        // The first argument is the listener the dialog reports its pick to.
        BgmSongSelectFragmentDialog dialog = BgmSongSelectFragmentDialog.Companion.newInstance(page, null);
        dialog.show(activity.getSupportFragmentManager(), "BgmSongSelectFragmentDialog");
        View root = activity.getWindow().getDecorView();
        // Both the dialog and its first row must exist before any view inside it is read.
        Screens.waitFor(root, () -> dialog.getDialog() != null && firstRow(dialog) != null);

        // The dialog has its own window, so the tab name is looked for under that window's decor
        // rather than the activity's.
        View dialogRoot = dialog.requireDialog().getWindow().getDecorView();
        assertNotNull("the tab is named", Screens.findShown(dialogRoot, "Hot"));
        View row = firstRow(dialog);
        assertEquals("Moon River", ((TextView) row.findViewById(R.id.tv_play_name)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_play_singer)).getText().toString());
        row.findViewById(R.id.tv_sing).performClick();
        // The dialog's first child fragment is taken as the tab whose list held the row.
        Fragment tab = dialog.getChildFragmentManager().getFragments().get(0);
        // The download dialog sits on the tab's child manager under the tag
        // "DownloadBgmAudioFragment", and polling goes through the activity's decor.
        BgmSearchActivityTest.drawDownloadUntil(tab.getChildFragmentManager(), "DownloadBgmAudioFragment", root,
                () -> picked[0] != null);

        assertEquals("Moon River", picked[0].getName());
        assertEquals(7L, picked[0].getId());
        assertTrue("the music was downloaded", new File(picked[0].getPath()).exists());
        // Passes whether the dialog was released or is only hidden.
        assertTrue("the dialog closed", dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    private static View firstRow(BgmSongSelectFragmentDialog dialog) {
        // Empty before the dialog adds its tab.
        if (dialog.getChildFragmentManager().getFragments().isEmpty()) return null;
        View tab = dialog.getChildFragmentManager().getFragments().get(0).getView();
        // getView is null until the tab has created its view.
        if (tab == null) return null;
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // Null also while the list is missing or has no rows bound.
        return list != null && list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }
}
