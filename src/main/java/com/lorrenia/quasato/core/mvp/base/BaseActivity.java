/*
 * AppCompat activity base that wraps the base context, applies status-bar or immersive styling,
 * and tracks created, started and resumed flags through the callbacks. attachBaseContext sends the
 * context through GoogleServices and pins its configuration. onCreate installs fragment-handler
 * hooks, stamps the creation time and locks orientation before super.onCreate. A resume counter
 * feeds the slow-start check in onPostResume. finish adds a move-task-to-front step on some API
 * levels, and setRequestedOrientation is ignored while orientation is locked.
 */
package com.lorrenia.quasato.core.mvp.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrenia.quasato.core.toolkit.ActivityUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils;
import com.lorrenia.quasato.core.toolkit.StatusBarUtils;

import compat.hook.CompatHooks;
import logger.AppLogger;
import services.GoogleServices;

@SuppressWarnings("WeakerAccess")
public abstract class BaseActivity extends AppCompatActivity {

    protected final String simpleName = this.getClass().getSimpleName();

    protected boolean debug = false;

    private boolean created, resumed, started;

    private long createdTime;

    private int restartCount;

    private int resumeCount = 0;

    public Boolean shouldRestore;

    public String pageTag;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = GoogleServices.wrapContext(newBase);
        // The configuration is captured once from the wrapped context. Every later override
        // configuration is reset to it.
        Configuration config = context.getResources().getConfiguration();

        /// Keeps the wrapped context's configuration when an override configuration is applied
        super.attachBaseContext(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    // setTo copies every field of the captured configuration over the override.
                    // For example, a locale or font-scale change passed in here is replaced before
                    // the superclass applies it.
                    overrideConfiguration.setTo(config);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    /** True once the screen is finishing or destroyed: its callers act only while it is false. */
    public final boolean isValidActivity() {
        return !ActivityUtils.isActivityValid(this);
    }

    public final boolean isPaused() {
        return !resumed;
    }

    public final boolean isStopped() {
        return !started;
    }

    /**
     * On API 19 and 24, and on API 25 after a new intent when not the task root,
     * moves the task back to the front after finishing.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void finish() {
        super.finish();
        // On API 25 both conditions are required: onNewIntent must have seen a REORDER_TO_FRONT
        // intent, and this activity must not be the task root.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ///
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N || (Build.VERSION.SDK_INT ==
                Build.VERSION_CODES.N_MR1 && newIntentReceived && !isTaskRoot())) {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (manager != null) {
                try {
                    // Any exception from moveTaskToFront is swallowed, so finishing never fails
                    // because of this step.
                    manager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Set once a REORDER_TO_FRONT intent arrives and never reset. Only finish reads it.
     */
    private boolean newIntentReceived;

    protected boolean useImmersiveMode() {
        return false;
    }

    /** Whether this screen runs a game (a game screen says so); a game room gives up its player to it. */
    public boolean isGameAc() {
        return false;
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTransparentStatusBar() {
        // Immersive screens hide the status bar. Below KITKAT this is the plain fullscreen flag.
        // Otherwise sticky-immersive flags are used, and navigation is hidden as well when
        // isLightStatusBar is true.
        if (useImmersiveMode()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                if (isLightStatusBar()) {
                    getWindow().getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                                            .SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else {
                    getWindow().getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                                            .SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        } else {
            // For non-immersive screens, API 19 makes the status bar translucent. From API 21 the
            // window instead draws a transparent bar with the light-status-bar flag, and custom
            // ROMs also get a StatusBarUtils mode call.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  /// Cleared status
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);  /// Transparent
                if (StatusBarUtils.isCustomRom()) {
                    StatusBarUtils.setStatusBarMode(this, true);
                }
            }
        }
    }

    /**
     * Re-applies the immersive flags whenever the system changes UI visibility, for example after
     * a swipe reveals the bars.
     */
    private void onSystemUiVisibilityChange(int visibility) {
        updateSystemUi();
    }

    private void updateSystemUi() {
        // Only immersive screens re-apply here. On other screens, focus and visibility changes
        // leave the bar as onCreate set it.
        if (useImmersiveMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTransparentStatusBar();
        }
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        // The hook and the orientation lock run before super.onCreate, so both are in place while
        // the superclass restores state and fragments.
        CompatHooks.INSTANCE.hookFragmentHandler(this);
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // onPostResume measures real elapsed time.
        createdTime = SystemClock.elapsedRealtime();

        if (ScreenUtils.isOrientationLocked(this)) {
            ScreenUtils.lockOrientation(this);
        }

        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        created = true;
        if (useImmersiveMode()) {
            // The listener is registered only for immersive screens, the only ones updateSystemUi
            // acts on.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChange);
        }
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        created = false;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents with FLAG_ACTIVITY_REORDER_TO_FRONT set the flag. Other new intents leave
        // it unchanged.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            newIntentReceived = true;
        }
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // resumeCount is raised in onResume, which runs before onPostResume, so 1 means the first
        // resume. For example, below API 26, if that first resume ends 12000 ms after onCreate,
        // the 10000 ms limit is passed, an ActivityCreatedTimeoutException is logged and the
        // activity finishes.
        if (resumeCount == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            long spent = SystemClock.elapsedRealtime() - createdTime;
            if (spent > 10000) {
                ActivityCreatedTimeoutException exception = new ActivityCreatedTimeoutException(this, spent);
                if (debug) {
                    exception.getMessage();
                }
                AppLogger.INSTANCE.logException(exception);
                finish();
            }
        }
    }

    @Override
    @CallSuper
    protected void onRestart() {
        super.onRestart();
        restartCount++;
        if (debug) {
            new StringBuilder().append("onRestart: ").append(restartCount);
        }
    }

    @Override
    @CallSuper
    protected void onResume() {
        try {
            // An IllegalArgumentException from the superclass resume finishes the activity. The
            // rest of this method still runs and marks the activity resumed.
            super.onResume();
        } catch (IllegalArgumentException e) {
            finish();
        }
        // Resets the horizontal translation of the decor view's first child on every resume,
        // undoing any offset left on it.
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        if (contentView.getChildCount() > 0) {
            View content = contentView.getChildAt(0);
            content.setTranslationX(0);
        }
        resumed = true;
        resumeCount++;
        if (debug) {
            new StringBuilder().append("onResume: ").append(resumeCount);
        }
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    @CallSuper
    protected void onStop() {
        // started is cleared before super.onStop, so isStopped is already true for work done
        // during the superclass stop.
        started = false;
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateSystemUi();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While orientation is locked, every request is dropped silently, keeping the orientation
        // fixed by lockOrientation in onCreate.
        if (ScreenUtils.isOrientationLocked(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
