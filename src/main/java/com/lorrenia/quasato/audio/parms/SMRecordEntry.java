package com.lorrenia.quasato.audio.parms;

/**
 * A recording's singers as the lyric views draw them: whether the user is player A, both players' avatar links and
 * whether each avatar is blurred. The chorus page sets the links as setPlayerAUrl/setPlayerBUrl; the lyric views read
 * them as getPlayerAAvatarUrl/getPlayerBAvatarUrl.
 */
public class SMRecordEntry {
    public boolean isBlurPlayAAvatar;
    public boolean isBlurPlayBAvatar;
    private boolean self;
    private String playerAAvatarUrl;
    private String playerBAvatarUrl;

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getPlayerAAvatarUrl() {
        return playerAAvatarUrl;
    }

    public void setPlayerAUrl(String url) {
        this.playerAAvatarUrl = url;
    }

    public String getPlayerBAvatarUrl() {
        return playerBAvatarUrl;
    }

    public void setPlayerBUrl(String url) {
        this.playerBAvatarUrl = url;
    }
}
