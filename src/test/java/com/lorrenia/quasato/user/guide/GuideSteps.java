package com.lorrenia.quasato.user.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.NextStepHelper;
import com.lorrenia.quasato.user.model.UserModel;

import host.Hosts;

/** Opens a step of the new user's guide as the guide does when the server names it next (NextStepHelper), for the new user 41. */
final class GuideSteps {

    private GuideSteps() {}

    static <T extends Activity> T open(Class<T> page, String step) {
        UserModel me = new UserModel();
        me.userID = "41";
        UserManager.saveUser(me);
        Activity from = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        NextStepHelper.jumpNext(from, step);
        Intent opened = shadowOf(from).getNextStartedActivity();
        return Hosts.keep(Robolectric.buildActivity(page, opened).setup()).get();
    }
}
