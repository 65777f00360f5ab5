/*
 * Wraps the shared avatar view so a Hippy page can host it, keeping the gesture dispatcher the
 * framework assigns and passing it every touch the view receives.
 */
package com.lorrenia.quasato.feature.hippy.views.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView

/**
 * 承接宿主层的 avatarView
 */
class DynamicAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : StableAvatarView(context, attrs, defStyleAttr), HippyViewBase {

    private var nativeGestureDispatcher: NativeGestureDispatcher? = null

    override fun getGestureDispatcher(): NativeGestureDispatcher? = nativeGestureDispatcher

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
        nativeGestureDispatcher = dispatcher
    }

    /**
     * Returns true when either the avatar view's own handling or the dispatcher consumes the
     * event; a missing dispatcher counts as not consumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 不短路，手势分发器总能收到事件
        return super.onTouchEvent(event) or (nativeGestureDispatcher?.handleTouchEvent(event) ?: false)
    }
}
