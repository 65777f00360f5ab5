package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.sing.component.SingSelectLanguageComponent

/** The sing language picker as its presenter drives it: the languages loaded, a refused request, a lost connection. */
interface LanguageSelectView : MvpView {
    fun setLanguageList(data: List<SingSelectLanguageComponent.LanguageModel>)

    fun onApiError(code: Int, message: String?)

    fun onNetError()
}
