/*
 * Puts PictureEditFragment in a plain activity for a capture of type 2 holding two pictures, with
 * a listener that keeps only what onNextComplete receives. The test waits for the 1/2 label, pages
 * to the second picture, waits for 2/2, then clicks tv_next. The CaptureInfo handed on must still
 * be type 2, with current index 1 and the second picture's path at index 1.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo;
import com.quasato.lorrenia.capturefacade.bean.EditPictureItemInfo;
import java.util.ArrayList;
import java.util.Arrays;
import listener.PictureEditListener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.melodi.android.melodi.R;

import host.Screens;

/**
 * The picture editor, placed as the preview page places it for a picture capture
 * (PictureEditFragment.newInstance, the page as its listener): it pages the capture's pictures with
 * their place among them, and Next hands the capture, at the picture shown, on to publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureEditFragmentTest {
    /**
     * Kept in a field so tearDown can pause, stop and destroy the activity even when the test
     * fails midway.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
    }

    @Test
    public void nextHandsThePagedCaptureOn() throws Exception {
        CaptureInfo capture = new CaptureInfo(null);
        capture.setType(2);
        // The ArrayList copy gives a list that can grow or shrink, unlike the fixed-size one from
        // Arrays.asList.
        capture.getPictureInfo().setPictureList(new ArrayList<>(Arrays.asList(
                new EditPictureItemInfo("/sdcard/a.jpg", null), new EditPictureItemInfo("/sdcard/b.jpg", null))));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        CaptureInfo[] next = new CaptureInfo[1];
        PictureEditFragment editor = PictureEditFragment.FACTORY.newInstance(capture, false);
        editor.setEditListener(new PictureEditListener() {
            @Override
            public void onCloseEditPage() {
            }

            @Override
            public void onReturnResult(Intent intent) {
            }

            @Override
            public void onNextComplete(CaptureInfo captureInfo) {
                next[0] = captureInfo;
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, editor).commitNow();
        View root = activity.getWindow().getDecorView();
        // The label counts pictures from 1 while pager positions count from 0, so position 0 reads
        // 1/2.
        Screens.waitFor(root, () -> Screens.findShown(root, "1/2") != null);

        ViewPager pager = root.findViewById(R.id.vp_preview);
        assertEquals(2, pager.getAdapter().getCount());
        // Position 1 is the second picture, so the label must change to 2/2 and the current index
        // to 1.
        pager.setCurrentItem(1);
        Screens.waitFor(root, () -> Screens.findShown(root, "2/2") != null);
        root.findViewById(R.id.tv_next).performClick();

        assertNotNull("the capture went on", next[0]);
        assertEquals(2, next[0].getType());
        assertEquals(1, next[0].getPictureInfo().getCurrentIndex());
        // The paths point at no file that is read here; the assertion only compares the second
        // item's origin path.
        assertEquals("/sdcard/b.jpg", next[0].getPictureInfo().getPictureList().get(1).getOriginPath());
    }
}
