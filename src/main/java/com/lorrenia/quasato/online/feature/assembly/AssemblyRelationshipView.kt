/*
 * Shows a relationship box module as two bordered avatars. The module's extra JSON string is
 * parsed into BoxRelationInfo. Its color becomes the border of both avatars, and its two profiles
 * are loaded into them. The parse chain's handle is kept so that a rebind or a detach can dispose
 * of it.
 */
package com.lorrenia.quasato.online.feature.assembly

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.live.model.BoxRelationInfo
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.AssemblyRoomModule
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import n71.o_2
import r71.b_2
import schedulers.RxSchedulers

class AssemblyRelationshipView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AssemblyBaseCommonView(context, attrs) {

    /**
     * Handle of the current parse chain. Each bind and each detach disposes of it first, so at
     * most one chain is held at a time.
     */
    private var disposable2: b_2? = null
    private val leftAvatar: AvatarView? by bindView(R.id.F2)

    private val rightAvatar: AvatarView? by bindView(R.id.k4)

    override val layoutId: Int get() = R.layout.R0

    override fun bindData(data: AssemblyRoomModule) {
        super.bindData(data)
        // Disposes of the chain from an earlier bind before starting a new one. When extra is
        // null, no new chain starts and this method leaves the avatars as they were.
        disposable2?.dispose()
        data.moduleData?.extra?.let {
            disposable2 = o_2.just(it)
                .compose(RxSchedulers.defaultSchedulers())
                .map { extra: String -> JsonUtils.parseJson(extra, BoxRelationInfo::class.java) }
                .subscribe({ boxRelationInfo ->
                    val color = ColorUtils.parseColor(boxRelationInfo?.color)
                    // Both avatars get the same parsed color with a 0.5f border argument. A null
                    // boxRelationInfo passes null for both the color and the profile.
                    leftAvatar?.let { avatar ->
                        avatar.setBorderWithColor(color, 0.5f)
                        avatar.loadAvatar(boxRelationInfo?.toProfile)
                    }

                    rightAvatar?.let { avatar ->
                        avatar.setBorderWithColor(color, 0.5f)
                        avatar.loadAvatar(boxRelationInfo?.fromProfile)
                    }

                }, {
                    // parse errors are ignored
                })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the field after disposing means the next bindData starts with no chain held.
        disposable2?.dispose()
        disposable2 = null
    }
}
