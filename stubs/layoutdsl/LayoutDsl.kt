/*
 * Stand-in for an Anko-style layout DSL's internals (the view factories, context wrapping and view adding that
 * compiled Anko builders call; no longer served by Maven Central), which the developer pages call under the short
 * names ec1/dslcore/layoutbuilder.ViewBuilder, cc1/viewdsl/layoutdsl view factories and dc1/toolbardsl.ToolbarFactory
 * (their imports name this one package). Only the members those pages call: each factory makes a plain Android view
 * on the context it is given (some versions take the context, others return the factory); the page sets its layout
 * parameters and adds it to its parent.
 */
package layoutdsl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar

/** Wraps contexts, adds views and sets an activity's content. */
object ViewBuilder {
    /** The context a view is made on: the given one, or wrapped in [theme] when one is given. */
    fun wrapContext(context: Context, theme: Int): Context =
        if (theme == 0) context else ContextThemeWrapper(context, theme)

    fun createContext(context: Context, theme: Int): Context = wrapContext(context, theme)

    /** The context of a parent view (children are made on it). */
    fun getContext(view: View): Context = view.context

    fun contextOf(view: View): Context = view.context

    fun addView(parent: ViewGroup, child: View) = parent.addView(child)

    /** Makes [view] the activity's content. */
    fun setContentView(activity: Activity, view: View) = activity.setContentView(view)

    fun addContentView(activity: Activity, view: View) = activity.setContentView(view)

    /** Runs [block] on [view] and every view under it. */
    fun applyRecursively(view: View, block: (View) -> Unit) {
        block(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) applyRecursively(view.getChildAt(i), block)
    }

    fun setToolbarAction(view: View, block: (View) -> Unit) = applyRecursively(view, block)

    /** Starts [cls] with the given extras (String, Int, Long, Boolean or other values as text). */
    fun startActivity(context: Context, cls: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        val intent = Intent(context, cls)
        for ((key, value) in params) when (value) {
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            null -> intent.putExtra(key, null as String?)
            else -> intent.putExtra(key, value.toString())
        }
        context.startActivity(intent)
    }
}

/** A vertical linear layout. */
open class VerticalLayout(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }
}

object ViewFactory {
    fun verticalLayout(context: Context): VerticalLayout = VerticalLayout(context)

    fun verticalLayout(): (Context) -> VerticalLayout = ::VerticalLayout
}

object LayoutSizes {
    fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun setTopMargin(params: ViewGroup.MarginLayoutParams, px: Int) {
        params.topMargin = px
    }

    /** Sets all four margins. */
    fun setMargin(params: ViewGroup.MarginLayoutParams, px: Int) = params.setMargins(px, px, px, px)
}

object ScrollLayoutFactory {
    fun scrollView(context: Context): ScrollView = ScrollView(context)

    fun frameContainer(): (Context) -> ScrollView = ::ScrollView

    fun radioGroup(context: Context): RadioGroup = RadioGroup(context)

    fun radioGroup(): (Context) -> RadioGroup = ::RadioGroup

    fun relativeLayout(): (Context) -> RelativeLayout = ::RelativeLayout
}

object TextViewFactory {
    fun textView(context: Context): TextView = TextView(context)

    fun textView(): (Context) -> TextView = ::TextView

    fun radioButton(context: Context): RadioButton = RadioButton(context)

    fun radioButtonView(): (Context) -> RadioButton = ::RadioButton

    fun checkBoxView(): (Context) -> CheckBox = ::CheckBox

    fun spinnerView(): (Context) -> Spinner = ::Spinner

    /** A plain view, drawn by its background (a divider line). */
    fun dividerView(): (Context) -> View = ::View
}

/** Density-independent pixels to pixels. */
object DpUtils {
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    fun toPx(context: Context, dp: Int): Int = dpToPx(context, dp)

    fun dip(context: Context, dp: Int): Int = dpToPx(context, dp)
}

object ToolbarFactory {
    fun toolbar(context: Context): Toolbar = Toolbar(context)

    fun titleToolbar(): (Context) -> Toolbar = ::Toolbar
}
