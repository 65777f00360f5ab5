/*
 * Receives the full-size picture for PictureDetailActivity, hiding its loading view and setting
 * the cover on success or failure. On success it also opens the comment panel when the launching
 * intent's action is "action_comment_rank".
 */
package com.lorrenia.quasato.quarorix.detail.activity

import android.graphics.drawable.Drawable
import android.text.TextUtils
import w2.i_2
import x2.d_2

/**
 * PictureDetailActivity 高清图加载监听
 *
 */
class PictureLoadTarget internal constructor(
    height: Int,
    private val activity: PictureDetailActivity,
    width: Int
) : i_2<Drawable>(width, height) {

    override fun onResourceReady(model: Drawable, transition: d_2<in Drawable>?) {
        PictureDetailActivity.getLoadingViewOf(activity).hideLoading()
        PictureDetailActivity.getCoverIvOf(activity).setImageDrawable(model)
        if (TextUtils.equals("action_comment_rank", activity.intent.action))
            PictureDetailActivity.getBottomBarOf(activity).openComment()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        PictureDetailActivity.getLoadingViewOf(activity).hideLoading()
        PictureDetailActivity.getCoverIvOf(activity).setImageDrawable(errorDrawable)
    }
}
