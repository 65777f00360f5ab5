package com.jalbetec.model;

import androidx.annotation.Keep;

/** The streaming services' app ids a live's stream info carries (nothing in the app reads them). */
@Keep
public class StreamAppId {
}
