/*
 * Loads the report reasons for a type as LiveData and sends a report as a map of multipart text
 * parts and image file parts. Both requests run on the io scheduler and deliver on the main
 * thread. Each submit sets submitResult once, with a success, an API error with its code, or a
 * fixed network-error message.
 */
package com.lorrenia.quasato.reported

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.google.gson.Gson
import com.lorrenia.quasato.chatinterfacelib.bean.ChatSelectBean
import com.lorrenia.quasato.core.network.model.ApiResults
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import model.ContestResponse
import network.ResponseCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit.livedata.toLiveDataResults
import java.io.File

/**
 * The report pages' data: the reasons of a report type from the API, and a report sent to it (the
 * reason, what is reported, the description, the chosen chat messages and the screenshots' files).
 */
class ReportViewModel : ViewModel() {

    /**
     * Observers see only the latest submit outcome; each call replaces the previous one.
     */
    val submitResult = MutableLiveData<ApiResults<Any?>>()

    /**
     * Each call starts a new request and returns a new LiveData.
     */
    fun getReportReasons(type: Int): LiveData<ApiResults<EntityReportReason>> =
        ApiClient.get().getApiService().getReportReasonsByType(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toLiveDataResults()

    fun submitReport(
        reasonId: Int, reportType: Int, reportSource: String, smId: String, recordingId: String,
        smType: String, contentGrade: Int, desc: String, chatList: List<ChatSelectBean>?, photoList: List<String>
    ) {
        // Insertion order is kept, so the parts are sent in the order they are added below.
        val params = LinkedHashMap<String, RequestBody>()
        params["report_type"] = text(reportType.toString())
        params["reason_id"] = text(reasonId.toString())
        params["id"] = text(reportSource)
        params["sm_id"] = text(smId)
        params["recording_id"] = text(recordingId)
        params["sm_type"] = text(smType)
        params["content_grade"] = text(contentGrade.toString())
        params["desc"] = text(desc)
        // The chat messages are sent as one JSON text part, and only when there is at least one.
        if (!chatList.isNullOrEmpty()) {
            params["chat_list"] = text(Gson().toJson(chatList))
        }
        photoList.forEachIndexed { index, path ->
            val file = File(path)
            // The key carries the file name into the part header. For index 0 and path
            // "/x/shot.png", the key is pic_0"; filename="shot.png, so the header reads
            // name="pic_0"; filename="shot.png".
            params["pic_$index\"; filename=\"${file.name}"] = file.asRequestBody("image/*".toMediaTypeOrNull())
        }
        ApiClient.get().getApiService().postReport(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onSuccess(t: ContestResponse?) {
                    submitResult.value = ApiResults.success(t)
                }

                override fun onApiError(code: Int, message: String?) {
                    submitResult.value = ApiResults.apiError(code, message)
                }

                override fun onNetError(tr: Throwable?) {
                    // The throwable is not passed on; observers get only the network_error string.
                    submitResult.value = ApiResults.networkError(ResourceUtils.getString(R.string.network_error))
                }
            })
    }

    /**
     * Every plain field is sent as a text/plain part.
     */
    private fun text(value: String): RequestBody = value.toRequestBody("text/plain".toMediaTypeOrNull())
}
