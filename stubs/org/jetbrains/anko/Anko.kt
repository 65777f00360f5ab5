/*
 * Stand-in for Anko's layout DSL (org.jetbrains.anko:anko-sdk/-commons, JetBrains; no longer served
 * by Maven Central): only the builders and helpers the app's developer screens call. Each builder
 * makes its view, runs the block on it and adds it to the parent (an activity's builder makes it the
 * content view); lparams sets the view's layout parameters for the layout it sits in.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

/** Sets all four margins. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = leftMargin
    set(value) = setMargins(value, value, value, value)

/** Runs [block] on this view and every view under it. */
fun View.applyRecursively(block: (View) -> Unit): View {
    block(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).applyRecursively(block)
    return this
}

open class _LinearLayout(context: Context) : LinearLayout(context) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

open class _ScrollView(context: Context) : ScrollView(context) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _RadioGroup(context: Context) : RadioGroup(context) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: RadioGroup.LayoutParams.() -> Unit = {}): T {
        layoutParams = RadioGroup.LayoutParams(width, height).apply(init)
        return this
    }
}

private fun <T : View> ViewManager.build(view: T, init: T.() -> Unit): T {
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

private fun <T : View> Activity.build(view: T, init: T.() -> Unit): T {
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

private fun vertical(context: Context) = _LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    build(vertical(AnkoInternals.getContext(this)), init)

fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = build(vertical(this), init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    build(_LinearLayout(AnkoInternals.getContext(this)), init)

fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView =
    build(_ScrollView(AnkoInternals.getContext(this)), init)

fun ViewManager.seekBar(init: SeekBar.() -> Unit = {}): SeekBar = build(SeekBar(AnkoInternals.getContext(this)), init)

fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = build(TextView(AnkoInternals.getContext(this)), init)

fun ViewManager.radioGroup(init: _RadioGroup.() -> Unit = {}): RadioGroup =
    build(_RadioGroup(AnkoInternals.getContext(this)), init)

fun ViewManager.radioButton(init: RadioButton.() -> Unit = {}): RadioButton =
    build(RadioButton(AnkoInternals.getContext(this)), init)

/** Shows [text] in a short toast. */
fun Context.toast(text: CharSequence): Toast = Toast.makeText(this, text, Toast.LENGTH_SHORT).apply { show() }
