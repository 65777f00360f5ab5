package listener

import com.lorrenia.chatlib.bean.ChatGameTruthQuestionTabBean

/** Told by a truth-game questions page when its change-tab row is tapped, with the page's tab. */
interface FragmentListener {
    fun onChangeTab(tabBean: ChatGameTruthQuestionTabBean?)
}
