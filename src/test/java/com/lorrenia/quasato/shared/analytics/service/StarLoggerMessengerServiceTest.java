/*
 * Drives StarLoggerMessengerService as a client in another process would. The manifest must
 * resolve the service, its onBind binder is wrapped in a Messenger, and messages of what 1 carry
 * the event's name under "en" and its parameters under "ep". Output is read back from the log
 * under the tag "AnalyticsTracker2".
 */
package com.lorrenia.quasato.shared.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Another process reports an event through the messenger that StarLoggerMessengerService binds. */
@RunWith(RobolectricTestRunner.class)
public class StarLoggerMessengerServiceTest {

    /**
     * Counts the entries under the tag whose message starts with text, so a logged line may carry
     * more after it.
     */
    private static long logged(String text) {
        return ShadowLog.getLogsForTag("AnalyticsTracker2").stream().filter(l -> l.msg.startsWith(text)).count();
    }

    @Test
    public void reportsANamedEventAndDropsOneWithoutName() throws Exception {
        Intent bind = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                StarLoggerMessengerService.class));
        // Exactly one service must answer the explicit intent, which holds only if the manifest
        // declares it.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(bind, 0);
        assertEquals(1, found.size());

        // create() runs the service's onCreate before onBind hands out its binder.
        IBinder binder = Robolectric.buildService(StarLoggerMessengerService.class, bind).create().get().onBind(bind);
        Messenger messenger = new Messenger(binder);

        Message report = Message.obtain(null, 1);
        Bundle data = new Bundle();
        data.putString("en", "song_play");
        // The parameters travel as one JSON string, not as bundle keys.
        data.putString("ep", "{\"song_id\":\"7\"}");
        report.setData(data);
        messenger.send(report);

        Message unnamed = Message.obtain(null, 1);
        unnamed.setData(new Bundle());
        messenger.send(unnamed);
        // The sent messages wait on the main looper until it is idled, so no entry is logged
        // before this.
        ShadowLooper.idleMainLooper();

        assertEquals(1, logged("song_play {\"song_id\":\"7\"}"));
        // A single entry under the tag means the unnamed message wrote nothing. The named one logs
        // its name, a space and its parameters.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker2").size() == 1);
    }
}
