package event

import com.lorrenia.quasato.feature.sing.bean.SongBean

/** A song was collected or taken out of the collected songs (its collected flag says which). */
class SongCollectEvent(private val songBean: SongBean) {
    fun getSongBean(): SongBean = songBean
}
