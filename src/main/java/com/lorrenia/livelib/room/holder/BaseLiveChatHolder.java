/*
 * Base class for chat message row holders. Each holder wraps a view binding, and subclasses fill
 * it in through bindMessage. Static helpers turn a message's style id into style data, then derive
 * from it the nickname color, font sizes, text color and a gradient background. Absent, empty or
 * unparseable style fields fall back to fixed defaults. Two helpers write a nickname into a
 * LinearGradientTextView, choosing either a shimmer between two colors or one plain text color.
 */
package com.lorrenia.livelib.room.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.live.module.effect.EffectManager;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean;
import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.quasato.core.toolkit.ColorUtils;
import com.lorrenia.quasato.core.toolkit.CollectionUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ext.DimensionExtKt;
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView;
import com.lorrenia.quasato.user.model.EffectModel;
import com.lorrenia.quasato.user.model.UserNameColorModel;

import formatter.FriendRelationFormatter;

import java.util.List;

import shape.GradientBgDrawable;

import androidx.viewbinding.ViewBinding;

public abstract class BaseLiveChatHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {

    public boolean highlighted = false;

    @NonNull
    protected final T binding;

    public BaseLiveChatHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public abstract void bindMessage(RoomChatMsgBean roomChatMsgBean);

    public static int getNickColor(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        // Passing a null user means the VIP color can never apply, so only the style or default
        // color is used.
        return getNickColor(styleData, null);
    }

    /**
     * Precedence: a VIP name color the user may show comes first. Next comes the style's nickname
     * color, and the b resource color is the fallback when the style is missing or its value does
     * not parse.
     */
    public static int getNickColor(@Nullable LiveChatMsgStyleBean.StyleData styleData, @Nullable UserInfo userInfo) {
        int color = ResourceUtils.getColor(com.lorrenia.quasato.onlinelib.R.color.b);
        if (userInfo != null && userInfo.isCanShowVipNameColor()) {
            return userInfo.vipNameColor();
        }
        if (styleData == null || styleData.getTextStyle() == null) {
            return color;
        }
        return ColorUtils.parseColorOrDefault(styleData.getTextStyle().getNickNameColor(), color);
    }

    public static int getNickFontSize(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        // Missing style and non-positive sizes both give 14. For example, 0 gives 14 and 16 gives
        // 16.
        if (styleData == null || styleData.getTextStyle() == null || styleData.getTextStyle().getNickNameFontSize() <= 0) {
            return 14;
        } else {
            return styleData.getTextStyle().getNickNameFontSize();
        }
    }

    @Nullable
    public static LiveChatMsgStyleBean.StyleData getMsgStyle(@Nullable BaseChatStyleMsg msg) {
        if (msg == null) {
            return null;
        }
        // The numeric style id is turned into a string key for the lookup, which may return null.
        return FriendRelationFormatter.INSTANCE.getStyleData(String.valueOf(msg.getMsgStyleId()));
    }

    public static int getTextColor2(@Nullable LiveChatMsgStyleBean.StyleData styleData, int defaultColor) {
        if (styleData == null || styleData.getTextStyle() == null) {
            return defaultColor;
        }
        // A missing or unparseable text color returns the caller's defaultColor.
        return ColorUtils.parseColorOrDefault(styleData.getTextStyle().getTextColor(), defaultColor);
    }

    public static int getTextFontSize2(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        // Same rule as the nickname size: no style, or a size of 0 or less, gives 14.
        if (styleData == null || styleData.getTextStyle() == null || styleData.getTextStyle().getTextFontSize() <= 0) {
            return 14;
        }
        return styleData.getTextStyle().getTextFontSize();
    }

