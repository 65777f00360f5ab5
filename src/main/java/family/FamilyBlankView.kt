package family

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * description: 家族页空白页面
 */
interface FamilyBlankView : MvpView {
}
