package com.lorrenia.quasato.core.view

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The bottom sheet dialog the app's sheets (inputs, half-screen chat) are shown in. */
open class BaseBottomSheetDialog @JvmOverloads constructor(context: Context, theme: Int = 0) :
    BottomSheetDialog(context, theme)
