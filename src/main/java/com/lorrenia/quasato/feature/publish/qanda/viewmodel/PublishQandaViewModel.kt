/*
 * Loads questions through PublishQandaRepository and publishes a chosen medium under the current
 * question, reporting through live values. Each successful load appends the item's id to recentIds
 * and replaces qandaLive. Publishing reads qandaLive for the post text and topics, and keeps the
 * draft id from stage 2 for each question and medium pair until stage 5.
 */
package com.lorrenia.quasato.feature.publish.qanda.viewmodel

import androidx.lifecycle.MutableLiveData as z_2
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.qanda.repository.PublishQandaRepository
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.publish.utils.PublishUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.UserManager

class PublishQandaViewModel : BaseViewModel() {
    private val recentIds = arrayListOf<Long>()

    /**
     * Keyed by "questionId_mediumId", for example "7_42". With no question loaded, the key starts
     * with "null", as in "null_42".
     */
    private val draftIds = hashMapOf<String, Long>()

    val mediumLive = z_2<MediumBean>()

    val loadingLive = z_2<Triple<Boolean, String, String>>(
        Triple(false, "", ""))

    val questionCountLive = z_2<Int>()

    val qandaLive = z_2<PublishQandaRepository.QandaItem>()

    val publishResultLive = z_2<Pair<Int, Long>>()

    fun getQuestion(questionId: Long? = null) {
        // take(5) sends the first five ids ever added, in insertion order, not the latest five.
        launch(PublishQandaRepository(questionId, recentIds.take(5).toLongArray()),
            error = { loadingLive.setValue(Triple(true, it.first, it.second)) },
            success = {
                if (questionId == null) questionCountLive.setValue((questionCountLive.getValue() ?: 0) + 1)
                it?.qanda?.let {
                    recentIds.add(it.id)
                    qandaLive.setValue(it)
                }
                loadingLive.setValue(Triple(false, "", ""))
            })
    }

    /** Asks for another question than the ones shown. */
    fun refresh() = getQuestion()

    fun publishMedium(medium: MediumBean) {
        val uri = medium.uri ?: return
        val qanda = qandaLive.getValue()
        val key ="${qanda?.id}_${medium.id}"
        // -1 means no draft exists yet. The callback assigns this captured variable at stage 2, so
        // stage 5 pairs the result with that id.
        var draftId = draftIds[key] ?: -1L

        showShortRes(R.string.publishing)
        PublishUtils.publish(listOf(uri), qanda?.postText, UserManager.getToken() ?: "", UserManager.userId, draftId, qanda?.topics)
        { stage: Int, isSuccess: Boolean, data: Any? ->
            withContext<Unit>(Dispatchers.Main) {
                if (!isSuccess) {
                    showShortRes(R.string.publish_failed)
                } else {
                    // stage 2 delivers the saved draft id, stage 5 the final result
                    when (stage) {
                        2 -> {
                            draftId = data as Long
                            draftIds[key] = draftId
                        }
                        5 -> {
                            val result = data as Int
                            draftIds.remove(key)
                            publishResultLive.setValue(result to draftId)
                        }
                    }
                }
            }
        }
    }
}
