/*
 * Page view contract adding bonus-text display and an empty state.
 */
package app.messagecenter

import com.lorrenia.quasato.familyinterface.bean.NewComerBonusText
import com.lorrenia.quasato.general.base.PageView

interface NewComerBonusView : PageView {
    fun showBonusText(text: NewComerBonusText)

    fun showEmpty()
}
