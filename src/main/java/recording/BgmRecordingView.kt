package recording

import com.lorrenia.quasato.general.base.PageView
import com.quasato.lorrenia.capturelib.talrivia.component.BgmComponent.BgmItem

/** The capture module's music list (BaseBgmRecordingFragment): the list, and the state of the row whose music is previewed. */
interface BgmRecordingView : PageView {
    /** The row's music is loading. */
    fun updatePlaying(item: BgmItem?)

    /** The row's music plays. */
    fun refreshSelection(item: BgmItem?)

    /** The row's music stopped. */
    fun onItemDeselect(item: BgmItem?)
}
