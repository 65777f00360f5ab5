/*
 * MvpView contract through which a board presenter shows the board, its name, and its loading,
 * edit, join and error states.
 */
package app.chat

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familyinterface.bean.FamilyBoardBean

interface FamilyBoardView : MvpView {
    fun showBoard(board: FamilyBoardBean?)

    fun hideBoardLoading()

    fun onBoardUpdated()

    fun setBoardEnabled(editable: Boolean)

    fun setJoinable(joinable: Boolean)

    /**
     * Takes a numeric code alongside an optional message.
     */
    fun showRankError(code: Int, message: String?)

    fun showMessage(message: String?)

    fun onBoardLoaded()

    fun onBoardCleared()

    fun onBoardLeft()

    fun showBoardName(boardName: String?)

    fun showBoardDialog()
}
