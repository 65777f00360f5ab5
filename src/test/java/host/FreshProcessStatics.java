package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts each test with the statics that a new process starts with, for those that a test's taps and chats leave
 * behind. Robolectric keeps one class loader (and so every static) for all tests of a sandbox, while each start of
 * the app on a device is a new process; its clock restarts too, so the click throttle's last tap of one test
 * dropped the next test's first tap. Robolectric calls this in the sandbox before each test (ServiceLoader entry in
 * META-INF/services).
 */
public class FreshProcessStatics implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        com.lorrenia.quasato.core.toolkit.ClickThrottle.reset();
        panel.OfficialTipComponent.Model.INSTANCE.setCachedTip(null);
    }
}
