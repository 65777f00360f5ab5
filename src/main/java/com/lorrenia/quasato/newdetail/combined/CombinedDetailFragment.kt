/*
 * Shows the detail of one tweet or recording. The arguments carry a tweet id or a record id, plus
 * an optional tweet container. initData asks the view model to fetch it, and observers on the view
 * model's LiveData fill the header, info view and child fragments. A recording tweet also gets a
 * record panel, a floating button and a show event. Scroll offsets from the app bar are passed to
 * the current child fragment, and back presses and floating-button clicks go to the parent as
 * fragment results.
 */
package com.lorrenia.quasato.newdetail.combined

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment
import com.lorrenia.quasato.user.model.UserModel
import binding.CombinedDetailBinding
import session.UserManager
import analytics.AnalyticsTracker

class CombinedDetailFragment : BaseFragment<CombinedDetailBinding>(), AppBarLayout.OnOffsetChangedListener, HeaderElement.Listener {
    /**
     * Null until the first tweet arrives in tweetLiveData, which then sets it; the retry,
     * fetchTweetOnce and tracking calls read this field.
     */
    private var tweetId: String? = null
    private var recordId: String? = null
    private var currentFragment: Fragment? = null
    private val viewModel by viewModels<CombinedDetailViewModel>()
    /**
     * Read once on first use; it falls back to 0 when there are no arguments or no such key.
     */
    private val activitySource by lazy {
        arguments?.getInt(KEY_ACTIVITY_SOURCE) ?: 0
    }

    companion object {
        const val KEY_ACTIVITY_SOURCE = "activity_source"
        const val KEY_TWEET_ID = "sm_id"
        const val KEY_RECORD_ID = "recordingId"
        const val KEY_TWEET_CONTAINER = "extra_tweet_container"
        /**
         * 生成一个 CombinedDetailFragment 实例
         *
         * tweetId 和 recordId 不可同时为空
         */
        fun newInstance(tweetId: String? = null, recordId: String? = null, tweetContainer: TweetContainerBean? = null, activitySource: Int? = 0): CombinedDetailFragment {
            // The tweet id wins when both ids are given, so only one id key is ever stored. Empty
            // strings count as absent, and if both are absent the call throws.
            val args = when {
                !tweetId.isNullOrEmpty() -> {
                    bundleOf(KEY_TWEET_ID to tweetId)
                }

                !recordId.isNullOrEmpty() -> {
                    bundleOf(KEY_RECORD_ID to recordId)
                }

                else -> throw IllegalArgumentException("tweetId and recordId CANNOT both be null!")
            }
            args.putInt(KEY_ACTIVITY_SOURCE, activitySource ?: 0)
            // A null container is still stored under its key, so initData reads back null.
            args.putParcelable(KEY_TWEET_CONTAINER, tweetContainer)
            return CombinedDetailFragment().apply {
                arguments = args
            }
        }
    }

    override fun getPageName(): String = "half_detail"

    /**
     * The given pairs keep their order in a LinkedHashMap, then userid, sm_id and recording_id are
     * added, overwriting any pair with the same key. For example, ("media_type" to x) gives the
     * keys media_type, userid, sm_id, recording_id.
     */
    private fun buildTrackingParams(vararg params: Pair<String, Any?>): Map<String, Any?> {
        return params.toMap(LinkedHashMap(4)).apply {
            this["userid"] = UserManager.currentUserId
            this["sm_id"] = tweetId
            this["recording_id"] = recordId
        }
    }

