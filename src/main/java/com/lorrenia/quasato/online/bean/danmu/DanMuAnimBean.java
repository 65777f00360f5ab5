package com.lorrenia.quasato.online.bean.danmu;

import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

/**
 * A danmu that a room's showy layer plays: its type (the scroll, top and bottom lines, the full
 * width line 7, the enter effects 6 and 8), its text and the users it shows.
 */
public class DanMuAnimBean {
    private int danMuType;
    private CharSequence text;
    private UserInfo userInfo;
    private UserInfo intimacyUserInfo;
    private int intimacyType;

    public int getDanMuType() {
        return danMuType;
    }

    public void setDanMuType(int danMuType) {
        this.danMuType = danMuType;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getIntimacyUserInfo() {
        return intimacyUserInfo;
    }

    public void setIntimacyUserInfo(UserInfo intimacyUserInfo) {
        this.intimacyUserInfo = intimacyUserInfo;
    }

    public int getIntimacyType() {
        return intimacyType;
    }

    public void setIntimacyType(int intimacyType) {
        this.intimacyType = intimacyType;
    }
}
