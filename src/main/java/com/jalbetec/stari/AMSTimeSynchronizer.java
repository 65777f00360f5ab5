/*
 * Runs a native TimeSynchronizer for a URL and polls it once a second on the main looper until it
 * reports synced or finished. On success it copies the offset and source into timeSyncInfo, sets
 * synced, and notifies the listener through a weak reference. startTimeSync reuses an earlier
 * result when the URL matches and sync has already succeeded. Otherwise it restarts. destroy
 * cancels polling, closes the native object and clears the state.
 */
package com.jalbetec.stari;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jalbetec.sei.MediaSideInfoTimeSync;

import java.lang.ref.WeakReference;

import sdk.stari.Stari;
import sdk.stari.net.TimeSynchronizer;

import logging.LogUtils;

import utils.AppConfig;
import utils.ContextUtils;
import utils.DebugUtils;

public class AMSTimeSynchronizer extends AMSTimeSynchronizerBase {
	private static final String TAG = "AMSTimeSynchronizer";
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Country is fixed at construction from AppConfig, and reset() leaves it unchanged.
	 */
	private final MediaSideInfoTimeSync.TimeSyncInfo timeSyncInfo = new MediaSideInfoTimeSync.TimeSyncInfo(AppConfig.get().getCountry());
	private boolean synced;
	private TimeSynchronizer timeSynchronizer;
	private String url;
	/**
	 * A weak reference, so a listener that has been garbage-collected is skipped without error.
	 */
	private WeakReference<AMSTimeSyncListener> listenerWeakReference;
	private final Runnable runnableCheckTimeSynced = new Runnable() {
		@Override
		public void run() {
			if (LogUtils.isEnabled()) LogUtils.d(TAG, "checkTimeSynced:" + getStatus());
			if (timeSynchronizer != null) {
				if (timeSynchronizer.isSynced()) {
					timeSyncInfo.timeOffsetMs = timeSynchronizer.getOffset();
					timeSyncInfo.timeSource = timeSynchronizer.getSource();
					synced = true;
					onSynced();
					return;
				} else if (timeSynchronizer.isFinish()) {
					LogUtils.d(TAG, "onFinished:" + getStatus());
					return;
				}
			}
			// This also reposts while timeSynchronizer is null. Only destroy or start, which
			// remove the callback, end such a loop.
			handler.postDelayed(runnableCheckTimeSynced, 1000L);
		}
	};

	/**
	 * @return 状态描述信息
	 */
	private String getStatus() {
		return timeSynchronizer != null ? "{\"errorCode:\":" + timeSynchronizer.getErrorCode() + ",\"isFinish:\":" + timeSynchronizer.isFinish() + ",\"isSynced:\":" + timeSynchronizer.isSynced() + ",\"source:\":" + timeSynchronizer.getSource() + ",\"Offset:\":" + timeSynchronizer.getOffset() + '}' : "";
	}

	private void onSynced() {
		LogUtils.d(TAG, "onSynced_TimeSynchronizer listenerWeakReference:" + DebugUtils.describe(listenerWeakReference) + " userListener:" + (listenerWeakReference != null ? DebugUtils.describe(listenerWeakReference.get()) : 0));
		if (listenerWeakReference != null) {
			AMSTimeSyncListener userListener = listenerWeakReference.get();
			if (userListener != null) {
				userListener.onTimeSynced(timeSyncInfo);
			}
		}
	}

	private void start(String url, boolean isViewer) {
		synced = false;
		try {
			// The previous synchronizer is closed before a new one replaces it.
			if (timeSynchronizer != null) timeSynchronizer.close();
			this.timeSynchronizer = new TimeSynchronizer(url, isViewer);
		} catch (UnsatisfiedLinkError e0) {
			timeSynchronizer = null;
			LogUtils.report(TAG, "publish", "start_MSTimeSynchronizer", "msg:" + e0.getMessage());
		}
		// Removing any pending poll first keeps a single polling chain running after a restart.
		this.handler.removeCallbacks(runnableCheckTimeSynced);
		if (timeSynchronizer != null) {
			this.handler.post(runnableCheckTimeSynced);
		}
	}

	@Override
	public void destroy() {
		// Passing null removes every pending callback and message on this handler, including the
		// poll.
		handler.removeCallbacksAndMessages(null);
		if (timeSynchronizer != null) {
			try {
				timeSynchronizer.close();
			} catch (UnsatisfiedLinkError e0) {
				LogUtils.report(TAG, "publish", "destroy_MSTimeSynchronizer", "msg:" + e0.getMessage());
			}
			timeSynchronizer = null;
		}
		timeSyncInfo.reset();
		url = null;
		synced = false;
	}

	@Override
	public long getSource() {
		return timeSyncInfo.timeSource;
	}

	@Override
	public long getTimeOffsetMs() {
		return timeSyncInfo.timeOffsetMs;
	}

	@Override
	public String getTimeSyncInfoJson() {
		return "{,\"synced:\":" + synced + "\"timeOffsetMs\":" + timeSyncInfo.timeOffsetMs + ",\"timeSource:\":" + timeSyncInfo.timeSource + ",\"time:\":" + MediaSideInfoTimeSync.getCurrentTimeMs() + ",\"country:\":" + timeSyncInfo.country + '}';
	}

	@Override
	public boolean isSynced() {
		return synced;
	}

	@Override
	public void startTimeSync(boolean isViewer, @NonNull String url, AMSTimeSyncListener listener) {
		// The flag is true when the new URL equals the stored one, despite its name.
		boolean isUrlChanged = url.equals(this.url);
		LogUtils.report(TAG, "publish", "startTimeSync_MSTimeSynchronizer", "viewer:" + isViewer + " country:" + timeSyncInfo.country + " synced:" + synced + " urlEqual:" + isUrlChanged + " url:" + url);
		Stari.initialize(ContextUtils.from(AppConfig.get().getContext()).context);
		this.listenerWeakReference = new WeakReference<>(listener);
		// Already synced for the same URL: the listener gets the cached info at once, with no
		// restart.
		if (synced && isUrlChanged) {
			onSynced();
		} else {
			start(url, isViewer);
		}
		// The URL is stored only after the start or reuse decision, so the next call compares
		// against this one.
		this.url = url;
	}
}
