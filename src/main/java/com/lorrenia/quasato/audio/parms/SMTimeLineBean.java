/*
 * Holds a start and end time pair as a serializable value. Both constructors are private, so
 * instances come only from the two static build factories, and each setter returns the same object
 * so calls can be chained, e.g. build().setStartTime(0).setEndTime(1000).
 */
package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SMTimeLineBean implements Serializable {

    private int startTime;
    private int endTime;

    private SMTimeLineBean(){}

    private SMTimeLineBean(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The no-argument factory leaves both times at the int default of 0.
     */
    public static SMTimeLineBean build() {
        return new SMTimeLineBean();
    }

    public static SMTimeLineBean build(int startTime, int endTime) {
        return new SMTimeLineBean(startTime, endTime);
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public SMTimeLineBean setEndTime(int endTime) {
        this.endTime = endTime;
        return this;
    }

    public SMTimeLineBean setStartTime(int startTime) {
        this.startTime = startTime;
        return this;
    }

    @Override
    public String toString() {
        return "SMTimeLineBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
