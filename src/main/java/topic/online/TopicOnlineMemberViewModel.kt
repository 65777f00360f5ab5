/*
 * Exposes one query: getOnlineMembers builds the API call for a topic id and returns its
 * toLiveData result, so each call starts a new request and returns a new LiveData.
 */
package topic.online

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core.MelodiApplication
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicOnlineMemberPaginationModel
import com.lorrenia.quasato.core.network.model.ApiResult
import retrofit.livedata.toLiveData

class TopicOnlineMemberViewModel : ViewModel() {

    fun getOnlineMembers(topicId: String?): LiveData<ApiResult<TopicOnlineMemberPaginationModel>> {
        return MelodiApplication.getWorkConfiguration().apiClient.getApiService().getOnlineMember(topicId).toLiveData()
    }

}
