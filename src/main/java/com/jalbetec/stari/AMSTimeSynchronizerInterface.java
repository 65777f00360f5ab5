/*
 * Time-sync contract: start syncing for a URL with a listener, read the sync state, offset and
 * source, and destroy.
 */
package com.jalbetec.stari;

import androidx.annotation.NonNull;

public interface AMSTimeSynchronizerInterface {
	void destroy();

	long getSource();

	long getTimeOffsetMs();

	String getTimeSyncInfoJson();

	boolean isSynced();

	void startTimeSync(boolean isViewer, @NonNull String url, AMSTimeSyncListener listener);
}
