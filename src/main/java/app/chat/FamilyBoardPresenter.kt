/*
 * Abstract presenter contract bound to FamilyBoardView for loading, editing, saving and clearing a
 * board, and for joining or leaving it.
 */
package app.chat

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class FamilyBoardPresenter : BasePresenter<FamilyBoardView>() {
    override fun getViewClass() = FamilyBoardView::class.java

    abstract fun loadBoard()

    abstract fun joinBoard()

    abstract fun leaveBoard()

    /**
     * The move, report, rename, delete and upload calls each take a no-argument callback for the
     * implementation to invoke.
     */
    abstract fun moveBoardItem(index: Int, callback: () -> Unit)

    abstract fun reportBoard(reason: String, callback: () -> Unit)

    abstract fun renameBoardItem(name: String, function: () -> Unit)

    abstract fun deleteBoardItem(id: String, function: () -> Unit)

    abstract fun uploadBoardImage(path: String, function: () -> Unit)

    abstract fun showBoardMenu()

    abstract fun getBoardTitle(): String

    abstract fun clearBoard()

    abstract fun saveBoard()

    abstract fun closeEditor()

    abstract fun openEditor()

    abstract fun refreshBoard()

    abstract fun setEditable(editable: Boolean)

    abstract fun setBoardVisible(visible: Boolean)
}
