package com.lorrenia.quasato.test.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melodi.android.melodi.R;
import server.ApiServer;

/**
 * The developer screen's log pages, as its log record list opens them: a line written on the log
 * profile page is found by the local log page for today, the profile page's upload sends it to the
 * API replacement's client log report, and the device keeps it no more.
 */
@RunWith(RobolectricTestRunner.class)
public class SMLogLocalActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void writesFindsAndUploadsALogLine() throws Exception {
        Activity list = Robolectric.buildActivity(LogRecordTestActivity.class).setup().get();

        Activity profile = open(list, "Log profile");
        profile.findViewById(R.id.btn_single_insert).performClick();

        Activity local = open(list, "Local logs");
        View root = local.getWindow().getDecorView();
        pickToday(local, R.id.tv_start_date);
        pickToday(local, R.id.tv_end_date);
        TextView logs = local.findViewById(R.id.tv_logs);
        local.findViewById(R.id.btn_query).performClick();
        waitFor(root, () -> logs.getText().length() > 0);
        assertTrue("the line written is found", logs.getText().toString().contains("\u4e3b\u7ebf\u7a0b\u5355\u6761\u63d2\u5165"));

        profile.findViewById(R.id.btn_main_thread_upload).performClick();
        waitFor(root, () -> ApiServer.lastTo("/user/client-log-report") != null);
        assertNotNull("the log is uploaded", ApiServer.lastTo("/user/client-log-report"));
        assertTrue(ApiServer.lastTo("/user/client-log-report").getBody().contains("\u4e3b\u7ebf\u7a0b\u5355\u6761\u63d2\u5165"));

        ShadowToast.reset();
        local.findViewById(R.id.btn_query).performClick();
        waitFor(root, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("the uploaded line is kept no more", "\u6ca1\u6709\u67e5\u5230\u672c\u5730\u65e5\u5fd7",
                ShadowToast.getTextOfLatestToast());
    }

    private static Activity open(Activity list, String title) {
        find(list.getWindow().getDecorView(), title).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        try {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(page, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void pickToday(Activity page, int dateView) throws InterruptedException {
        page.findViewById(dateView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(View root, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
