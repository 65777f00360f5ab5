package com.lorrenia.quasato.newdetail.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.detail.PreviewActivity
import com.lorrenia.quasato.element.NewImagesElement
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.general.bean.tweet.TopTag
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.newdetail.component.ImagePagerAdapter
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.setNovaTag
import com.lorrenia.quasato.newdetail.view.StepTimeProgressBar
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import app.session.LoginSource
import app.player.core.AudioPlayerManager
import event.ShowEvent
import playcontent.PlayContentCallback
import playcontent.PlayContentHost
import analytics.AnalyticsTracker
import bus.EventBus
import playevent.PlayStateEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 图文详情页
 */
class ImageContentFragment : DetailBaseScreenFragment(), HeaderElement.Listener, AppBarLayout.OnOffsetChangedListener, PlayContentHost {

    private var imagesElement: NewImagesElement? = null
    private var rootView: ViewGroup? = null
    private var bottomLayout: ViewGroup? = null
    private var playProgressView: TextView? = null
    private var progressSubscription: Disposable? = null
    private var stepTimeProgressBar: StepTimeProgressBar? = null
    private var bgmDuration = 0L
    private var pageChangeListener: PageChangeListener? = null
    private var playContentCallback: PlayContentCallback? = null
    /**
     * 是否在[onStop]时停止 bgm 播放
     */
    private var shouldResumePlay = true

    private fun requireLoginForTouch(event: MotionEvent) {
        val loginSource = LoginSource.LIKE
        // The touch is forwarded only after login succeeds; a guest who declines gets no effect.
        LoginGuard(context).checkLogin(false, loginSource).subscribe { isLogged ->
            if (isLogged) {
                playContentCallback?.onTouchEvent(event)
                // Likes only when the tweet is not yet liked, so a double tap never unlikes.
                if (viewModel.tweetSubject().value?.isLiked != true) {
                    playContentCallback?.onLikeClicked()
                }
            }
        }
    }

    private fun observeTags() {
        viewModel.topTagData().observe(viewLifecycleOwner) { topTag: TopTag? ->
            val ele = view?.findViewById<NewTweetBeanInfoElement>(R.id.screen_tweet_info_view)
            // The info view is hidden when there is no tag.
            ele?.visibility = if (topTag == null) View.GONE else View.VISIBLE
            ele?.setNovaTag(topTag)
        }
    }

