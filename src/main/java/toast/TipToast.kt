package toast

import com.lorrenia.quasato.core.toolkit.ToastUtils

/** A short tip shown as the app's toast. */
object TipToast {
    @JvmStatic
    fun show(text: CharSequence?) = ToastUtils.showToastMessage(text)
}
