package androidx.activity

/** [OnBackPressedDispatcher.onBackPressed] under the short name the capture preview page calls it by. */
fun OnBackPressedDispatcher.m() = onBackPressed()