    private fun playBgm(bean: TweetBean?) {
        val bgmUrl = bean?.bgm?.bgmUrl
        // Computed before the URL check, so it is reset even when nothing plays. A null bean or
        // bgm gives 0, and a missing start or end counts as 0; a result of 0 or less turns the
        // manual loop off.
        bgmDuration = if (bean == null) 0L else {
            val bgm = bean.bgm
            if (bgm == null) 0L else {
                (bgm.bgmEnd ?: 0L).toLong() - (bgm.bgmStart ?: 0L).toLong()
            }
        }
        if (!bgmUrl.isNullOrBlank()) {
            val player = AudioPlayerManager.getInstance()
            // Reopens only when nothing is playing or the player cannot open this URL. A repeat
            // call for the track already playing leaves the player and the progress ticker as they
            // are.
            if (!player.isPlaying() || !player.canOpenUrl(bgmUrl)) {
                AudioPlayerManager.getInstance().openUrl(bgmUrl, loop = true)
                AudioPlayerManager.getInstance().setFinished(true)
                AudioPlayerManager.getInstance().start()
                EventBus.getDefault().post(ShowEvent(21))
                progressSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val player1 = AudioPlayerManager.getInstance()
                        val current = player1.getProgress()
                        val duration = player1.getDuration()
                        // Progress and duration are shown in whole seconds, e.g. 65400 ms becomes
                        // 65.
                        playProgressView?.text = ResourceUtils.getString(R.string.recorderlib_repair_play_timer, current / 1000, duration / 1000)
                        // bgmDuration is a length (end minus start), but it is compared with the
                        // absolute play position and the seek goes to 0. With start 2000 and end
                        // 17000 the limit is 15000 ms, so playback jumps back to 0 once progress
                        // reaches 15000.
                        if (bgmDuration > 0 && current >= bgmDuration) { // 播放到bgm结尾时手动从头循环
                            player1.seekTo(0)
                        }
                    }
            }
        }
    }

    override fun bindContent(tweet: TweetBean?, vote: RecordingVoteBean?, tweetTrendLogBean: TweetTrendLogBean?) {
        // Data may arrive after the fragment is detached; then nothing is published.
        if (!isAdded) {
            return
        }
        // A null tweet skips the loaded and bound callbacks.
        if (tweet == null) return
        publishTweet(tweet)
        playContentCallback?.onContentLoaded()
        playContentCallback?.onContentBound()
    }

    override fun bindViewModel() {
        super.bindViewModel()
        addDisposable(
            viewModel.tweetSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bindImages(it) }
        )
        addDisposable(
            EventBus.getDefault()
                .toObservable(PlayStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onResume() }
        )
    }

    override fun getPageParams(): MutableMap<String, Any> {
        // Falls back to an empty map when the host is not a ContentActivity.
        return (activity as? ContentActivity)?.getPageParams() ?: mutableMapOf()
    }

    private fun updateImageRatio(images: List<ImageRespBean>) {
        if (images.isNullOrEmptyList()) return
        val imageWidth = ScreenUtils.getScreenWidth()
        // Height follows the first image's aspect ratio at full screen width. A 1080 px screen and
        // an 800x600 image give 810. Later images do not affect the size.
        val imageHeight = imageWidth * images[0].height / images[0].width
        playContentCallback?.onContentSizeChanged(imageWidth.toFloat(), imageHeight.toFloat())
    }

    private fun bindImages(tweetBean: TweetBean) {
        playBgmIfPresent(tweetBean)
        val images = tweetBean.images
        if (images != null) {
            updateImageRatio(images)
            imagesElement?.setImages(stepTimeProgressBar, images)
            // The step indicator is shown only when there is more than one image to page through.
            if (images.size > 1) {
                stepTimeProgressBar?.visibility = View.VISIBLE
            } else {
                stepTimeProgressBar?.visibility = View.GONE
            }
        }
    }

    /**
     * 如果配置了 bgm 就播放
     */
    fun playBgmIfPresent(bean: TweetBean?) {
        if (bean?.bgm != null && !bean.bgm?.bgmUrl.isNullOrEmpty()) {
            playBgm(bean)
        }
    }

    override fun setPlayContentCallback(playContentOperateCallback: PlayContentCallback) {
        playContentCallback = playContentOperateCallback
    }

    fun onImageClicked(view: View, position: Int): Boolean {
        val tweetBean = viewModel.tweetSubject().value
        AnalyticsTracker.getInstance().eventWithLastSourceImp(
            (activity as? SMBaseActivity)?.getPageName(),
            "content",
            (activity as? SMBaseActivity)?.getSourceName(), hashMapOf<String, Any>("sm_id" to (tweetBean?.tweetId ?: ""))
        )
        // For a repost, the images come from the reposted tweet, while the publisher name below
        // still comes from the outer tweet.
        val relateTweet = if (tweetBean?.tweetType == "repost") tweetBean.repost else tweetBean
        // Images with a null url are dropped. With no image list the tap is still consumed and no
        // preview opens.
        val pics = relateTweet?.images?.mapNotNull { it.url } ?: return true //多图
        // Cleared so that the onStop caused by opening the preview keeps the bgm and the progress
        // ticker running. onResume sets it back to true.
        shouldResumePlay = false
        activity?.let {
            val user = tweetBean?.user?.stageName  //发布者
            PreviewActivity.start(it, ArrayList(pics), position, user, relateTweet, null)  //点击进入详情
        }
        return true
    }

    interface PageChangeListener {
        fun onPageSelected2(position: Int)
    }

    /**
     * 创建带参数的 ImageContentFragment
     */
    companion object {
        fun newInstance(tweetId: String?, containerType: String?, dataSource: TweetTrendLogBean?): Fragment {
            return ImageContentFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read back when the fragment loads its tweet.
                    putString("sm_id", tweetId)
                    putParcelable("key_tweet_log_params", dataSource)
                    putString("container_type", containerType)
                }
            }
        }
    }

    override fun setFullMode(visible: Boolean) {
        showInfoViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        playContentCallback?.onAttached()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_detail_image_content, container, false)
    }


    override fun onResume() {
        super.onResume()
        shouldResumePlay = true
        playBgm(viewModel.tweetSubject().value)
    }

    override fun onStop() {
        super.onStop()
        imagesElement?.pause()
        // Stops playback and the ticker only when leaving for something other than the image
        // preview.
        if (shouldResumePlay) {
            if (progressSubscription?.isDisposed != true) {
                progressSubscription?.dispose()
            }
            AudioPlayerManager.getInstance().stop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imagesElement = view.findViewById(R.id.new_ele_images)
        rootView = view.findViewById<ViewGroup?>(R.id.root_view)
        stepTimeProgressBar = view.findViewById(R.id.layout_indicator)
        bottomLayout = view.findViewById(R.id.layout_bottom)
        playProgressView = view.findViewById(R.id.tv_play_progress)

        // 仅仅需要获取 PageIndex 即可
        imagesElement?.pageChangeListener = object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pageChangeListener?.onPageSelected2(position)
            }
        }
        imagesElement?.setOnImgClickListener(object : ImagePagerAdapter.ImageTapListener {
            override fun onImageDoubleTap(view: View, position: Int, e: MotionEvent) {
                requireLoginForTouch(e)
            }

            override fun onImageSingleTap(view: View, position: Int) {
                onImageClicked(view, position)
            }
        })
        // Runs after the views are found, because bindImages writes into imagesElement and
        // stepTimeProgressBar.
        bindViewModel()
        observeTags()
    }

    override fun setOverlapHeight(bottomPadding: Int) {
        bottomLayout?.setPadding(0, 0, 0, bottomPadding)
    }

    fun onSlideOffset(slideOffset: Float) {
    }

    override fun onOffsetChanged(appbar: AppBarLayout?, offset: Int) {
    }

    override fun onElementUserClick(headElement: View, type: Int, user: UserModel?): Boolean {
        return false
    }

    override fun onMoreClick(view: View) {
    }

    fun onTweetUpdated(tweet: TweetBean?) {
    }

    override fun onBackPressed(v: View): Boolean {
        return false
    }

    fun onHeaderChanged() {
    }

    override fun getPageName(): String {
        return "feeddetailsimagepage"
    }

    override fun setTrendRecommend(item: TrendRecommendBean?) {
        if (!isAdded) {
            return
        }
        publishRecommend(item)
    }
}
