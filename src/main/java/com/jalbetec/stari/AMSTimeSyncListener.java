package com.jalbetec.stari;

import com.jalbetec.sei.MediaSideInfoTimeSync;

/** Told once a time sync has finished, with the offset and source it found. */
public interface AMSTimeSyncListener {
	void onTimeSynced(MediaSideInfoTimeSync.TimeSyncInfo timeSyncInfo);
}
