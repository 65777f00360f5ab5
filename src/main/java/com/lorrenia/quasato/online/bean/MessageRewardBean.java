package com.lorrenia.quasato.online.bean;

/**
 * A room chat's reward line: its text (the tags {user_name} and {num}, and {gold_icon}/{silver_icon} for the coin
 * icons), the reward's icon and amount; userBean is the user who got it. No file of the first commit holds it: written
 * from its row (MessageRewardViewBinder).
 */
public class MessageRewardBean extends MessageBaseBean {
    public final String content;
    private final String icon;
    private final long amount;

    public MessageRewardBean(String content, String icon, long amount) {
        this.content = content;
        this.icon = icon;
        this.amount = amount;
    }

    public String getIcon() {
        return icon;
    }

    public long getAmount() {
        return amount;
    }
}
