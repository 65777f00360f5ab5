/*
 * A checkbox that lets an optional Intercept veto becoming checked, while unchecking always goes
 * through; the hook is dropped when the view leaves the window.
 */
package com.lorrenia.baserecord.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class CheckAdjustCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context,
  attrs) {

  var intercept: Intercept? = null

  interface Intercept {
    fun shouldIntercept(): Boolean
  }

  override fun onDetachedFromWindow() {
    intercept = null
    super.onDetachedFromWindow()
  }

  override fun setChecked(checked: Boolean) {
    if (checked && intercept?.shouldIntercept() == true) {
      return
    }
    super.setChecked(checked)
  }

}
