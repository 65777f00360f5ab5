package quizserver

import api.ApiServiceHolder
import com.lorrenia.quasato.ktv.network.ApiService

/** The room modes' API calls, as the quiz server serves them (the party rooms' API service). */
object QuizServerApiManager {
    fun getApi(): ApiService = ApiServiceHolder.apiService
}