    /**
     * 获取背景资源的
     *
     * @param styleData StyleData
     */
    @Nullable
    public static Drawable getBackgroundDrawable(@Nullable LiveChatMsgStyleBean.StyleData styleData) {
        // A null style, null background or empty color list gives the fixed r1 drawable.
        if (styleData == null || styleData.getBackgroundStyle() == null || CollectionUtils.isEmpty(styleData.getBackgroundStyle().getBackgroundColors())) {
            return ResourceUtils.getDrawable(R.drawable.r1);
        }
        List<String> list = styleData.getBackgroundStyle().getBackgroundColors();
        // The array has at least two slots. With a list of one color, both slots get that color,
        // so the result is a flat fill. With three colors, there are three slots in list order.
        // Entries that do not parse become #33000000.
        int[] colors = new int[Math.max(list.size(), 2)];
        for (int i = 0; i < colors.length; i++) {
            if (i < list.size()) {
                colors[i] = ColorUtils.parseColorOrDefault(list.get(i), ColorUtils.parseColor("#33000000"));
            } else {
                colors[i] = ColorUtils.parseColorOrDefault(list.get(0), ColorUtils.parseColor("#33000000"));
            }
        }
        // Fixed shape: 14dp horizontal padding, 7dp vertical padding, 12dp corners, colors running
        // left to right.
        int paddingV = DimensionExtKt.dpToPx(7);
        int paddingH = DimensionExtKt.dpToPx(14);
        GradientBgDrawable drawable = new GradientBgDrawable();
        drawable.setColors(colors);
        drawable.setPadding(paddingH, paddingV, paddingH, paddingV);
        drawable.setOrientation(GradientBgDrawable.Orientation.LEFT_RIGHT);
        drawable.setCornerRadius(DimensionExtKt.dpToPx(12));
        return drawable;
    }

    /**
     * 统一绑定用户昵称的方法，使用时只需传入view层即可，如有其他修改，只需改变内部实现即可
     *
     * @param view      LinearGradientTextView
     * @param userModel UserInfo
     */
    @SuppressLint("SetTextI18n")
    public static void bindNickName(LinearGradientTextView view, UserInfo userModel, int nameColor) {
        // A null view makes this a no-op.
        if (view == null) {
            return;
        }
        if (userModel != null) {
            view.setText(userModel.nickName == null ? "" : userModel.nickName);
            // Animation is switched off first, so a reused view does not keep a previous user's
            // shimmer.
            view.setHasColorAnimation(false);
            //如果获取到名字闪光的EffectModel，需要塞进去
            EffectModel effectModel = EffectManager.INSTANCE.getEffectModel(userModel.extraBean.nameHighId);
            //需要判空，空的话使用之前的逻辑处理
            if (effectModel != null && effectModel.getEffectConfig() != null && !TextUtils.isEmpty(effectModel.getEffectConfig().getTextColor()) && !TextUtils.isEmpty(effectModel.getEffectConfig().getHighlightColor())) {
                int baseColor = ColorUtils.parseColorOrDefault(effectModel.getEffectConfig().getTextColor(), ResourceUtils.getColor(nameColor));
                int lightColor = ColorUtils.parseColorOrDefault(effectModel.getEffectConfig().getHighlightColor(), ResourceUtils.getColor(nameColor));
                view.setBaseColor(baseColor);
                view.setLightColor(lightColor);
                view.setHasColorAnimation(true);
            } else {
                view.setHasColorAnimation(false);
                // Plain color precedence: VIP color if allowed, then pro color if allowed, then
                // the nameColor resource.
                if (userModel.isCanShowVipNameColor()) {
                    view.setTextColor(userModel.vipNameColor());
                } else if (userModel.isCanShowProNameColor()) {
                    view.setTextColor(userModel.proNameColor());
                } else {
                    view.setTextColor(ResourceUtils.getColor(nameColor));
                }
            }
        } else {
            // A null user shows the fixed placeholder text and leaves the color and animation as
            // they were.
            view.setText("nono~");
        }
    }

    /**
     * nameColor is a color resource id, while vipNameColor is an already-resolved color value.
     * Shimmer applies when the model has both base and light colors. Otherwise isShowVipColor
     * picks between the VIP color and the resource color.
     */
    public static void bindNickNameWithModel(LinearGradientTextView view, String name, UserNameColorModel userNameColorModel, boolean isVip, int nameColor, int vipNameColor, boolean isShowVipColor) {
        if (view == null) {
            return;
        }
        view.setText(name == null ? "" : name);
        if (null != userNameColorModel && !TextUtils.isEmpty(userNameColorModel.baseColor) && !TextUtils.isEmpty(userNameColorModel.lightColor)) {
            int baseColor = ColorUtils.parseColorOrDefault(userNameColorModel.baseColor, ResourceUtils.getColor(nameColor));
            int lightColor = ColorUtils.parseColorOrDefault(userNameColorModel.lightColor, ResourceUtils.getColor(nameColor));
            view.setBaseColor(baseColor);
            view.setLightColor(lightColor);
            view.setHasColorAnimation(true);
        } else {
            view.setHasColorAnimation(false);
            if (isShowVipColor) {
                view.setTextColor(vipNameColor);
            } else {
                view.setTextColor(ResourceUtils.getColor(nameColor));
            }
        }
    }
}
