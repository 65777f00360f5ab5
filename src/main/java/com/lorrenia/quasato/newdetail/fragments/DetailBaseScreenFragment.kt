/*
 * Shows one tweet's detail screen from data held in the activity-scoped ContentViewModel: it binds
 * the tweet and author views, an optional recommend reason and two horizontal comment lists.
 * bindViewModel subscribes to the model's recommend, tweet, barrage and self-comment streams and
 * to two EventBus events, and delivers them on the main thread to handlers that update the views
 * or pass the event back to the model. publishTweet and publishRecommend push values into the same
 * model, so they reach the screen through those subscriptions. onViewCreated wires both lists,
 * which hide themselves when their scrolling settles. Call bindViewModel after the view exists,
 * because each handler writes to views bound from the layout.
 */
package com.lorrenia.quasato.newdetail.fragments

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import bus.EventBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TopTag
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.newdetail.adapter.CommentAdapter
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.setPlayContentOperatCallback
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.trend.view.TrendReasonView
import com.lorrenia.quasato.view.FastSpeedLayoutManager
import event.BarrageClickEvent
import event.DetailChangeEvent
import event.DetailRefreshEvent
import filter.DetailEventFilter
import schedulers.RxSchedulers
import user.UserManager
import viewmodel.ContentViewModel

open class DetailBaseScreenFragment : BaseFragment() {


    protected val layoutReason: TrendReasonView by bindView(R.id.layout_reason_view)
    private val commentRecycler: RecyclerView by bindView(R.id.comment_recycler)
    private val commentSelfRecycler: RecyclerView by bindView(R.id.comment_recycler_self)
    private val tweetBeanInfoElement: NewTweetBeanInfoElement by bindView(R.id.screen_tweet_info_view)
    private val personalInfoView: PersonalInfoElement by bindView(R.id.screen_personal_info_view)

    /**
     * Shared with every fragment of the same activity, so values published here are seen by the
     * others too.
     */
    val viewModel: ContentViewModel by activityViewModels()
    private var pageIndex = 1

    /**
     * When false, updateBarrage and updateComments ignore every new list.
     */
    private var dataEnabled = true

    /**
     * True while the barrage list is moving; the scroll listener clears it and hides the list at
     * idle.
     */
    var scrolling = false

    /**
     * Created on the first non-empty barrage list and reused after that, so the barrage show event
     * is recorded once per fragment instance.
     */
    private var barrageAdapter: CommentAdapter? = null

    /**
     * Nothing here resets it, so after disableRecommend the reason view stays hidden for any later
     * bean.
     */
    private var recommendDisabled = false

    /**
     * One listener instance is added to both comment lists.
     */
    private var commentTouchListener: RecyclerView.OnItemTouchListener = CommentTouchListener()

