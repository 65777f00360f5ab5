/*
 * Records the scene where follow actions happen and adds it to a "new_follow" analytics event.
 * Scene and parameters are set and cleared through TaskExecutor, and follow events arrive through
 * an EventBus subscription. Each event uses whatever scene is current when it is handled.
 * Unbinding clears only a matching scene, so a later bind from another screen is not wiped by an
 * earlier screen's unbind.
 */
package com.lorrenia.quasato.user.kit

import account.UserManager
import analytics.AnalyticsTracker
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.SceneInfo
import rx.EventBus
import tracking.AccountManager2

/**
 * scenes 新增 即 关注行为发生场景记录
 */
object FollowSceneTracker {
    private var sceneParams: Map<String, Any>? = null

    init {
        // The subscription is made when the object is first accessed; events posted before that
        // are not tracked.
        EventBus.getInstance().toObservable(FollowEvent::class.java).subscribe {
            onFollowEvent(it)
        }
    }

    private var currentScene: String = "unknown"

    /**
     * 异步绑定场景
     */
    fun bindScene2(scene: String, map: Map<String, Any>?) {
        TaskExecutor.execute {
            setSceneAsync(scene, map)
        }
    }

    /**
     * 获取当前的场景信息
     */
    fun getSceneInfos(): List<SceneInfo> {
        val list = arrayListOf<SceneInfo>()
        sceneParams?.iterator()?.let { iterator ->
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Each value is stored as its toString() text.
                list.add(SceneInfo(item.key, item.value.toString()))
            }
        }
        return list
    }

    /**
     * 异步解绑场景
     */
    fun unbindScene2(scene: String) {
        TaskExecutor.execute {
            clearSceneAsync(scene)
        }
    }

    /**
     * 获取当前的场景
     */
    fun getCurrentScene(): String {
        return currentScene
    }

    private fun trackFollow(event: FollowEvent) {
        // Null and false are both skipped; only an explicit follow is logged.
        if (event.isFollowAction == true) {
            val params: MutableMap<String, Any?> = mutableMapOf(
                "user_id" to UserManager.getUserId(),
                "target_id" to event.userID
            )
            params["scenes"] = currentScene
            // Scene parameters are added last, so keys such as "scenes" or "user_id" in them
            // replace the values set above.
            sceneParams?.let {
                params.putAll(it)
            }

            AnalyticsTracker.getInstance().logEvent(
                AccountManager2.getInstance().getCurrentPage(),
                "new_follow",
                AccountManager2.getInstance().currentSource(),
                params
            )
        }
    }

    /********************** private **********************/

    private fun setSceneAsync(scene: String, map: Map<String, Any>?) {
        currentScene = scene
        sceneParams = map
    }

    private fun clearSceneAsync(scene: String) {
        // A mismatched scene is ignored, leaving the newer binding in place.
        if (currentScene == scene) {
            currentScene = "unknown"
            sceneParams = null
        }
    }

    private fun onFollowEvent(event: FollowEvent) {
        // Analytics 关注埋点逻辑
        trackFollow(event)
    }
}
