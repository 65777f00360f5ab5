/*
 * Holds the invitation's seven text fields as plain properties: each setter stores its argument as
 * given and each getter returns it, with no checks or defaults, so every field reads null until
 * its setter runs.
 */
package com.lorrenia.chatlib.bean.message;

import io.rong.imlib.model.MessageContent;

/**
 * An invitation to become soulmates as a chat screen builds it: who invites, whom (with the
 * avatar and name shown), the card's text and button, and the link the button opens.
 */
public class InviteSoulmateMessage extends MessageContent {

    /**
     * The inviter's user id, kept as text; nothing here checks it against acceptUserId.
     */
    private String inviteUserId;
    private String acceptUserId;
    /**
     * The avatar and name belong to the invited user (acceptUserId), not the inviter.
     */
    private String acceptUserAvatar;
    private String acceptUserName;
    /**
     * The card's body text and its button label; inviteDeeplink is what that button opens.
     */
    private String inviteDesc;
    private String inviteBtn;
    private String inviteDeeplink;

    public String getInviteUserId() {
        return inviteUserId;
    }

    /**
     * Stores the value unchanged, including null or an empty string.
     */
    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public String getAcceptUserAvatar() {
        return acceptUserAvatar;
    }

    public void setAcceptUserAvatar(String acceptUserAvatar) {
        this.acceptUserAvatar = acceptUserAvatar;
    }

    public String getAcceptUserName() {
        return acceptUserName;
    }

    public void setAcceptUserName(String acceptUserName) {
        this.acceptUserName = acceptUserName;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }

    public void setInviteDesc(String inviteDesc) {
        this.inviteDesc = inviteDesc;
    }

    public String getInviteBtn() {
        return inviteBtn;
    }

    public void setInviteBtn(String inviteBtn) {
        this.inviteBtn = inviteBtn;
    }

    public String getInviteDeeplink() {
        return inviteDeeplink;
    }

    public void setInviteDeeplink(String inviteDeeplink) {
        this.inviteDeeplink = inviteDeeplink;
    }
}
