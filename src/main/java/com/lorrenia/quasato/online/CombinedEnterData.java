/*
 * Holds two users entering a room together and the intimacy badge between them, with no logic of
 * its own: each field is only read and written through its getter and setter, and until set, each
 * object is null, intimacyLevel is 0 and heightLevel is false.
 */
package com.lorrenia.quasato.online;

import com.lorrenia.quasato.user.model.IntimateTokenModel;
import com.lorrenia.quasato.user.model.UserModel;

/** Two users entering a room together: who entered, with whom, and their intimacy badge. */
public class CombinedEnterData {
    /**
     * The user who entered; targetUser is the one entered with.
     */
    private UserModel entryUser;
    private UserModel targetUser;
    private String intimacyIcon;
    /**
     * Starts at 0 when never set, so an unset level cannot be told apart from a level of 0.
     */
    private int intimacyLevel;
    private String intimacyLevelText;
    private String intimacyLevelBg;
    private IntimateTokenModel intimateToken;
    /**
     * Read through isHeightLevel, the JavaBean form for a boolean property.
     */
    private boolean heightLevel;

    public UserModel getEntryUser() { return entryUser; }
    public void setEntryUser(UserModel entryUser) { this.entryUser = entryUser; }
    public UserModel getTargetUser() { return targetUser; }
    public void setTargetUser(UserModel targetUser) { this.targetUser = targetUser; }
    public String getIntimacyIcon() { return intimacyIcon; }
    public void setIntimacyIcon(String intimacyIcon) { this.intimacyIcon = intimacyIcon; }
    public int getIntimacyLevel() { return intimacyLevel; }
    public void setIntimacyLevel(int intimacyLevel) { this.intimacyLevel = intimacyLevel; }
    public String getIntimacyLevelText() { return intimacyLevelText; }
    public void setIntimacyLevelText(String intimacyLevelText) { this.intimacyLevelText = intimacyLevelText; }
    public String getIntimacyLevelBg() { return intimacyLevelBg; }
    public void setIntimacyLevelBg(String intimacyLevelBg) { this.intimacyLevelBg = intimacyLevelBg; }
    public IntimateTokenModel getIntimateToken() { return intimateToken; }
    public void setIntimateToken(IntimateTokenModel intimateToken) { this.intimateToken = intimateToken; }
    public boolean isHeightLevel() { return heightLevel; }
    public void setHeightLevel(boolean heightLevel) { this.heightLevel = heightLevel; }
}
