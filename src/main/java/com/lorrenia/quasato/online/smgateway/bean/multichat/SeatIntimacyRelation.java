package com.lorrenia.quasato.online.smgateway.bean.multichat;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.lorrenia.quasato.online.proto.IntimacyRelation;
import com.lorrenia.quasato.user.model.IntimateTokenModel;


/**
 * The intimacy relation between two neighbouring seats (a couple, buddies, ...), shown between
 * them. The seat views hold one per relation slot, keyed by seatRelationId; the seat reply's
 * relation map fills them.
 */
public class SeatIntimacyRelation {

    private String seatRelationId;
    private boolean isPlaceHolder;
    private boolean isFriend;
    private String intimacyType;
    private String intimacyUrl;
    private String intimacyBgColor;
    private String intimacyTokenAnim;
    private String intimacyTokenBgAnim;

    public SeatIntimacyRelation parseProto(IntimacyRelation relation) {
        isFriend = true;
        intimacyType = relation.getIntimacyType();
        intimacyUrl = relation.getIntimacyIcon();
        intimacyBgColor = relation.getIntimacyLevelBg();
        IntimateTokenModel token = null;
        try {
            token = new Gson().fromJson(relation.getIntimacyTokenInfo(), IntimateTokenModel.class);
        } catch (JsonSyntaxException e) {
            // a malformed token leaves the relation without its animation
        }
        if (token != null) {
            intimacyTokenAnim = token.getAnim();
            intimacyTokenBgAnim = token.getMotionEffects();
        }
        return this;
    }

    /**
     * Takes the relation of the other, or clears this one when it is null. The slot's id stays.
     */
    public void resetData(@Nullable SeatIntimacyRelation other) {
        isFriend = other != null && other.isFriend;
        intimacyType = other == null ? null : other.intimacyType;
        intimacyUrl = other == null ? null : other.intimacyUrl;
        intimacyBgColor = other == null ? null : other.intimacyBgColor;
        intimacyTokenAnim = other == null ? null : other.intimacyTokenAnim;
        intimacyTokenBgAnim = other == null ? null : other.intimacyTokenBgAnim;
    }

    public String getSeatRelationId() {
        return seatRelationId;
    }

    public void setSeatRelationId(String seatRelationId) {
        this.seatRelationId = seatRelationId;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public void setPlaceHolder(boolean placeHolder) {
        isPlaceHolder = placeHolder;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public String getIntimacyType() {
        return intimacyType;
    }

    public String getIntimacyUrl() {
        return intimacyUrl;
    }

    public String getIntimacyBgColor() {
        return intimacyBgColor;
    }

    public String getIntimacyTokenAnim() {
        return intimacyTokenAnim;
    }

    public String getIntimacyTokenBgAnim() {
        return intimacyTokenBgAnim;
    }
}
