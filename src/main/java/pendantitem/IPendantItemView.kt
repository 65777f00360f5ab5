package pendantitem

import com.lorrenia.live.model.PendantInfoModel

/** A page of the pendant pager: shows its pendant, plays while it is the current page and pauses otherwise. */
interface IPendantItemView {
    fun bind(pendantInfoModel: PendantInfoModel)

    fun activate() {}

    fun pause() {}

    fun resume() {}
}
