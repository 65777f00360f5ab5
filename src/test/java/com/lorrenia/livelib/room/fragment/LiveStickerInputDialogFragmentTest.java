/*
 * Runs the sticker text input dialog, made by its factory in a Hosts activity, with a listener
 * that logs each callback as a string in a list. show builds the host and dialog, passes the
 * sticker in, idles until the view exists and returns the title field. textSticker gives a sticker
 * whose default title is "ab", with a title limit each test picks. One test types and presses
 * Done; the other checks how an insert and an append past the limit are cut.
 */
package com.lorrenia.livelib.room.fragment;

import host.Screens;
import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.StickerData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Hosts;

/**
 * The live sticker's text input (LiveStickerInputDialogFragment, made by its factory and shown with the sticker; no
 * file of the first commit opens it): the typed text is the sticker's, kept within the field's width (a CJK character
 * counts 2), and Done hands the sticker to the listener and closes the input.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStickerInputDialogFragmentTest {
    private LiveStickerInputDialogFragment input;

    @After
    public void end() {
        // Dismisses the dialog only while it is still added, since the Done test has closed it
        // already.
        if (input != null && input.isAdded()) input.dismissAllowingStateLoss();
        Hosts.endAll();
    }

    private EditText show(StickerData sticker, List<String> heard) throws Exception {
        FragmentActivity activity = Hosts.start();
        input = LiveStickerInputDialogFragment.StickerDialogFactory.create(activity.getSupportFragmentManager());
        input.setStickerListener(new StickerSelectionListener() {
            @Override
            public void onStickerSelected(StickerData stickerData, boolean isSend) {
                // Logs as "picked <title> / <content> <isSend>", so a single string checks all
                // three values.
                heard.add("picked " + stickerData.title + " / " + stickerData.content + " " + isSend);
            }

            @Override
            public void onDismiss() {
                heard.add("dismissed");
            }
        });
        input.showStickerInput(sticker);
        // Idles until the dialog is added and its view exists, so the title field can be looked
        // up.
        idleUntil(() -> input.isAdded() && input.getView() != null);
        return input.requireView().findViewById(R.id.live_sticker_input_title);
    }

    private static StickerData textSticker(int titleLimit) {
        StickerData sticker = new StickerData();
        sticker.stickerCategory = 1;
        sticker.stickerTitleLimit = titleLimit;
        sticker.stickerContentLimit = 20;
        sticker.titleDefault = "ab";
        sticker.contentDefault = "tonight";
        return sticker;
    }

    @Test
    public void theTypedTitleGoesWithTheStickerOnDone() throws Exception {
        List<String> heard = new ArrayList<>();
        EditText title = show(textSticker(10), heard);
        // The cursor moves to the end before the append, so "ab" plus "cd" gives abcd, within the
        // limit of 10.
        title.setSelection(title.length());
        title.getText().append("cd");
        input.requireView().findViewById(R.id.live_sticker_input_done).performClick();
        idleUntil(() -> !input.isAdded());
        // Done reports the sticker with isSend true first, then the dismissal.
        assertEquals(List.of("picked abcd / tonight true", "dismissed"), heard);
    }

    @Test
    public void textBeyondTheWidthIsCutAndAnInsertKeepsOnlyWhatFits() throws Exception {
        List<String> heard = new ArrayList<>();
        EditText title = show(textSticker(5), heard);

        // Limit 5 with "ab" already typed leaves room for 3. Inserting xyz12 at index 1 keeps xyz
        // and drops 12, giving axyzb.
        title.setSelection(1);
        title.getText().insert(1, "xyz12");
        assertEquals("an insert keeps only the characters that fit", "axyzb", Screens.shownText(title));

        title.setText("ab");
        title.setSelection(2);
        // CJK counts 2: ab is 2 and the first character brings the total to 4. The second would
        // make 6, over 5, so it is cut and the cursor sits after the 3 kept characters.
        title.getText().append("\u4f60\u597d");
        assertEquals("typed at the end, the text is cut at the width (a CJK character counts 2)",
                "ab\u4f60", title.getText().toString());
        assertEquals(3, title.getSelectionStart());
        // Cutting the text did not close the dialog, since no dismissal was logged.
        assertFalse(heard.contains("dismissed"));
    }
}
