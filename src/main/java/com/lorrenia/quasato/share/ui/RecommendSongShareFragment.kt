/*
 * Shows a share card built from a media bean, score info and lyrics passed in as arguments, and
 * publishes the image the user posts. On first visibility the card is bound and the view model
 * loads its data. Save and post taps are tracked and passed to the view model. A URI from
 * publishUriLiveData starts PublishUtils.publish, and its staged callback stores the share id and
 * registers shareListener with JobManager. A dismiss event is passed up as the
 * "recommend_song_dismiss" fragment result.
 */
package com.lorrenia.quasato.share.ui

import account.AccountManager2
import analytics.AnalyticsTracker
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.models.RalviRaScoreModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.share.viewmodel.RecommendSongShareViewModel
import com.lorrenia.quasato.shared.publish.utils.PublishUtils
import databinding.RecommendSongShareBinding
import app.send.job.JobManager
import joblistener.MvpView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.UserManager

class RecommendSongShareFragment : BaseFragment<RecommendSongShareBinding>() {
    companion object {
        /**
         * The keys used here must match the lazy reads below. Any argument may be null and then
         * reads back as null.
         */
        fun newInstance(
            mediaBean: SMMediaBean?,
            scoreInfo: RalviRaScoreModel?,
            lyricList: ArrayList<String>?
        ): RecommendSongShareFragment {
            val args = Bundle()
            args.putParcelable("score_info", scoreInfo)
            args.putParcelable("sm_media_bean_info", mediaBean)
            args.putStringArrayList("lyric_list", lyricList)
            val fragment = RecommendSongShareFragment()
            fragment.arguments = args
            return fragment
        }
    }

    val mediaBean by lazy {
        arguments?.getParcelable<SMMediaBean>("sm_media_bean_info")
    }
    private val viewModel: RecommendSongShareViewModel by viewModels()
    val scoreInfo by lazy {
        arguments?.getParcelable<RalviRaScoreModel>("score_info")
    }
    val lyricList by lazy {
        arguments?.getStringArrayList("lyric_list")
    }
    /**
     * Holds the Int result from stage 5 and is the JobManager key for shareListener. It stays 0
     * until that stage arrives, and onDestroy then removes the listener with key 0.
     */
    private var shareStage = 0

    override fun getPageName(): String {
        return "record_collab_exit"
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RecommendSongShareBinding {
        return RecommendSongShareBinding.inflate(inflater, container, false)
    }

    /**
     * Binding waits for first visibility rather than onViewReady, so the card and the analytics
     * "open" event happen once, when the page is first seen.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        binding.shareView.bind(mediaBean, scoreInfo, lyricList)
        viewModel.loadData()
        AnalyticsTracker.getInstance().trackPageEvent(getPageName(), "open", AccountManager2.getAccount().userId, statParams())
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // Each tap is tracked before its bitmap goes to the view model, which decides how to save
        // or post it.
        binding.shareView.saveListener = {
            AnalyticsTracker.getInstance()
                .trackEvent(getPageName(), "down", AccountManager2.getAccount().userId, statParams())
            viewModel.saveBitmap(it)
        }
        binding.shareView.postListener = {
            AnalyticsTracker.getInstance()
                .trackEvent(getPageName(), "post", AccountManager2.getAccount().userId, statParams())
            viewModel.postBitmap(it)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // even if the fragment lives on.
        viewModel.publishUriLiveData.observe(viewLifecycleOwner) {
            publishUri(it)
        }
        viewModel.recommendResultLiveData.observe(viewLifecycleOwner) {
            binding.shareView.setRecommend(it.isShow, it.exposure)
        }
        viewModel.savedToastLiveData.observe(viewLifecycleOwner) {
            R.string.capturelib_saved_success.showShortRes()
        }
    }

    private fun publishUri(uri: Uri) {
        val list = listOf(uri)
        val userName = UserManager.getUserName() ?: ""
        val uid = UserManager.getUserId()
        // The callback may be called off the main thread, so it switches to Main before showing
        // toasts or touching fields. A failure at any stage only shows a toast. Stage 2 stores the
        // result as shareId, or -1 when it isn't a Long. Stage 5 needs an Int result, and stage 3
        // shows a toast only when its result is not an Int. Other stage and result pairs are
        // ignored.
        val finalListener: suspend (Int, Boolean, Any?) -> Unit = { stage, isSuccess, result ->
            withContext(Dispatchers.Main) {
                when {
                    !isSuccess -> {
                        R.string.publish_screenshot_float_tip_failure.showShortRes()
                    }
                    stage == 2 -> {
                        viewModel.shareId = (result as? Long) ?: -1L
                    }
                    stage == 5 && result is Int -> {
                        R.string.recommend_song_share_card_post.showShortRes()
                        shareStage = result
                        // Registration is skipped once the fragment is no longer added, so the
                        // listener is only added while the fragment is still in place.
                        if (isAdded) {
                            JobManager.addListener(result, shareListener)
                        }
                    }
                    stage == 3 && result !is Int -> {
                        R.string.publish_screenshot_float_tip_failure.showShortRes()
                    }
                }
            }
        }
        // Only a single URI and no file path are sent. The source id comes from the view model.
        PublishUtils.publish(
            uris = list,
            path = null,
            userName = userName,
            userid = uid,
            sourceId = viewModel.sourceId,
            listener = finalListener
        )
    }

    /**
     * Created once with the fragment, so the instance registered at stage 5 is the same one
     * onDestroy removes.
     */
    private val shareListener = object : MvpView {
        override fun onDismiss(type: Int, shareBean: Any?) {
            setFragmentResult("recommend_song_dismiss", bundleOf())
        }

        override fun onError(type: Int, throwable: Throwable) {
            R.string.publish_screenshot_float_tip_failure.showShortRes()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal uses shareStage, which must still hold the key that was used for registration.
        JobManager.removeListener(shareStage, shareListener)
    }
}