    // Taps while a list is still settling click the child under the finger and stop the fling
    private class CommentTouchListener : RecyclerView.OnItemTouchListener {
        // Returning true consumes the down event, so the settling list does not start a drag from
        // it; if no child is under the finger, nothing is clicked but the event is still consumed.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                rv.findChildViewUnder(e.x, e.y)?.performClick()
                return true
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            //no op
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            //no op
        }
    }

    fun resetState() {
    }

    /** The page name the screen logs its events and plays under; each screen names its own. */
    open fun getPageName(): String = pageTitle ?: ""

    private fun handleTrendRecommend(bean: TrendRecommendBean) {
        // Expects tweetSubject to already hold a TweetBean, because the value is cast to it; when
        // the viewer wrote the tweet, the reason is hidden.
        if (UserManager.isCurrentUser((viewModel.tweetSubject().value as TweetBean).userId)) showRecommend(null) else showRecommend(bean)
    }

    private fun handleTweetUpdate(bean: TweetBean) {
        bindTweetBean(bean)
    }

    private fun handleBarrageList(list: List<Any>) {
        updateBarrage(list)
    }

    private fun handleCommentList(list: List<Any>) {
        updateComments(list)
    }

    private fun handleUserEvent(event: DetailRefreshEvent) {
        viewModel.handleContentUpdate(event.data)
    }

    /**
     * Events that DetailEventFilter flags are dropped before they reach the model.
     */
    private fun handleUserStatusEvent(event: DetailChangeEvent) {
        if (!DetailEventFilter.shouldSkip(event.data)) {
            viewModel.handleContentChange(event.data)
        }
    }

    private fun bindTweetBean(bean: TweetBean) {
        tweetBeanInfoElement.bindTweet(bean, null)
        personalInfoView.setUserInfo(bean.user, bean.userStatus)
    }

    /**
     * A null bean or a disabled screen hides the view with GONE; otherwise it becomes VISIBLE only
     * if bindReason returns true, and it keeps its old visibility if that returns false.
     */
    fun showRecommend(bean: TrendRecommendBean?) {
        if (recommendDisabled || bean == null) {
            layoutReason.visibility = View.GONE
        } else {
            layoutReason.apply {
                setSizes(20f, 14f)
                if (bindReason(bean, true)) {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    fun showInfoViews() {
        // Does nothing while the fragment is not visible, so the views keep whatever visibility
        // they had.
        if (!isVisible) return
        tweetBeanInfoElement.visibility = View.VISIBLE
        personalInfoView.visibility = View.VISIBLE
    }

    open fun bindViewModel() {
        // addDisposable collects every subscription made here.
        addDisposable(viewModel.recommendSubject().observeOn(RxSchedulers.mainThread()).subscribe {
            handleTrendRecommend(it)
        })
        addDisposable(viewModel.tweetSubject().observeOn(RxSchedulers.mainThread()).subscribe {
            handleTweetUpdate(it)
        })

        addDisposable(viewModel.barrageData().observeOn(RxSchedulers.mainThread()).subscribe {
            handleBarrageList(it)
        })
        addDisposable(viewModel.selfCommentData().observeOn(RxSchedulers.mainThread()).subscribe {
            handleCommentList(it)
        })
        addDisposable(
            EventBus.getInstance().toObservable(DetailRefreshEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe
            {
                handleUserEvent(it)
            })
        addDisposable(
            EventBus.getInstance().toObservable(DetailChangeEvent::class.java)
                .observeOn(RxSchedulers.mainThread()).subscribe
                {
                    handleUserStatusEvent(it)
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as? cast yields null under any other activity, so both elements then get a null
        // listener or callback.
        personalInfoView.mOnActionListener = (activity as? ContentActivity)?.personalInfoListener
        tweetBeanInfoElement.setPlayContentOperatCallback((activity as? ContentActivity)?.interactionHelper)
        commentRecycler.layoutManager =
            FastSpeedLayoutManager(activity, RecyclerView.HORIZONTAL, false, 3000f)
        commentRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The list hides at idle only if it moved since the last idle; for example, a
                // smooth scroll to the last item goes settling, sets scrolling, then idle hides
                // the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        scrolling = false
                        commentRecycler.visibility =
                            View.INVISIBLE
                    }
                } else {
                    scrolling = true
                }
            }
        })
        commentRecycler.addOnItemTouchListener(commentTouchListener)
        commentSelfRecycler.layoutManager =
            FastSpeedLayoutManager(activity, RecyclerView.HORIZONTAL, false, 2000f)
        commentSelfRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Unlike the barrage list, this one hides on every idle callback and tells the
                // model its scroll has ended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    commentSelfRecycler.visibility =
                        View.INVISIBLE
                    viewModel.setSelfCommentScrolling(false)
                }
            }
        })
        commentSelfRecycler.addOnItemTouchListener(commentTouchListener)
    }

    /**
     * Uses INVISIBLE and leaves GONE views untouched, so showViews later brings back only views
     * that were not GONE; a reason hidden by showRecommend(null) stays hidden.
     */
    protected fun hideViews() {
        if (layoutReason.visibility != View.GONE) {
            layoutReason.visibility = View.INVISIBLE
        }
        if (tweetBeanInfoElement.visibility != View.GONE) {
            tweetBeanInfoElement.visibility = View.INVISIBLE
        }
        if (personalInfoView.visibility != View.GONE) {
            personalInfoView.visibility = View.INVISIBLE
        }
    }

    fun disableRecommend() {
        recommendDisabled = true
        showRecommend(null)
    }

    fun updateBarrage(data: List<Any>) {
        if (!dataEnabled) return
        if (data.isEmpty()) {
            commentRecycler.visibility = View.INVISIBLE
            return
        }
        commentRecycler.visibility = View.VISIBLE
        // Read once and captured by the click lambda, so clicks record the tweetType of the tweet
        // current when the adapter was created.
        val bean = viewModel.tweetSubject().value as TweetBean?
        if (barrageAdapter == null) {
            barrageAdapter = CommentAdapter {
                EventBus.getInstance().post(BarrageClickEvent(it))
                AnalyticsTracker.getInstance().recordClick(
                    "playdetail",
                    "barrage",
                    null, mapOf("sm_type" to bean?.tweetType)
                )
            }
            commentRecycler.adapter = barrageAdapter
            AnalyticsTracker.getInstance().recordShow(
                "playdetail",
                "barrage",
                null, mapOf("sm_type" to bean?.tweetType)
            )
        }
        barrageAdapter?.u(data)
        // Scrolls to the last item; with 5 items that is position 4, and the scroll then ends in
        // idle, which hides the list.
        commentRecycler.smoothScrollToPosition((barrageAdapter?.itemCount ?: 1) - 1)
    }

    /**
     * Builds a new adapter with an empty click handler on every call and records no analytics.
     */
    fun updateComments(data: List<Any>) {
        if (!dataEnabled) return
        if (data.isEmpty()) {
            commentSelfRecycler.visibility = View.INVISIBLE
            return
        }
        commentSelfRecycler.visibility = View.VISIBLE
        val adapter = CommentAdapter {
        }
        commentSelfRecycler.adapter = adapter
        adapter.u(data)
        commentSelfRecycler.smoothScrollToPosition((adapter.itemCount - 1))
    }

    fun updateTopTag(tag: TopTag?) {
        // Skips the write when the fragment is not attached to an activity, since the view model
        // is reached through that activity.
        if (!this@DetailBaseScreenFragment.isAdded) return
        viewModel.topTagData().value = tag
    }

    fun publishRecommend(bean: TrendRecommendBean?) {
        // A null bean is never published; to hide the reason, use showRecommend(null) or
        // disableRecommend.
        if (bean == null) return
        viewModel.recommendSubject().onNext(bean)
    }

    fun publishTweet(tweetBean: TweetBean) {
        // Once bindViewModel has subscribed, the tweet comes back through handleTweetUpdate and is
        // bound to the info and author views.
        viewModel.tweetSubject().onNext(tweetBean)
    }

    protected fun showViews() {
        // Mirrors hideViews: GONE views stay GONE, and only hidden ones become VISIBLE.
        if (layoutReason.visibility != View.GONE) {
            layoutReason.visibility = View.VISIBLE
        }
        if (tweetBeanInfoElement.visibility != View.GONE) {
            tweetBeanInfoElement.visibility = View.VISIBLE
        }
        if (personalInfoView.visibility != View.GONE) {
            personalInfoView.visibility = View.VISIBLE
        }
    }

}
