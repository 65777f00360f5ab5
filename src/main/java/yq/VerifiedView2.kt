package yq

import com.lorrenia.quasato.core.mvp.MvpView

/** The live verification dialog: the verification's title and its rows. */
interface VerifiedView2 : MvpView {
    fun showVerifiedInfo(response: Pair<String, List<Any>>)
}
