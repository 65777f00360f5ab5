package com.lorrenia.live.model;

/**
 * A gift play as the gift panels send it: the play model with a lucky box's result and a family
 * animation's extra info.
 */
public class GiftPlayModel extends EffectPlayModel {

    // 幸运宝箱开出的礼物
    public LuckyBoxInfo luckyBoxInfo;

    // 家族特权动画的图标和名字
    public SvgaAnimExtraInfo svgaAnimExtraInfo;

    private boolean needShowBoxAnim;

    public boolean isFromLuckyBox() {
        return luckyBoxInfo != null;
    }

    public boolean isNeedShowBoxAnim() {
        return needShowBoxAnim;
    }

    public void setNeedShowBoxAnim(boolean needShowBoxAnim) {
        this.needShowBoxAnim = needShowBoxAnim;
    }
}
