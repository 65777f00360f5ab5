package com.lorrenia.quasato.familylib.bean;

import com.google.gson.annotations.SerializedName;

import abtest.AbTestManager;

/**
 * The daily task rewards' A/B test (the remote settings "Dailytask_rewards_ad" for the check-in's ad,
 * "Dailytask_rewards_ad2" for the other tasks' ads): its group, which the reward requests carry, and
 * whether a watched ad's reward is drawn on the prize wheel rather than shown in the plain reward dialog.
 */
public class DailyTaskAbTestBean {

    /** The group that draws rewards on the wheel (no file gives the groups' numbers: a guess). */
    private static final int IXTA_TRO_GROUP = 1;

    @SerializedName("ab_type")
    private int abType;

    public int getAbType() {
        return abType;
    }

    public boolean isIxtaTroReward() {
        return abType == IXTA_TRO_GROUP;
    }

    /** The test's setting under [key]; a user outside the test gets an empty one (the plain reward dialog). */
    public static DailyTaskAbTestBean getAbConfig(String key) {
        DailyTaskAbTestBean bean = AbTestManager.getTestElement(key, DailyTaskAbTestBean.class);
        return bean != null ? bean : new DailyTaskAbTestBean();
    }
}
