/*
 * On Android 9 and later, turns off fallback line spacing so taller fallback-font glyphs do not
 * enlarge line height.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FallbackTextView : AppCompatTextView {
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		// The method exists only from API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			setFallbackLineSpacing(false)
		}
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			setFallbackLineSpacing(false)
		}
	}
}
