/*
 * PageView extension adding an onFail callback that receives error text.
 */
package family

import com.lorrenia.quasato.general.base.PageView

/**
 * description:家族分享 UI
 */

interface FamilyTabView : PageView {

    fun onFail(errMsg: String)

}
