package floatnotify

import android.view.animation.Animation

/**
 * A notice that floats in over a room's screen for a while and leaves by itself; the room shows
 * one at a time, the higher [priority] first.
 */
interface FloatNotifyView {
    /** True while the notice is on screen, from its slide-in until it has left. */
    fun isAttached(): Boolean

    /** Slides the notice in; [listener] hears its start and, once it has left, its end. */
    fun show(listener: Animation.AnimationListener?)

    fun priority(): Int = 0
}
