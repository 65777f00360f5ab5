/*
 * Receives the user actions that CommentAdapter reports for comment rows, with one method per
 * gesture. As a route interceptor it is also handed to the name view to intercept its routes.
 */
package com.lorrenia.quasato.newdetail.component

import com.lorrenia.quasato.newdetail.model.UniComment
import app.deeplink.DeeplinkRouter

interface CommentActionCallback : DeeplinkRouter.RouteInterceptor {
    /**
     * 点击评论
     */
    fun onItemClick(comment: UniComment)

    /**
     * 点击喜欢状态改变
     */
    fun onLikeChanged(like: UniComment)

    /**
     * 点击用户名
     */
    fun onNameClick(comment: UniComment)

    /**
     * 评论曝光
     */
    fun onItemExposed(comment: UniComment)

    /**
     * 点击头像
     */
    fun onAvatarClick(comment: UniComment)

    /**
     * 长按评论
     */
    fun onItemLongClick(comment: UniComment)
}
