/*
 * Adapts BaseLiveChatHolder to rows that implement bind. The bindMessage override forwards each
 * message to bind. The static helpers pass their arguments straight to the base's style getters
 * (getMsgStyle, getTextFontSize2 and the rest), so rows can call them by shorter names.
 */
package com.lorrenia.livelib.room.holder;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrenia.livelib.bean.LiveChatMsgStyleBean;
import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView;

/**
 * A chat row holder whose rows bind through {@link #bind}: the live chat holder under the names
 * these rows call, its style helpers (style of a message, bubble, sizes and colours) included.
 */
public abstract class BaseChatHolder<T extends ViewBinding> extends BaseLiveChatHolder<T> {

    public BaseChatHolder(@NonNull T binding) {
        super(binding);
    }

    /**
     * Subclasses implement only this; it receives every message handed to bindMessage, unchanged.
     */
    public abstract void bind(RoomChatMsgBean data);

    @Override
    public void bindMessage(RoomChatMsgBean roomChatMsgBean) {
        bind(roomChatMsgBean);
    }

    @Nullable
    public static LiveChatMsgStyleBean.StyleData styleData(@Nullable BaseChatStyleMsg msg) {
        return getMsgStyle(msg);
    }

    @Nullable
    public static Drawable background(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        return getBackgroundDrawable(styleData);
    }

    /**
     * Each helper returns exactly what its base getter returns, null style data included; none
     * adds defaults of its own.
     */
    public static float textSize(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        return getTextFontSize2(styleData);
    }

    public static int textColor(@Nullable LiveChatMsgStyleBean.StyleData styleData, int defaultColor) {
        return getTextColor2(styleData, defaultColor);
    }

    public static int nickNameColor(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        return getNickColor(styleData);
    }

    public static int nickNameSize(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        return getNickFontSize(styleData);
    }

    public static void bindUserName(LinearGradientTextView view, UserInfo userInfo, int nameColor) {
        bindNickName(view, userInfo, nameColor);
    }
}
