package com.lorrenia.quasato.core.toolkit.ext

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Listens, while this fragment lives, for the results its sibling pages set under [requestKey]. */
fun Fragment.addFragmentResultListener(requestKey: String, listener: (String, Bundle) -> Unit) {
    parentFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle -> listener(key, bundle) }
}
