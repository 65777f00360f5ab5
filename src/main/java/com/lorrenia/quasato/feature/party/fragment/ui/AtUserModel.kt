/*
 * Fetches a game's package URLs from resource-info, then downloads the packages in order on the IO
 * dispatcher and unpacks each into the game through GameResourceManager. Once all are unpacked, it
 * marks the game ready. The state gets a Progress after each package and Success at the end. It
 * gets Failed(0) on a request error, an empty URL list, or any exception while downloading,
 * unpacking or marking.
 */
package com.lorrenia.quasato.feature.party.fragment.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import game.GameResourceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * The game download dialog's model: asks the server for a game's resource packages, downloads and
 * unpacks each into the game's folder, and tells the progress (the share of packages done), then
 * the success or the failure (errorType 0: the game's own resources).
 */
class AtUserModel : BaseViewModel() {

    sealed class State {
        object Success : State()
        class Failed(val errorType: Int) : State()
        class Progress(val progress: Float) : State()
    }

    private val state = MutableLiveData<State>()
    val downloadState: LiveData<State> = state

    fun loadGameInfo(gameName: String) {
        launch(GameInfoRepository(gameName), error = { state.value = State.Failed(0) }, success = { info ->
            val urls = info.urls.orEmpty()
            if (urls.isEmpty()) {
                state.value = State.Failed(0)
                // Leaves only the success block, so nothing is downloaded.
                return@launch
            }
            download(gameName, urls)
        })
    }

    private fun download(gameName: String, urls: List<String>) {
        viewModelScope.launch {
            try {
                // The packages are handled one at a time; an exception at one stops the rest.
                // Packages already unpacked are left as they are, and the game is not marked
                // ready.
                urls.forEachIndexed { index, url ->
                    withContext(Dispatchers.IO) {
                        URL(url).openStream().use { GameResourceManager.unpack(gameName, it) }
                    }
                    // Set on the main thread after each package's IO block returns; with 4 URLs
                    // the values are 0.25, 0.5, 0.75 and 1.0.
                    state.value = State.Progress((index + 1).toFloat() / urls.size)
                }
                // Reached only after every package has been unpacked without an exception.
                withContext(Dispatchers.IO) { GameResourceManager.markReady(gameName) }
                state.value = State.Success
            } catch (e: Exception) {
                // Replaces any Progress already reported, so the observer sees a failure even
                // after partial progress.
                state.value = State.Failed(0)
            }
        }
    }

    class GameInfo : BaseResponse() {
        @SerializedName("name") @JvmField var name: String? = null
        @SerializedName("urls") @JvmField var urls: List<String>? = null
    }

    class GameInfoRepository(gameName: String) : BaseRepository<GameInfo> {
        override val req: BaseRequest = GameInfoReq(gameName)
        override val rspClass: Class<GameInfo> = GameInfo::class.java
    }

    class GameInfoReq(@SerializedName("game_name") @JvmField val gameName: String) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/game/resource-info"
    }
}
