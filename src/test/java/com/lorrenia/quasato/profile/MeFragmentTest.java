package com.lorrenia.quasato.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.Recording;
import com.lorrenia.quasato.activity.MainActivity;
import draft.DraftManager;

/** A guest's "me" tab shows the signed-out profile, which lists the drafts kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void guestMeTabListsTheDeviceDrafts() throws Exception {
        Recording draft = new Recording();
        draft.setTitle("My draft");
        DraftManager.getInstance().update(draft);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "My draft") != null);

        assertNotNull("the draft is listed", find(root, "My draft"));
        MeFragment me = findMe(activity.getSupportFragmentManager().getFragments());
        assertNotNull("the me tab is shown", me);
        Fragment child = me.getChildFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.root_container);
        assertEquals(UserAnonymousFragment.class, child.getClass());
        assertEquals(View.GONE, root.findViewById(com.melodi.android.melodi.R.id.tv_empty_message).getVisibility());
    }

    private static MeFragment findMe(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof MeFragment) return (MeFragment) fragment;
            MeFragment found = findMe(fragment.getChildFragmentManager().getFragments());
            if (found != null) return found;
        }
        return null;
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
