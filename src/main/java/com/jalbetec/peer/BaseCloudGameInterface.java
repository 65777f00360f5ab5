/*
 * Contract for a cloud and mini-game engine. It covers version and init-state queries;
 * initialization with app id, user id, token and user info; attaching a container view; refreshing
 * the token; listing games; starting and stopping a game; volume; and teardown. Initialization,
 * the game list and start/stop report their results through a Callback instead of a return value.
 */
package com.jalbetec.peer;

import android.view.ViewGroup;

import com.jalbetec.model.AMSGameInfo;
import com.jalbetec.model.AMSGameUserInfo;

import java.util.HashMap;
import java.util.List;

import callback.Callback;
import callback.GameEngineListener;

public interface BaseCloudGameInterface {
    /**
     * 获取当前版本
     */
    String getVersion();
    /**
     * Reports the engine's init state as a boolean.
     */
    boolean isInit();
    /**
     * 初始化小游戏引擎
     */
    void initMiniGameEngine(long appId, String userId, String token, AMSGameUserInfo gameUserInfo, Callback<String> callback);
    /**
     * 设置游戏容器
     */
    void setCloudGameContainer(ViewGroup container);
    /**
     * 更新游戏token
     */
    void updateToken(String token);
    /**
     * 销毁小游戏引擎
     */
    void unInit();
    /**
     * 设置小游戏引擎监听
     */
    void setGameEngineListener(GameEngineListener gameEngineListener);
    /**
     * 获取所有的游戏列表
     */
    void getAllGameList(Callback<List<AMSGameInfo>> callback);
    /**
     * 启动云游戏
     */
    void startCloudGame(String gameId, String userID, String gameToken, HashMap<String,Object> cloudExtraInfo, Callback<String> callback);

    /**
     * 停止云游戏
     */
    void stopCloudGame(String gameId, String userID, String gameToken, Callback<String> callback);
    /**
     * 设置云游戏音量
     */
    void setPlayVolume(int volume);
    /**
     * 销毁实例
     */
    void destroyInstance();

}
