package filter

import com.lorrenia.quasato.video.model.RecordFilterBean

/**
 * The image editor's filters. Filters are the video SDK's renderer, which is not rebuilt here:
 * the list is empty.
 */
object PublishEditFilterHelper {
    fun getFilterList(): List<RecordFilterBean> = emptyList()
}
