package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import host.Hosts;
import app.deeplink.DeeplinkRouter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app under Robolectric as Android would, from its
 * manifest, and opens the launcher, or the activity class or deep link given as -Dstart=... (a link as
 * the app opens its own, through its router: its params as the page's extras); then saves a PNG of the
 * screen (-Dpng=..., default target/screen.png) and prints the activity and the fragments shown. It
 * creates none of the app's classes itself: Android's own lookups do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void start() throws Exception {
        Intent intent = intentFor(System.getProperty("start", ""));
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("No activity of the manifest answers " + intent);
        }
        bindServices();
        String name = found.get(0).activityInfo.name;
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller =
                Hosts.keep(Robolectric.buildActivity(type, intent).setup());
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                printFragments(fragment, "  ");
            }
        }
        File png = new File(System.getProperty("png", "target/screen.png"));
        save(activity.getWindow().getDecorView(), png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Android creates a bound service when a page binds it; here each service of the manifest is made
     * once, before the page opens, and answers the binds to it with its own binder.
     */
    private static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            ComponentName name = new ComponentName(app, service.name);
            Intent intent = new Intent().setComponent(name);
            try {
                Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
                IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("service not bound: " + service.name + " (" + e + ")");
            }
        }
    }

    private static Intent intentFor(String start) {
        if (start.isEmpty()) {
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        if (start.contains("://")) {
            // As the app opens its own links (DeeplinkRouter.openUrl: an app link's params as the page's extras).
            DeeplinkRouter.openUrl(RuntimeEnvironment.getApplication(), start);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return opened != null ? opened : new Intent(Intent.ACTION_VIEW, Uri.parse(start));
        }
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), start);
    }

    private static void printFragments(Fragment fragment, String indent) {
        System.out.println(indent + "fragment: " + fragment.getClass().getName()
                + (fragment.isVisible() ? "" : " (hidden)"));
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            printFragments(child, indent + "  ");
        }
    }

    private static void save(View root, File png) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
