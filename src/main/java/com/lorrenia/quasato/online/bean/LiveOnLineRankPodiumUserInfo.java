package com.lorrenia.quasato.online.bean;

import java.util.List;

/** The podium row of a rank list: its first three users. */
public class LiveOnLineRankPodiumUserInfo {
    private List<LiveOnLineRankUserInfo> list;

    public List<LiveOnLineRankUserInfo> getList() {
        return list;
    }

    public void setList(List<LiveOnLineRankUserInfo> list) {
        this.list = list;
    }
}
