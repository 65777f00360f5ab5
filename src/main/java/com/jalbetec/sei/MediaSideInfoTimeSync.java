/*
 * Carries time-sync data as media side info. buildSideInfo writes the stored offset, source and
 * country, plus the sender's current monotonic time, into a map. parseTimeSyncInfo reads the same
 * keys back on the receiving side. updateTimeSyncInfo stores new values under the object lock and
 * tells the listener only when the offset or source changes.
 */
package com.jalbetec.sei;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONException;

import logging.LogUtils;
import utils.ToStringMap;

public class MediaSideInfoTimeSync implements BucketViewModel {
    private final TimeSyncInfo timeSyncInfo = new TimeSyncInfo();
    private Listener listener;

    public static long getCurrentTimeMs() {
        // Uses the monotonic nanoTime clock, not wall-clock time. Example: 5_000_000_000 ns
        // becomes 5000 ms.
        return System.nanoTime() / 1000_000L;
    }

    @Override
    public synchronized boolean isReady() {
        return true;
    }

    @Override
    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ToStringMap buildSideInfo() {
        ToStringMap toStringMap = new ToStringMap();
        // Reading under the same lock as updateTimeSyncInfo keeps offset, source and country from
        // one consistent update.
        synchronized (this) {
            toStringMap.put("offset", timeSyncInfo.timeOffsetMs);
            toStringMap.put("source", timeSyncInfo.timeSource);
            // The current time is taken when the map is built, not from the stored time field.
            toStringMap.put("time", MediaSideInfoTimeSync.getCurrentTimeMs());
            toStringMap.put("country", timeSyncInfo.country);
            return toStringMap;
        }
    }

    @Override
    public synchronized boolean canSend() {
        return true;
    }

    @Override
    public int type() {
        return 7;
    }

    /**
     * Returns null for null input. It also returns null when offset, source or time is missing,
     * because getLong throws and the exception is caught. Country is optional.
     */
    public TimeSyncInfo parseTimeSyncInfo(ToStringMap tsAi) {
        try {
            if (null != tsAi) {
                long offset = tsAi.getLong("offset");
                long source = tsAi.getLong("source");
                long receiveTime = tsAi.getLong("time");
                String country = tsAi.optString("country");
                return new TimeSyncInfo(offset, source, receiveTime, country);
            }
        } catch (JSONException e) {
            if (LogUtils.isEnabled())
                Log.e("MediaSideInfoTimeSync", "decode_exception:" + e.getMessage());
            return null;
        }
        return null;
    }

    public boolean updateTimeSyncInfo(TimeSyncInfo tp) {
        boolean changed;
        synchronized (this) {
            final long offset = tp.timeOffsetMs;
            // A change to country alone does not count as a change. The new country is still
            // stored, but the listener is not told.
            changed = offset != timeSyncInfo.timeOffsetMs || tp.timeSource != timeSyncInfo.timeSource;
            timeSyncInfo.timeSource = tp.timeSource;
            timeSyncInfo.timeOffsetMs = offset;
            timeSyncInfo.country = tp.country;
            if (changed && listener != null) {
                // The listener runs while this object's lock is held.
                listener.onSideInfoChanged(this);
            }
        }
        return changed;
    }

    @Keep
    public static class TimeSyncInfo {
        @Keep
        public long timeOffsetMs;
        @Keep
        public long timeSource;
        @Keep
        public long time;
        @Keep
        public String country;

        @Keep
        public TimeSyncInfo() {

        }

        @Keep
        public TimeSyncInfo(String country) {
            this.country = country;
        }

        @Keep
        public TimeSyncInfo(long timeOffsetMs, long timeSource, long time, String country) {
            this.timeOffsetMs = timeOffsetMs;
            this.timeSource = timeSource;
            this.time = time;
            this.country = country;
        }

        /**
         * Country is kept. Only the numeric fields go back to zero.
         */
        @Keep
        public void reset() {
            this.timeSource = 0;
            this.timeOffsetMs = 0;
            this.time = 0;

        }

        @NonNull
        @Override
        public String toString() {
            return "{\"timeOffsetMs\":" + timeOffsetMs + ",\"timeSource:\":" + timeSource + ",\"time:\":" + time + ",\"country:\":" + country + '}';
        }
    }
}
