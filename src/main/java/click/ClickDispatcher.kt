package click

import android.view.View

/** Hands a view's taps to an action: `ClickDispatcher.from(view).onClick { ... }`. */
class ClickDispatcher private constructor(private val view: View) {

    fun onClick(action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }

    /** [onClick] under the name the language rows call. */
    fun setOnClick(action: (View) -> Unit) = onClick(action)

    companion object {
        fun from(view: View): ClickDispatcher = ClickDispatcher(view)

        /** [from] under the name the sing language rows call. */
        fun of(view: View): ClickDispatcher = from(view)
    }
}
