/*
 * Default implementation of the time-sync interface. Start and destroy do nothing, the getters
 * return 0, empty or false, and subclasses override what they need.
 */
package com.jalbetec.stari;

import androidx.annotation.NonNull;

public class AMSTimeSynchronizerBase implements AMSTimeSynchronizerInterface {

	@Override
	public void destroy() {

	}

	@Override
	public long getSource() {
		return 0;
	}

	@Override
	public long getTimeOffsetMs() {
		return 0;
	}

	@Override
	public String getTimeSyncInfoJson() {
		return "";
	}

	@Override
	public boolean isSynced() {
		return false;
	}

	@Override
	public void startTimeSync(boolean isViewer, @NonNull String url, AMSTimeSyncListener listener) {

	}
}
