/*
 * Submits a game report to the API as named text/plain parts, logs an analytics click with the
 * description, and shows a toast for the outcome. The subscription's disposable is kept so that
 * onCleared can dispose it.
 */
package com.lorrenia.ktvlib.game.viewmodel

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import api.ApiClient
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import net.RxSchedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import response.ContestResponse
import rx.Disposable

class ReportViewModel : ViewModel() {
   private var reportDisposable: Disposable? = null

   private fun submitReport(params: Map<String, RequestBody>) {
      val callback = ReportCallback()
      // The disposable is taken from the callback before subscribing. Only the latest report is
      // kept for onCleared.
      reportDisposable = callback.getDisposable()
      ApiClient.get().getApiService().postReport(params).compose(RxSchedulers.applySchedulers()).subscribe(callback)
   }

   /**
    * Wraps plain text as a text/plain request part.
    */
   private fun toTextBody(text: String): RequestBody {
      val body: RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), text)
      return body
   }

   override fun onCleared() {
      val disposable = reportDisposable
      if (disposable != null) {
         disposable.dispose()
      }

      super.onCleared()
   }

   /**
    * report_type is always "5". A null message is sent and tracked as an empty description.
    */
   fun reportGame(message: String?) {
      val params = LinkedHashMap<String, RequestBody>()
      params.put("report_type", toTextBody("5"))
      params.put("desc", toTextBody(if (message != null) message else ""))
      val trackParams = HashMap<String, Any>()
      trackParams.put("desc", if (message != null) message else "")
      AnalyticsTracker.getInstance().logClick("party_room", "game_report", "", trackParams)
      this.submitReport(params)
   }

   companion object

   /**
    * An API error shows the server message only when one is present. A network error shows a
    * generic text, and success shows a fixed confirmation.
    */
   class ReportCallback : ResponseCallback<ContestResponse>() {
      override fun onApiError(code: Int, message: String?) {
         if (message != null) {
            ToastUtils.showShort(message)
         }
      }

      override fun onNetError(tr: Throwable) {
         ToastUtils.showShort(ResourceUtils.getString(R.string.common_network_error))
      }

      override fun onFinish() {
      }

      override fun onSuccess(data: ContestResponse?) {
         ToastUtils.showShort(ResourceUtils.getString(R.string.common_report_success))
      }
   }
}
