package viewmodel

import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.practicelib.bean.PracticeActionBean
import com.lorrenia.practicelib.bean.PracticeBubbleBean
import com.lorrenia.practicelib.bean.PracticeExtraChatInfo
import com.lorrenia.practicelib.bean.PracticeQuiteTopGuide
import com.lorrenia.practicelib.bean.PracticeRobotConfig
import com.lorrenia.practicelib.bean.PracticeRobotShowBean
import com.lorrenia.practicelib.network.ApiService
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.SongBean
import component.ChatComponent
import component.RobotComponent
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers
import service.ServiceBuilder
import java.util.Locale

/**
 * The practice room: its robots and what they say. The robots and their actions come from the
 * server's robot config; each thing that happens in the room (entering, singing, finishing, no
 * earphone, a message) is an action key, and the robot the action names shows its bubble and adds
 * its comments to the chat. The room page reads the title and the play state.
 */
class PracticeViewModel : ViewModel() {

    val titleLiveData = MutableLiveData<String?>()
    val playStateLiveData = MutableLiveData<Boolean>()

    val robotList = MutableLiveData<List<Any>>()
    val chatMessage = MutableLiveData<Any>()
    val robotShow = MutableLiveData<PracticeRobotShowBean?>()
    val toast = MutableLiveData<String>()
    val flyIcon = MutableLiveData<Pair<String?, Int>>()
    val quiteTopGuide = MutableLiveData<PracticeQuiteTopGuide>()
    val guideList = MutableLiveData<List<*>?>()

    /** Whether a song is being sung in the room; null before the first one. */
    var isPracticing: Boolean? = null
        private set

    private var immersive = false
    private var config: PracticeRobotConfig? = null
    private var currentSong: SongBean? = null
    private var goSingCallback: ((SongBean) -> Unit)? = null
    private var refreshCallback: (() -> Unit)? = null
    private val disposables = CompositeDisposable()

    init {
        disposables.add(ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java)
            .getRobotActionConfig(SCENE, SOURCE, "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ onConfig(it) }, { toast.value = ErrorMapper.map(it).second }))
    }

    private fun onConfig(loaded: PracticeRobotConfig) {
        config = loaded
        robotList.value = loaded.robots.orEmpty().map { RobotComponent.Model(it.key, it.key) }
        val guide = loaded.firstVisitGuide
        if (guide != null && guide.guideText.isNotEmpty()) {
            guideList.value = listOf(guide)
            trigger(PracticeActionBean.KEY_FIRST_ENTER_ROOM)
        } else {
            trigger(PracticeActionBean.KEY_ENTER_ROOM)
        }
    }

    fun setImmersive(immersive: Boolean) {
        this.immersive = immersive
    }

    fun setRefreshCallback(callback: () -> Unit) {
        refreshCallback = callback
    }

    fun setGoSingCallback(callback: (SongBean) -> Unit) {
        goSingCallback = callback
    }

    fun onRobotClick(model: RobotComponent.Model, goSing: (SongBean) -> Unit) {
        trigger(PracticeActionBean.KEY_CLICK_ROBOT_CHOOSE_SONG, model.key)
        currentSong?.let(goSing)
    }

    fun onSingStart(song: SongBean) {
        isPracticing = true
        currentSong = song
        titleLiveData.value = song.title
        trigger(PracticeActionBean.KEY_CLICK_SING)
    }

    fun onSingingScoreChange(song: SongBean, score: Int, total: Int) {
        currentSong = song
    }

    fun onSingEnd(song: SongBean, scoreMax: Int, scoreAll: Int) {
        isPracticing = false
        currentSong = song
        trigger(PracticeActionBean.KEY_SING_END)
    }

    fun onWithoutEarphone() {
        trigger(PracticeActionBean.KEY_NOT_EARPHONE)
    }

    /** Singing stopped before the end: the robots say so, and the song is offered again. */
    fun onStopRecording(jump: (String, SongBean?) -> Unit) {
        isPracticing = false
        trigger(PracticeActionBean.KEY_NOT_SING)
        currentSong?.let { jump("", it) }
    }

    /** The recording page closed: the robots say so, and the song is there to sing again. */
    fun onCloseRecordingPage(jump: (String, SongBean?) -> Unit) {
        isPracticing = false
        trigger(PracticeActionBean.KEY_SING_UNTRANS, song = currentSong, onButton = { jump("", currentSong) })
    }

    fun sendMessage(message: CharSequence) {
        chatMessage.value = ChatComponent.Model(null, message)
    }

    fun stopPlayback() {
        if (playStateLiveData.value != false) playStateLiveData.value = false
    }

    /** The action of [key] (of [robotKey], when given) happens: its robot's bubble and comments. */
    private fun trigger(key: String, robotKey: String? = null, song: SongBean? = null, onButton: (() -> Unit)? = null) {
        val action = config?.actions.orEmpty().firstOrNull { it.key == key && (robotKey == null || it.robotKey == robotKey) } ?: return
        action.commentTexts.orEmpty().forEach { chatMessage.value = ChatComponent.Model(action.robotKey, it) }
        val bubble = action.bubble ?: return
        val text = bubble.texts?.let { it[Locale.getDefault().language] ?: it[PracticeBubbleBean.KEY_OTHER] } ?: return
        val button = onButton ?: song?.let { s -> { goSingCallback?.invoke(s) } }
        val span = button?.let {
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    it()
                }
            }
        }
        robotShow.value = PracticeRobotShowBean(action.robotKey, text, bubble.timeMs,
            PracticeExtraChatInfo(bubble.buttonText, span, bubble.bubbleStyle, song))
    }

    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val SCENE = "practice"
        const val SOURCE = "karaoke"
    }
}
