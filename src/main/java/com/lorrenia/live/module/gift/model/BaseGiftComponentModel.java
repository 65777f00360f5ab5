package com.lorrenia.live.module.gift.model;

import android.text.TextUtils;

import com.lorrenia.live.model.GiftInfoModel;

import java.io.File;

/**
 * One item of a gift list: the gift it shows, whether it is selected, and how far its animation
 * resource has downloaded (0 not yet, 1 downloading, 2 ready).
 */
public class BaseGiftComponentModel {
    public int id;
    public GiftInfoModel gift;
    public boolean selected;
    public int downloadState;

    public BaseGiftComponentModel(int id, GiftInfoModel gift) {
        this.id = id;
        this.gift = gift;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The gift's animation file is on the device. */
    public boolean isAnimResourceDownloaded() {
        String path = gift == null ? null : gift.getLocalFilePath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
