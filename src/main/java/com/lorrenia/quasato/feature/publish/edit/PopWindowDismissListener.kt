/*
 * Guide click listener whose only action is to dismiss the pop-up window it is handed.
 */
package com.lorrenia.quasato.feature.publish.edit

import com.lorrenia.quasato.feature.publish.guide.PublishPAGTemplateGuidePopWindow as PopWindow

class PopWindowDismissListener internal constructor() : PopWindow.OnGuideClickListener {
    override fun onClick(popWindow: PopWindow) {
        popWindow.dismiss()
    }
}
