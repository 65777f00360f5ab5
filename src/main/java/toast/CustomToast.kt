/*
 * Builds a Toast whose view is an inflated custom layout with the text placed in its TextView.
 * Callers go through the companion factories, which construct a CustomToast and return only its
 * Toast, not yet shown; the wrapper itself is then dropped.
 */
package toast

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.lorrenia.quasato.core.toolkit.R

class CustomToast private constructor(context: Context, text: CharSequence?, duration: Int) {

	private val toast: Toast

	/**
	 * Resolves the string resource first, then delegates to the primary constructor.
	 */
	private constructor(context: Context, @StringRes resId: Int, duration: Int) : this(context, context.resources.getString(resId), duration)

	init {
		val layout = LayoutInflater.from(context).inflate(R.layout.a, null)
		val toastTv = layout?.findViewById<TextView>(R.id.c)
		// A null text is replaced so the TextView never receives null.
		toastTv?.text =  if (text == null) "" else (text)
		toast = Toast(context)
		toast.duration = duration
		toast.view = layout
	}

	companion object {
		fun makeTextFromRes(context: Context, @StringRes resId: Int, duration: Int): Toast = CustomToast(context, resId, duration).toast

		@JvmStatic
		fun makeText(context: Context, text: CharSequence?, duration: Int): Toast = CustomToast(context, text, duration).toast

	}

}
