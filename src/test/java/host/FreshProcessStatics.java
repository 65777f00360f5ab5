package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts each test with the statics that a new process starts with, for those that a test's taps and chats leave
 * behind. Robolectric keeps one class loader (and so every static) for all tests of a sandbox, while each start of
 * the app on a device is a new process; its clock restarts too, so the click throttle's last tap of one test
 * dropped the next test's first tap; and the shared media player that an earlier test left no longer loaded the next
 * test's media. Robolectric also gives each test a new install's files, but the drafts store stays open on the first
 * test's: an earlier test's drafts (saved with no size) broke the clear cache page's sizes. The rooms' shared seat view
 * models (ServiceLocator) start anew: one that had heard a seat change kept its room entered, and the next test's room
 * never asked for its seats. Robolectric calls this in the sandbox before each test (ServiceLoader entry in META-INF/services).
 */
public class FreshProcessStatics implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            resetStatics();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetStatics() throws ReflectiveOperationException {
        com.lorrenia.quasato.core.toolkit.ClickThrottle.reset();
        panel.OfficialTipComponent.Model.INSTANCE.setCachedTip(null);
        playback.PlayerManager.release();
        java.lang.reflect.Field store = locator.ServiceLocator.class.getDeclaredField("store");
        store.setAccessible(true);
        java.lang.reflect.Field shared = androidx.lifecycle.ViewModelStore.class.getDeclaredField("mMap");
        shared.setAccessible(true);
        ((java.util.Map<?, ?>) shared.get(store.get(null))).values()
                .removeIf(it -> it instanceof com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel);
        java.lang.reflect.Field drafts = draft.DraftManager.class.getDeclaredField("instance");
        drafts.setAccessible(true);
        if (drafts.get(null) != null) { // made by an earlier test (made here, it would read an application not there yet)
            draft.DraftManager.getInstance().getWritableDatabase().delete("drafts", null, null);
        }
    }
}
