/*
 * Loads the template menu list once for this view-model and publishes it through LiveData, with a
 * fixed entry of type 1 always first. fetchData builds a repository from the source count and
 * passes it to the base view-model's launch together with error and success callbacks. On success
 * the response items are appended after the fixed entry. On error a short message is shown on the
 * main thread. selectedIndex and templateId are plain mutable fields for callers and are not read
 * here.
 */
package com.lorrenia.quasato.feature.publish.edit.viewmodel

import json.ConfigKey
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.HttpMethod

class PublishPAGTemplateSelectedViewModel : BaseViewModel() {
    val templates = MutableLiveData<List<PAGTemplateMenu>>()

    var selectedIndex = 0

    /**
     * Starts at -1 and is not changed anywhere in this class.
     */
    var templateId = -1L

    fun fetchData(sourceCount: Int) {
        // Skips the request once a non-empty list has been published, so repeated calls do not
        // refetch; a null or empty value lets the request go ahead.
        templates.value?.let { if (it.isNotEmpty()) return }
        // On success a null response or empty items still yields a one-element list holding only
        // the fixed type-1 entry, so observers always get at least one item.
        launch(
            baseRepository = PagTemplateRepository(sourceCount),
            error = {
                withContext(Dispatchers.Main) {
                    showShortRes(R.string.e)
                }
            },
            success = {
                val list = mutableListOf(
                    PAGTemplateMenu(0, type = 1)
                )
                it?.items?.takeIf { it.isNotEmpty() }?.let { list.addAll(it) }
                templates.value = list
            }
        )
    }

    class PagTemplateRepository(private val sourceCount: Int) : BaseRepository<PagTemplateRepository.Rsp> {
        override val req: BaseRequest
            get() = Req(sourceCount)
        override val rspClass: Class<Rsp>
            get() = Rsp::class.java

        class Req(@field:ConfigKey("source_count") @JvmField var sourceCount: Int) : BaseRequest() {
            override fun requestMode(): HttpMethod {
                return HttpMethod.GET
            }

            override fun api(): String {
                // The braced segments are left unfilled in this class.
                return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/mv/template"
            }
        }

        /**
         * items defaults to an empty list when the response object is built without it.
         */
        data class Rsp(var items: MutableList<PAGTemplateMenu> = mutableListOf()) : BaseResponse()
    }
}
