package com.lorrenia.quasato.newdetail

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.LiveData as x_2
import androidx.lifecycle.MutableLiveData as z_2
import androidx.recyclerview.widget.RecyclerView
import com.facebook.CallbackManager as CallbackRegistry
import com.facebook.FacebookCallback as ResultCallback
import com.airbnb.lottie.LottieAnimationView
import com.facebook.share.a_2
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.MarqueeTextView
import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.SmRankInfo
import com.lorrenia.quasato.general.pendant.view.PendantListView
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.BottomElement
import com.lorrenia.quasato.newdetail.element.CollabPersonInfoElement
import com.lorrenia.quasato.newdetail.element.DetailExtraInfoElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.newdetail.view.DetailContentContainer
import com.lorrenia.quasato.shared.view.StackAvatarView
import comment.CommentManager
import event.ContentEvent
import gift.BaseGiftPresenter
import host.PageHost
import host.PageHostListener
import logging.LogParams
import play.PlayContentCallback
import player.PlayingHelper
import recharge.RechargeDialog

/**
 * Both getters read the current log record on every call, so they follow whatever PlayingHelper
 * holds at that moment. They return an empty string, never null, when there is no record or the
 * field is null.
 */
private class LogInfoProvider : LogParams {

    override fun getSource(): String = PlayingHelper.instance.getCurrentLogRecord()?.source ?: ""

    override fun getPage(): String = PlayingHelper.instance.getCurrentLogRecord()?.page ?: ""
}

