package com.anythink.nativead.api

import android.view.View

/** Stand-in for the TopOn ad SDK's ATNativePrepareInfo (an ad service, not rebuilt): the views of a drawn ad that take its clicks. */
class ATNativePrepareInfo {
    var clickViewList: List<View>? = null
}
