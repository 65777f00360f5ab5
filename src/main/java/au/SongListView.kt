/*
 * View for a props list with an optional selected position (null by default), errors and song load
 * results.
 */
package au

import com.lorrenia.quasato.core.mvp.MvpView
import getUserBank.MomentsHeaderCountViewHolder

interface SongListView : MvpView {
    fun showPropsList(data: List<MomentsHeaderCountViewHolder.DetailListener>, selectPos: Int? = null)
    fun showError(t: Throwable)
    fun onSongLoaded(playCount: Int, position: Int, reward: String?)
}