class ContentActivity :
    MVPActivity<NewDetailBasePresenter, NewDetailView>(),
    NewDetailView,
    AppBarLayout.OnOffsetChangedListener,
    GestureTouchListener.DirectionalGestureListener,
    HeaderElement.Listener,
    ActionBehavior.VisibilityChecker,
    ActionElement.ActionListener,
    CommentManager.CommentListener,
    CommentManager.StateListener,
    BaseGiftPresenter.RechargeConfigListener,
    PageHost,
    PageHostListener,
    RecordingGiftController.RecordingDataSource,
    RankingTimer.Callback {

    private val contentContainer: DetailContentContainer by bindView(R.id.content_container)
    private val lytCoord: CoordinatorLayout by bindView(R.id.lyt_coord)
    private val lytAppbar: AppBarLayout by bindView(R.id.lyt_appbar)
    private val lytTopbar: CollapsingToolbarLayout by bindView(R.id.lyt_topbar)
    private val eleHeader: HeaderElement by bindView(R.id.ele_header)
    private val tweetInfoView: NewTweetBeanInfoElement by bindView(R.id.tweet_info_view)
    private val extraInfoView: DetailExtraInfoElement by bindView(R.id.detail_extra_info_view)
    private val lytAction: ViewGroup by bindView(R.id.lyt_action)
    private val eleAction: BottomElement by bindView(R.id.ele_action)
    private val aspectLayout: AspectFrameLayout by bindView(R.id.aspect_layout)
    private val ivCover: ImageView by bindView(R.id.iv_cover)
    private val playLoadView: View by bindView(R.id.play_loading_view)
    private val playLoadViewTrans: View by bindView(R.id.play_loading_view_transition)
    private val coverView: ImageView by bindView(R.id.img_cover)
    private val lytContent: ViewGroup by bindView(R.id.lyt_content)
    private val lytFettle: ViewGroup by bindView(R.id.lyt_fettle)
    private val stlFettle: SlidingTabLayout by bindView(R.id.stb_fettle)
    private val vpgFettle: CompatibleRtlViewPager by bindView(R.id.vpg_fettle)
    private val vsGiftHistory: ViewStub by bindView(R.id.vs_gift_history)
    private val vsGift: ViewStub by bindView(R.id.vs_gift)
    private val pendantListView: PendantListView by bindView(R.id.play_detail_pendant_view)
    private val personalInfoView: PersonalInfoElement by bindView(R.id.personal_info_view)
    private val personalCollabInfoView: CollabPersonInfoElement by bindView(R.id.detail_collab_info_view)
    private val imbRecord: ImageButton by bindView(R.id.imb_record)
    private val rvFastComment: RecyclerView by bindView(R.id.rv_fast_comment)
    private val lavGift: LottieAnimationView by bindView(R.id.lav_gift)

    private val llWorkRanking by bindView<View>(R.id.ll_work_ranking)
    private val layoutAvatars by bindView<StackAvatarView>(R.id.layout_avatars)
    private val tvCount by bindView<TextView>(R.id.tv_count)

    private val llRankCount by bindView<View>(R.id.ll_rank_count)
    private val llRankTitle by bindView<View>(R.id.ll_rank_title)
    private val tvRankTitle by bindView<MarqueeTextView>(R.id.tv_rank_title)
    private val tvArrow by bindView<TextView>(R.id.tv_arrow)

    private val firstReadyFlag = z_2<Boolean>()
    private val likedLiveData = z_2<Boolean>()
    /**
     * Reading this or any other lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentState: x_2<ContentEvent>

    private var commentExtra = ""
    private var appBarOffsetEnabled = true
    private val duetListener = object {}
    private lateinit var personalInfoListener: PersonalInfoElement.Listener
    private var handler: Handler? = null
    private var flingFlag = false
    private lateinit var bottomBehaviorState: PlayContentCallback
    private lateinit var bridge: CallbackRegistry
    private var callbackManager: ResultCallback<a_2>? = null
    private var headerView: View? = null
    private var fab: View? = null
    private var guideShowing = false
    private var isAutoPlay = false
    private var isRankShown = false
    private var bottomBarVisible = false
    private var overlayView: View? = null
    /**
     * android.R.id.content is the framework's content root, the parent of the layout set with
     * setContentView. Views added here sit above the whole detail layout.
     */
    private val containerView: ViewGroup by bindView(android.R.id.content)
    private var lottieViews: ArrayList<LottieAnimationView>? = null

    private var giftClicked = false
    private var isLoading = false
    private var giftSent = false
    /**
     * The type is nullable, so null is a third state distinct from false, and checks must compare
     * against true or false explicitly.
     */
    private var isDialogDismissed: Boolean? = false
    private var currentTweetType: String? = null
    private var adHelper: RechargeDialog? = null
    private var cachedRInfo: String? = null

    private var hasInitialized = false
    private var gestureHelper: GestureTouchListener? = null
    private var starBean: Recordings.StarBean? = null

    private var currentFragment: Fragment? = null

    private var commentManager: CommentManager? = null
    private var commentPresenter: RecordingGiftController? = null
    private var detailHelper: RankingTimer? = null
    private var commentsLocked = false
    private var rankInfo: SmRankInfo? = null

    var msgSource: String? = null
    var duetSource: String? = null
    var lastPageSource: String? = null
}

/**
 * The 1 passed to the base constructor is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
 * selected page's fragment reaches RESUMED and the others stay at STARTED. Code relying on
 * onResume in a tab therefore runs only when that tab is shown.
 */
private class TabPagerAdapter(fm: FragmentManager, private var tabs: Array<String>, private var fragments: List<Fragment>) : FragmentStatePagerAdapter(fm, 1) {

    /**
     * This only swaps the array and notifies no observer, so titles already drawn stay stale until
     * the adapter's data change is signalled.
     */
    fun setTabs(tabs: Array<String>) {
        this.tabs = tabs
    }

    /**
     * The page count comes from fragments, not tabs, so extra titles are ignored and missing ones
     * fail in getPageTitle.
     */
    override fun getCount(): Int = fragments.size

    /**
     * This returns the prebuilt instance from the list rather than creating one, so the same
     * fragment object is handed back whenever the page is rebuilt.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Tabs must hold at least as many entries as fragments; a shorter array throws
     * ArrayIndexOutOfBoundsException here for the trailing pages.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position]
    }
}
