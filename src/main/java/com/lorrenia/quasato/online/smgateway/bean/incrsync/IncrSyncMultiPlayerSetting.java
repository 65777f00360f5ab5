/*
 * Reads a live-setting change from its protobuf bytes: parseData parses them as a
 * LiveSettingChangeMsg, and handleIncrSyncData keeps only the message's setting in the public
 * field.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.LiveSettingChangeMsg;
import com.lorrenia.quasato.online.proto.LIVESetting;

/** A live room's guest-seat setting changed; null when the message carries none. */
public class IncrSyncMultiPlayerSetting extends IncrSyncData<LiveSettingChangeMsg> {
    public LIVESetting setting;

    public IncrSyncMultiPlayerSetting(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(LiveSettingChangeMsg in) {
        // Protobuf gives a default instance, not null, for an unset message field, so hasSetting
        // is what separates an absent setting from an empty one.
        setting = in.hasSetting() ? in.getSetting() : null;
    }

    @Override
    protected LiveSettingChangeMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return LiveSettingChangeMsg.parseFrom(bytes);
    }
}
