/*
 * Gson bean for a gift ranking on a profile, holding the rule title and text, a ranked user list
 * and a callback value, with plain getters and setters. callback has no SerializedName, so it maps
 * to the JSON key callback. getUserList returns the stored list itself, not a copy, so changes
 * made through it affect this bean.
 */
package com.lorrenia.quasato.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileGiftRankBean {

    private String callback;
    @SerializedName("rule_content")
    private String ruleContent;
    @SerializedName("rule_title")
    private String ruleTitle;
    @SerializedName("user_list")
    private List<ProfileGiftRankUserListBean> userList;

    public String getCallback() {
        return callback;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }

    public List<ProfileGiftRankUserListBean> getUserList() {
        return userList;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public void setUserList(List<ProfileGiftRankUserListBean> userList) {
        this.userList = userList;
    }

}
