/*
 * Shows the staggered feed of followed users' posts, loaded through FollowFeedRequest with the
 * follow feed key. The fragment registers its own item binders and prepends a sort-type item to
 * every batch it appends. When showRetry runs, it slides in a "no new content" banner and hides it
 * again after three seconds, using a handler on the main looper. setFooterVisible can suppress
 * that banner, and onDestroy drops any hide that is still pending.
 */
package com.lorrenia.quasato.trend.stagger

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel
import com.lorrenia.quasato.trend.stagger.component.TopicListComponent
import com.lorrenia.quasato.trend.stagger.component.TrendTopicBinder
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import eventbus.EventBus
import events.RefreshEvent
import feedtype.TrendFeedType
import itemconfig.ItemBackgroundConfig
import notice.TrendTipsManager
import app.trend.adapter.ConnectAdapter
import app.trend.adapter.MomentSortTypeAdapter
import app.trend.adapter.TrendPYMKVerticalAdapter
import app.trend.adapter.TrendPymkDelegate
import app.trend.adapter.TrendRecordingsDelegate

class TrendStaggerFollowFragment : TrendStaggerBaseFragment() {
    /**
     * Set through setFooterVisible. While true, showRetry returns at once and shows no banner.
     */
    private var isSuppressed = false
    private val noNewContentTips by bindView<View>(R.id.no_new_content_tips)
    /**
     * One shared instance that appendItems puts at the front of each batch.
     */
    private val loadingPlaceholder = MomentSortTypeAdapter.SortTypeItem(
        false
    )

    // Created once on first use; stays null if the activity was not attached then.
    private val mainHandler: Handler? by lazy {
        activity?.let { Handler(it.mainLooper) }
    }

    override fun onResumeFragment() {
        if (!isPageShown) {
            // The check runs before super, so it reads the page-shown state as it was before the
            // base resume handling.
            AnalyticsTracker.logPageShow("momenfollowpage", null)
        }
        super.onResumeFragment()
    }

    override fun setFooterVisible(visible: Boolean) {
        isSuppressed = visible
    }

    /**
     * Built with the ad-view flag set to true. The feed key is set inside apply, so it is in place
     * before the base class gets the presenter.
     */
    override fun createPresenter(): FollowFeedRequest {
        return FollowFeedRequest(
            true
        ).apply {
            getRequestParams().setFeedKey(TrendFeedType.SQUARE_FOLLOW.key)
        }
    }

    override val pageTitle: String
        get() = "squarefollowpage"

    override val pageTag: String?
        get() = "trend_following"

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // Tips are enabled on every visibility change, hidden or shown, but only a visible page
        // asks the tips manager to update.
        TrendTipsManager.setEnabled(true)
        if (visible) {
            TrendTipsManager.getInstance().update()
        }
    }

    override val customParams: Map<String, Any>?
        get() = mapOf("page_class_name" to "TrendStaggerFollowFragment")

    override fun showEmptyView() {
        contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.trend_no_content_tips))
        contentContainer.showEmptyState()
    }

    /**
     * Each binder is registered with the adapter here. The background config receives the follow
     * empty callback together with the value 1.
     */
    override fun onConfigureAdapter(legoAdapter: com.quavarex.lego.b_2) {
        legoAdapter.B(ConnectAdapter())
        legoAdapter.B(TrendPymkDelegate(topicActionListener))
        legoAdapter.B(TrendPYMKVerticalAdapter(tweetActionListener))
        legoAdapter.B(TrendRecordingsDelegate(recommendPresenterRef))
        val followEmptyCallback = FollowEmptyCallback()
        legoAdapter.B(
            TopicListComponent(
                emptyPresenter
            )
        )
        legoAdapter.B(TrendTopicBinder())
        legoAdapter.B(ItemBackgroundConfig(followEmptyCallback, 1))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading mainHandler here creates it on first use, and it stays null if no activity is
        // attached. Removing everything with a null token also cancels a pending hide of the
        // banner.
        mainHandler?.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun shouldSkipModel(model: Any): Boolean {
        // Any model whose type is listed here is reported as one to skip.
        return model is ConnectAdapter.ConnectItem
                || model is TrendPYMKViewModel
                || model is TrendPYMKVerticalViewModel
                || model is TrendRecommendUserRecordingsViewModel
                || model is TopicListComponent.TopicListModel
                || model is TrendTopicBinder.TopicItem
    }

    override fun showRetry() {
        // Returns without showing the banner when the footer flag is set or the fragment is not
        // attached.
        if (isSuppressed) {
            return
        }
        if (!isAdded) {
            return
        }
        // Clearing earlier callbacks means that repeated calls restart the three-second hide timer
        // instead of stacking several hides.
        mainHandler?.removeCallbacksAndMessages(null)
        noNewContentTips.setOnClickListener {
            // Tapping the banner posts a refresh event with the value 2.
            EventBus.getInstance().post(RefreshEvent(2))
        }
        // The enter animation runs only if the banner is not already visible. The banner becomes
        // visible when the animation starts, not when it ends.
        if (noNewContentTips.visibility != View.VISIBLE) {
            val anim = AnimationUtils.loadAnimation(App, R.anim.top_to_down_enter)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    noNewContentTips.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            noNewContentTips.startAnimation(anim)
        }
        // Hide the tips again after three seconds.
        mainHandler?.postDelayed({
            // Any exception thrown while hiding the banner is caught and dropped.
            try {
                if (noNewContentTips.visibility == View.VISIBLE) {
                    val anim = AnimationUtils.loadAnimation(App, R.anim.top_to_up_exit)
                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // The banner is set to GONE only when the exit animation finishes, so
                            // it stays visible while sliding out.
                            noNewContentTips.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                    noNewContentTips.startAnimation(anim)
                }
            } catch (e: Exception) {
            }
        }, 3000)
    }

    override fun appendItems(models: List<Any>, refresh: Boolean) {
        // A fresh list is built so that the caller's list is left unchanged.
        val newModels = arrayListOf<Any>()
        newModels.add(loadingPlaceholder)
        newModels.addAll(models)
        super.appendItems(newModels, refresh)
    }

    override val isAutoRefresh: Boolean
        get() = TrendBaseFragment.FEATURE_FLAGS.isFollowAutoRefresh()

    class FollowEmptyCallback : ItemBackgroundConfig.ItemBinderListener

    companion object {
        /**
         * The tab category, which may be null, is stored in the arguments under "trend_tabs".
         */
        fun newInstance(tabCategory: TrendTabCategory?): TrendStaggerFollowFragment {
            val fragment =
                TrendStaggerFollowFragment()
            val args = Bundle()
            args.putParcelable("trend_tabs", tabCategory)
            fragment.arguments = args
            return fragment
        }
    }
}
