/*
 * Activity base that adds page analytics, status-bar styles, and finish and back-press
 * notifications on top of BaseActivity. Each start tracks page_open and stamps the start time.
 * Each stop tracks page_close with the duration since that stamp. Both events use the class simple
 * name as the page and the KEY_SOURCENAME extra as the source. Outgoing intents without a source
 * get this page name, so the next screen reports where it came from. A static listener list hears
 * every finish and back press of every such activity.
 */
package com.lorrenia.quasato.core.mvp.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.StatusBarUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsTracker;

import logging.LogParams;

import notifier.NotifierRegistry;

import statistics.StatisticsProvider;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class SMBaseActivity extends BaseActivity
        implements LogParams, StatisticsProvider
{
	private io.reactivex.disposables.CompositeDisposable disposables;
	// Static, so it is shared by every instance for the life of the process. This class only adds
	// to it, and listeners are called in insertion order.
	private static List<ActivityLifecycleListener> activityListeners = new LinkedList<>();///The ActivityListeners List
	// Set in onDestroy before the superclass runs, and never cleared.
	protected boolean destroyed = false;

	@NonNull
	@Override
	public Map<String, Object> getTrackParams()
	{
		return new ArrayMap<>();
	}

	@NonNull
	@Override
	public Map<String, Object> getPageParams()
	{
		return new ArrayMap<>();
	}

	/**
	 * 来源
	 */
	@NonNull
	@Override
	public String getSource()
	{
		return getSourceName();
	}

	@Override
	public String getSourceName()
	{
		// Falls back to an empty string when there is no intent or no KEY_SOURCENAME extra, so
		// callers never get null.
		Intent intent = getIntent();
		String sourceName = "";
		if (intent != null)
		{
			String stringExtra = intent.getStringExtra("KEY_SOURCENAME");
			if (stringExtra != null)
			{
				sourceName = stringExtra;
			}
		}
		return sourceName;
	}

	@Override
	public String getPageName()
	{
		return getClass().getSimpleName();
	}

	/** The page's name for its events; screens give their own. */
	public String getCurrentPageName()
	{
		return getPageName();
	}

	@NonNull
	@Override
	public String getPageTitle()
	{
		return "";
	}

	@CallSuper
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isPageTrackingEnabled();
		initStatusBar();
		// Runs after initStatusBar, so a dark-nav page ends with a black navigation bar whatever
		// initStatusBar set.
		if (isDarkNav())
		{
			getWindow().setNavigationBarColor(android.graphics.Color.BLACK);
		}
	}

	/** Dark navigation bar buttons (a black bar), for a page that asks for them. */
	public boolean isDarkNav()
	{
		return false;
	}

	/** Sets the status bar up; a page that draws its own overrides it. */
	protected void initStatusBar()
	{
	}

	@CallSuper
	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Registers in onPostCreate, which runs after the subclass onCreate has finished.
		registerNotifier();
	}

	@CallSuper
	@Override
	protected void onStart()
	{
		super.onStart();
		trackPageOpen();
		// startTime is set after page_open is sent and read by trackPageClose in onStop. A page
		// that stops and starts again reports only its latest visible stretch.
		startTime = System.currentTimeMillis();
	}

	@CallSuper
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@CallSuper
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@CallSuper
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@CallSuper
	@Override
	protected void onStop()
	{
		// page_close is tracked before super.onStop runs.
		trackPageClose();
		super.onStop();
	}

	protected boolean isPageTrackingEnabled()
	{
		return true;
	}

	@CallSuper
	@Override
	protected void onDestroy()
	{
		destroyed = true;
		// Disposing also nulls the container, so a later addDisposable creates a fresh one.
		clearDisposables();
		super.onDestroy();
	}

	public void addDisposable(io.reactivex.disposables.Disposable disposable)
	{
		if (disposables == null)
		{
			disposables = new io.reactivex.disposables.CompositeDisposable();
		}
		disposables.add(disposable);
	}

	private void clearDisposables()
	{
		if (disposables != null && !disposables.isDisposed())
		{
			disposables.dispose();
			disposables = null;
		}
	}

	/**
	 * setStatusBarStyle(true) -- > applyImmersiveStatusBar()
	 * setStatusBarStyle(false) -- > applyLightStatusBar()
	 */
	protected void setStatusBarStyle(boolean immersive)
	{
		if (immersive)
		{
			applyImmersiveStatusBar();
		}
		else
		{
			applyLightStatusBar();
		}
	}

	private void applyLightStatusBar()
	{
		// Custom ROMs go through StatusBarUtils with true. Otherwise, from API 21, content is laid
		// out under the status bar with the light-status-bar flag. The navigation flag is added
		// only when the manufacturer string contains "OPPO" or "oppo".
		if (StatusBarUtils.isCustomRom())
		{
			StatusBarUtils.setStatusBarMode(this, true);
		}
		else
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			{
				Window window = getWindow();
				int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				// OPPO devices also get a light navigation bar
				if (Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo"))
				{
					systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
				}
				window.getDecorView()
						.setSystemUiVisibility(systemUiVisibility);
			}
		}
	}
	/**
	 * 沉浸式状态栏
	 */
	private void applyImmersiveStatusBar()
	{
		// Custom ROMs get StatusBarUtils mode false. Otherwise content is laid out under the
		// status bar with stable insets and without the light-status-bar flag.
		if (StatusBarUtils.isCustomRom())
		{
			StatusBarUtils.setStatusBarMode(this, false);
		}
		else
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			{
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								|
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				);
			}
		}
	}

	@Override
	public void finish()
	{
		// Listeners are notified and the activity is finished before its subscriptions are
		// disposed. super.finish inside finishActivity is BaseActivity.finish, so the
		// move-task-to-front step still applies.
		finishActivity(true);
		clearDisposables();
	}

	// With isNotify false, the activity finishes without telling listeners. Unlike finish, it
	// leaves subscriptions in place until onDestroy.
	public void finishActivity(boolean isNotify)
	{
		if (isNotify)
		{
			for (ActivityLifecycleListener listener : activityListeners)
			{
				listener.onActivityFinishing(this);
			}
		}
		super.finish();
	}

	public static void addActivityListener(ActivityLifecycleListener l)
	{
		activityListeners.add(l);
	}

	@Override
	public void startActivity(Intent intent)
	{
		appendSourceName(intent);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options)
	{
		appendSourceName(intent);
		super.startActivityForResult(intent, requestCode, options);
	}

	protected void trackPageClose()
	{
		String pageName = getPageName();
		if (!TextUtils.isEmpty(pageName))
		{
			// Duration params come from the startTime set in onStart. Extra close params are
			// merged in with putAll and replace any duration entries with the same key.
			Map<String, Object> params = AnalyticsTracker.createDurationParams(startTime);
			Map<String, Object> extraParams = getCloseExtraParams();
			if (extraParams != null)
			{
				params.putAll(extraParams);
			}
			AnalyticsTracker.getInstance()
					.track(pageName, "page_close", "activity", getSourceName(), params);
		}
	}

	/**
	 * @return in activity close event params
	 */
	@Nullable
	protected Map<String, Object> getCloseExtraParams()
	{
		return null;
	}

	protected void trackPageOpen()
	{
		String pageName = getPageName();
		// Nothing is tracked when the page name is empty. getPageName defaults to the class simple
		// name, which is empty for an anonymous subclass.
		if (!TextUtils.isEmpty(pageName))
		{
			AnalyticsTracker.getInstance()
					.track(pageName, "page_open", "activity", getSourceName(), getOpenExtraParams());
		}
	}

	private long startTime;

	@Nullable
	protected Map<String, Object> getOpenExtraParams()
	{
		return null;
	}

	protected void registerNotifier()
	{
		NotifierRegistry.getInstance()
				.register(this);
	}

	@Override
	public void onBackPressed()
	{
		// Listeners hear the back press before super.onBackPressed. The superclass may then finish
		// the activity, which also triggers onActivityFinishing.
		for (ActivityLifecycleListener listener : activityListeners)
		{
			listener.onActivityBackPressed(this);
		}
		super.onBackPressed();
	}

	private void appendSourceName(Intent intent)
	{
		// A null intent is skipped here and passed to the superclass unchanged.
		if (intent == null)
		{
			return;
		}
		if (StringUtils.isEmpty(
				intent.getStringExtra("KEY_SOURCENAME"))
		)
		{
			intent.putExtra("KEY_SOURCENAME", getPageName());
		}
	}

	// Callbacks run synchronously from finish or finishActivity(true) and from onBackPressed of
	// every SMBaseActivity. They are registered through addActivityListener.
	public interface ActivityLifecycleListener
	{
		void onActivityFinishing(SMBaseActivity activity);

		void onActivityBackPressed(SMBaseActivity activity);
	}
}
