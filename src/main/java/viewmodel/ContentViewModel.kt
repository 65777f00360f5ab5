package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.general.bean.tweet.TopTag
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetUserStatus
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.subjects.BehaviorSubject

/**
 * What the detail page's screens share (one per detail activity): the content shown, why it was
 * recommended, the comments flying over it (barrages), the user's own comments just sent, and the
 * content's top tag. Each stream keeps its latest value for a screen that subscribes later.
 */
class ContentViewModel : ViewModel() {
    private val tweet = BehaviorSubject.create<TweetBean>()
    private val recommend = BehaviorSubject.create<TrendRecommendBean>()
    private val barrages = BehaviorSubject.create<List<Any>>()
    private val selfComments = BehaviorSubject.create<List<Any>>()
    private val topTag = MutableLiveData<TopTag?>()

    /** Whether the user's own comments are still scrolling by. */
    var selfCommentScrolling = false
        private set

    fun tweetSubject(): BehaviorSubject<TweetBean> = tweet

    fun recommendSubject(): BehaviorSubject<TrendRecommendBean> = recommend

    fun barrageData(): BehaviorSubject<List<Any>> = barrages

    fun selfCommentData(): BehaviorSubject<List<Any>> = selfComments

    fun topTagData(): MutableLiveData<TopTag?> = topTag

    fun setSelfCommentScrolling(scrolling: Boolean) {
        selfCommentScrolling = scrolling
    }

    /** The author's details changed: the content shown again with them. Another user's change is left out. */
    fun handleContentUpdate(user: UserModel?) {
        val current = tweet.value ?: return
        if (user?.userID == null || user.userID != current.user?.userID) return
        current.user = user
        tweet.onNext(current)
    }

    /** The author's state changed: the content shown again with it. */
    fun handleContentChange(status: TweetUserStatus?) {
        val current = tweet.value ?: return
        current.userStatus = status
        tweet.onNext(current)
    }
}
