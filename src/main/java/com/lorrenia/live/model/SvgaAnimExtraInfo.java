package com.lorrenia.live.model;

import android.graphics.Bitmap;

/**
 * The family shown in a family privilege animation: its cover url and name, and the cover once
 * loaded.
 */
public class SvgaAnimExtraInfo {

    public String iconUrl;
    public String name;
    public Bitmap icon;
}