    override fun onBackPressed(view: View): Boolean {
        // Returning true marks the back press as handled; the parent only gets an empty
        // "click_back" result.
        setFragmentResult("click_back", Bundle.EMPTY)
        return true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CombinedDetailBinding {
        return CombinedDetailBinding.inflate(inflater, container, false)
    }

    /**
     * Only a child that implements the listener gets the offset, and currentFragment is set only
     * for record tweets.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        (currentFragment as? AppBarLayout.OnOffsetChangedListener)?.onOffsetChanged(appBarLayout, verticalOffset)
    }

    /**
     * 视图准备好
     */
    override fun initData() {
        super.initData()
        // These locals shadow the fields, so the argument value wins and the field is used only as
        // a fallback.
        val tweetId = arguments?.getString(KEY_TWEET_ID) ?: tweetId
        val recordId = arguments?.getString(KEY_RECORD_ID) ?: recordId
        val tweetContainer = arguments?.getParcelable<TweetContainerBean>(KEY_TWEET_CONTAINER)
        viewModel.fetchTweet(tweetId, recordId, tweetContainer)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.warningView.setWarningClickListener(::onWarningClick)
        binding.appBarLayout.addOnOffsetChangedListener(this)
        binding.headerElement.setElementListener(this)
        binding.floatingButton.setOnClickListener(::onRecordingButtonClick)
    }

    private fun onWarningClick(v: View?) {
        viewModel.fetchTweet(tweetId)
    }

    private fun onRecordingButtonClick(view: View) {
        val tweet = viewModel.tweetLiveData.value
        // If no tweet has loaded yet, the bundle holds null under "record_recording".
        setFragmentResult("jump_to_recording_by_recording", bundleOf("record_recording" to tweet?.tweetBean?.recoding))
        AnalyticsTracker.getInstance().logClick(getPageName(), "sing", getSourceTrack(), buildTrackingParams())
    }

    /**
     * viewModel.fetchState 响应
     */
    override fun initObserver() {
        super.initObserver()
        // 响应错误状态
        viewModel.fetchState.observe(viewLifecycleOwner) { state ->
            if (state.first) {
                binding.warningView.showWarningMessage(state.third)
            }
        }
        // 响应基础信息
        viewModel.statusLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // When the status is true, the mask is hidden and fetchTweetOnce is called with
                // the current tweetId field, which may still be null.
                binding.maskView.visibility = View.GONE
                viewModel.fetchTweetOnce(tweetId)
            } else {
                binding.maskView.visibility = View.VISIBLE
            }
        }
        viewModel.tweetLiveData.observe(viewLifecycleOwner) { tweet: TweetContainerBean ->
            val tweetBean = tweet.tweetBean ?: return@observe
            tweetId = tweetBean.tweetId
            binding.headerElement.setData(tweet)
            binding.tweetInfoView.bindTweet(tweetBean, activitySource)
            if (tweetBean.tweetType == "record") {
                // A record tweet with no recoding returns here, so no comment fragment is added
                // for it either.
                val recording = tweetBean.recoding ?: return@observe
                recordId = recording.recording?.id
                if (recording.recording?.isCollabInvite == true) {
                    binding.floatingButton.setImageResource(R.drawable.fg_detail_floating_halfduet)
                } else {
                    binding.floatingButton.setImageResource(R.drawable.fg_detail_floating_solo)
                }
                binding.floatingButton.visibility = View.VISIBLE
                val fragment = RecordSimplifyFragment.newInstance()
                // replace swaps in a new child on every emission. commitAllowingStateLoss lets the
                // commit run after the state is saved, at the cost of losing it on restore.
                childFragmentManager.beginTransaction().replace(R.id.lyt_content, fragment).commitAllowingStateLoss()
                currentFragment = fragment
                AnalyticsTracker.getInstance().logShow(getPageName(), null, getSourceTrack(), buildTrackingParams("media_type" to recording.recording?.media_type))
            }
            // Relies on tweetBean.tweetId, set just above, being non-null; the !! throws
            // otherwise.
            val fragment = ContentCommentFragment.newInstance(tweetId!!, null, tweetBean.tweetType, getSourceTrack(), tweetBean.grade, tweetBean.isPublic, false, 1, activitySource, null)
            fragment.setUserIdIfAbsent(tweetBean.userId)
            childFragmentManager.beginTransaction().replace(R.id.lyt_fettle, fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Returning true consumes the user click without doing anything.
     */
    override fun onElementUserClick(view: View, index: Int, user: UserModel?): Boolean = true

    override fun onMoreClick(view: View) {
    }
}
