/*
 * Plain model of a game entry: id, name, list of mode codes, description and thumbnail. It has a
 * full constructor, an empty constructor and a ToStringMap-based toString.
 */
package com.jalbetec.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

import util.ToStringMap;

@Keep
public class AMSGameInfo {
    /**
     * 游戏ID
     */
    public String miniGameId;
    /**
     * 游戏名称
     */
    public String mgName;
    /**
     * 游戏模式
     */
    public List<Integer> gameMode;
    /**
     * 游戏描述
     */
    public String desc;
    /**
     * 游戏缩略图
     */
    public String thumbnail;

    @NonNull
    @Override
    public String toString() {
        ToStringMap map = new ToStringMap();
        map.put("miniGameId", miniGameId);
        map.put("mgName", mgName);
        // The list object itself is passed to the map, so the output depends on how ToStringMap
        // renders a List.
        map.put("gameMode", gameMode);
        map.put("desc", desc);
        map.put("thumbnail", thumbnail);
        return map.toString();
    }

    public AMSGameInfo(String miniGameId, String mgName, List<Integer> gameMode, String desc, String thumbnail) {
        this.miniGameId = miniGameId;
        this.mgName = mgName;
        // Keeps the caller's list reference, so later changes to that list appear in this object.
        this.gameMode = gameMode;
        this.desc = desc;
        this.thumbnail = thumbnail;
    }

    /**
     * Leaves every field null.
     */
    public AMSGameInfo() {
    }
}
