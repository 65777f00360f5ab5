// Stand-in for the Facebook SDK's AppEventsLogger (the analytics service can't be had): it keeps
// the events the app logs, by name, value and parameters, and writes each to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName + " " + valueToSum + " " + parameters);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName + " " + parameters);
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.d("AppEventsLogger", event);
    }
}
