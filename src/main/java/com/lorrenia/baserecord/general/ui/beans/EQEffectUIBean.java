/*
 * Holds one equalizer preset for the UI: a type, a name, a default and an edit icon id, and LEN
 * float parameters in an array the bean owns. The constructors and updateParam copy values into
 * that array, getParam returns the same array, and getParamsString joins its values with commas.
 */
package com.lorrenia.baserecord.general.ui.beans;

public class EQEffectUIBean {

    private static final int LEN = 10;

    private String mEQType;
    private String mEQName;
    private int mEQIEditIcon;
    private int mEQDefaultIcon;
    private float[] mParam = new float[LEN];

    /**
     * Uses the one id for both the default and the edit icon.
     */
    public EQEffectUIBean(String mEQType, String mEQName, int mEQResId, float[] param) {
        this(mEQType, mEQName, mEQResId, mEQResId, param);
    }

    public EQEffectUIBean(String mEQType, String mEQName, int mEQDefaultIcon, int mEQIEditIcon, float[] param) {
        this.mEQType = mEQType;
        this.mEQName = mEQName;
        this.mEQDefaultIcon = mEQDefaultIcon;
        this.mEQIEditIcon = mEQIEditIcon;
        // param must hold at least LEN values; any values past LEN are ignored.
        System.arraycopy(param, 0, mParam, 0, LEN);
    }

    public int getEQDefaultIcon() {
        return mEQDefaultIcon;
    }

    public int getEQIEditIcon() {
        return mEQIEditIcon;
    }

    public String getEQName() {
        return mEQName;
    }

    public String getEQType() {
        return mEQType;
    }

    public float[] getParam() {
        return mParam;
    }

    public String getParamsString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mParam[0]);
        for (int index = 1; index < LEN; index++) {
            stringBuilder.append(",").append(mParam[index]);
        }
        return stringBuilder.toString();
    }

    public void updateParam(float[] param) {
        System.arraycopy(param, 0, mParam, 0, LEN);
    }
}
