/*
 * Collects app events in one process-wide tracker that forwards them to Facebook App Events.
 * getInstance builds the single instance lazily with double-checked locking; the constructor
 * initializes the SDK first if needed and then makes a logger from the application context.
 * trackFollow and logEvent both lead into logEventWithParams, which turns numbered dimensions into
 * "qm_"-prefixed string parameters and logs them under the action name. The page-view, user-action
 * and timing methods record nothing.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.lorrenia.quasato.core.toolkit.StringUtils;

import java.util.Map;

import sdk.SdkInitializer;

/**
 * 统一的分析数据收集工具
 * 使用 Facebook App Events 进行数据追踪
 */
public class AnalyticsTracker {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed tracker.
     */
    private static volatile AnalyticsTracker instance;
    private AppEventsLogger facebookLogger;
    private Context appContext;

    private AnalyticsTracker(Context context) {
        // Keeps the application context, not the one passed in, so the long-lived singleton does
        // not hold on to an activity.
        this.appContext = context.getApplicationContext();
        // 确保 SDK 已初始化
        if (!SdkInitializer.isInitialized()) {
            SdkInitializer.initialize(appContext);
        }
        // Created only after the SDK check above, so the logger is never built against an
        // uninitialized SDK.
        this.facebookLogger = AppEventsLogger.newLogger(appContext);
    }

    public static AnalyticsTracker getInstance(Context context) {
        // Only the first call's context is used; every later call returns the existing tracker
        // whatever context it passes.
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker(context);
                }
            }
        }
        return instance;
    }

    /** The tracker with the application's context. */
    public static AnalyticsTracker getInstance() {
        return getInstance(com.lorrenia.quasato.core.toolkit.App.getContext());
    }

    /**
     * A follow from a message row and whether it went through: who followed whom, whether the
     * follower is a new user and on which page.
     */
    public void trackFollow(boolean isNewUser, String followPage, String currentUserId, String followUserId, boolean success) {
        // Keys 1 to 4 become parameters qm_1 to qm_4; for example a failed follow by a new user
        // logs action "follow_fail" with qm_1 set to "true". The duration of 0 passes the
        // non-negative check, so the event is logged with the value 0.
        java.util.Map<Integer, String> dimensions = new java.util.HashMap<>();
        dimensions.put(1, String.valueOf(isNewUser));
        dimensions.put(2, followPage);
        dimensions.put(3, currentUserId);
        dimensions.put(4, followUserId);
        logEventWithParams("follow", success ? "follow_success" : "follow_fail", null, 0, dimensions);
    }

    /**
     * 记录自定义事件
     */
    public void logEvent(final String category, final String action, final long durationMs, final Map<Integer, String> customDimensions) {
        // Same as logEventWithParams with no event name.
        logEventWithParams(category, action, null, durationMs, customDimensions);
    }

    /**
     * 记录自定义事件（带参数）
     */
    public void logEventWithParams(final String category, final String action,
                                  final String eventName, final long durationMs,
                                  final Map<Integer, String> customDimensions) {
        // 构建事件参数
        Bundle params = new Bundle();
        
        // 添加自定义 dimension
        if (customDimensions != null && customDimensions.size() > 0) {
            for (Map.Entry<Integer, String> dim : customDimensions.entrySet()) {
                // The integer key is turned into text and prefixed, so dimension 3 is stored as
                // "qm_3".
                String key = dim.getKey().toString();
                String value = dim.getValue();
                params.putString("qm_" + key, value);
            }
        }
        
        // 记录事件
        if (!StringUtils.isEmpty(action)) {
            // Nothing is logged when StringUtils.isEmpty reports the action as empty, though the
            // bundle is still built. A duration of zero or more is passed as the event's value; a
            // negative one logs the event without a value.
            if (durationMs >= 0) {
                facebookLogger.logEvent(action, durationMs, params);
            } else {
                facebookLogger.logEvent(action, params);
            }
        }
    }

    /**
     * 页面浏览事件，不做记录
     */
    public void logPageView(final String screenName, final String path) {
    }

    /**
     * 用户行为事件，不做记录
     */
    public void logUserAction(final String category, final String action, final String label) {
    }

    /**
     * 计时事件，不做记录
     */
    public void logTiming(final String category, final String name, final long value) {
    }
}
