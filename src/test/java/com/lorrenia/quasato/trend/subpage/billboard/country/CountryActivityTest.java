package com.lorrenia.quasato.trend.subpage.billboard.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** The country page lists the countries; a confirmed pick goes to the API replacement, and the page hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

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
    public void listsCountriesAndSendsTheConfirmedPick() throws Exception {
        CountryActivity activity = Robolectric.buildActivity(CountryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView list = root.findViewById(com.melodi.android.melodi.R.id.Vu);
        waitFor(root, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue("France is listed", scrollTo(list, "France"));
        find(list, "France").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), activity.getString(com.melodi.android.melodi.R.string.yes)).performClick();
        waitFor(root, activity::isFinishing);

        ApiServer.Received sent = ApiServer.lastTo("/users/country/update");
        assertNotNull("the pick reached the API", sent);
        assertTrue(sent.getBody(), sent.getBody().contains("\"country_code_diy\":\"FR\""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lorrenia.quasato.activity.MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean scrollTo(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (find(list, name) != null) return true;
        }
        return false;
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
