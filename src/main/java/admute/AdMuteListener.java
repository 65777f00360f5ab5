package admute;

import adlistener.MuteListener;

/** The mute listener that the lists set on the native ad views they show. */
public class AdMuteListener implements MuteListener {
}
