package com.lorrenia.quasato.newdetail

import abconfig.AbConfigManager
import analytics.EventLogger
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.activity.BgmRecordingVideoActivity
import com.lorrenia.quasato.common.AppContextProvider
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setMarginBottom
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.detail.adapter.QuickCopyWritingAdapter
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.CollabPersonInfoElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.newdetail.fragments.DetailBaseScreenFragment
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import content.ContentChangeListener
import content.ContentLoadListener
import glide.GlideApp
import image.BitmapTransformations
import interaction.InteractionPanel
import kotlin.properties.ReadOnlyProperty
import playcontent.PlayContentCallback
import playcontent.PlayContentHost
import recharge.RechargeConfigManager
import recording.RecordingLogManager
import tracking.LogParams
import app.session.UserManager

class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView, AppBarLayout.OnOffsetChangedListener, GestureTouchListener.DirectionalGestureListener, HeaderElement.HeaderListener, ActionBehavior.VisibilityChecker, ActionElement.ActionListener, InteractionPanel.OnActionListener, InteractionPanel.OnStateListener, RechargeConfigManager.RechargeConfigListener, ContentLoadListener, ContentChangeListener, RecordingGiftController.RecordingDataSource, RankingTimer.RankingTimerListener {


    /** 是否已经进入显示底栏的模式, 见[adjustLayoutForAspect] */

    private val collabInfoView: CollabPersonInfoElement by bindView(R.id.detail_collab_info_view)
    /** 是否按内容高度调整 AppBarLayout 的偏移 */


    private val playContentCallback: PlayContentCallback
    private val detailCallback: DetailCallback
    /** [getContainerLayout] 所用的 view 代理, 在构造时创建 */
    private val containerLayoutDelegate: ReadOnlyProperty<Activity, ViewGroup>


    /** 按内容的宽高计算顶部区域的高度, 并据此切换底栏和各信息区的显示 */
    private fun adjustLayoutForAspect(width: Float, height: Float) {
        if (width == 0F || height == 0F) {
            return
        }
        val layoutWidth = ScreenUtils2.getScreenWidth()
        val availH = getAvailableHeight(this)
        // 原始高宽比
        val ratio = (height / width)
        // Both dimensions are checked at 168, so the ratio is never NaN or infinite; images pass
        // 0.6 and everything else passes 0.8888889.
        val finalRatio = wn0.g_2.a(ratio, if (presenter.tweetContainer?.tweetBean?.tweetType == "image") 0.6F else 0.8888889F)

        val padTop = when {
            presenter.tweetContainer?.tweetBean?.tweetType != "image" && finalRatio <= 1F -> ResourceUtils.getDimension(R.dimen.top_bar_padding_top).toInt()
            else -> 0
        }
        coverImageView.setPaddingRelative(0, padTop, 0, 0)
        // With finalRatio 1.0 on a 1080 px wide screen and padTop 24, this gives 1104.
        val usedAspectHeight = (layoutWidth * finalRatio).toInt() + padTop
        val bottomPanelHeight = availH - ResourceUtils.getDimension(R.dimen.video_detail_bottom_action_min_height)
        val bottomFullHeight = availH - DensityUtils.dp2px(50F)
        // The full-mode test runs first, so content that reaches both thresholds takes the
        // full-mode branch.
        when {
            usedAspectHeight >= bottomFullHeight -> {
                bottomBarVisible = true
                contentContainer.setViewHeight(bottomFullHeight)

                (currentFragment as? PlayContentHost)?.setFullMode(true)

                tweetInfoElement.visibility = View.GONE
                personalInfoView.visibility = View.GONE
                collabInfoView.visibility = View.GONE
                bottomElement.switchToFullMode()
            }
            usedAspectHeight > bottomPanelHeight -> {
                bottomBarVisible = false
                // For example, availH 1800 and a 600 px minimum action height give
                // bottomPanelHeight 1200; content of 1300 then overlaps by 100 and the app bar is
                // shifted up by 100.
                val overlay = (usedAspectHeight - bottomPanelHeight).toInt()
                (currentFragment as? PlayContentHost)?.setOverlapHeight(overlay)
                if (appBarOffsetEnabled) {
                    val lp = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                    (lp.behavior as? AppBarLayout.Behavior)?.setTopAndBottomOffset(-overlay)
                }
                getGiftHistoryStub().setMarginBottom(DensityUtils.dp2px(100F))
                contentContainer.setViewHeight(usedAspectHeight)
            }
            else -> {
                bottomBarVisible = false
                contentContainer.setViewHeight(usedAspectHeight)
            }
        }
        // The top tag is updated only in full mode; the other two branches leave it untouched.
        if (bottomBarVisible) {
            (currentFragment as? DetailBaseScreenFragment)?.updateTopTag(presenter.tweetContainer?.topTag)
        }
    }

    /** 显示快捷文案列表, 点击后发送对应文案并打点 */
    private fun setupQuickCopywriting(recommendText: List<String>) {
        getBottomContainer().setViewHeight(ResourceUtils.getDimensionPixelSize(R.dimen.margin_normal_100))
        commentList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Inside this lambda, this refers to the activity.
        commentList.adapter = QuickCopyWritingAdapter(recommendText) { selectedText ->
            presenter.setSortType(selectedText)
            val params = getExtraParams(this)
            params["text"] = selectedText
            EventLogger.getInstance().logEvent(getPage(), "quick_copywriting", getSource(), params)
        }
    }

    private fun combineLdReady(combined: MediatorLiveData<Unit>, it: Boolean?) {
        // The passed value is ignored; whichever source fires, both flags are re-read and both
        // must be true.
        if (likedLiveData.value == true && firstReadyFlag.value == true) {
            combined.o(Unit)
        }
    }

    private fun setupViewPager() {
        val tabs = getTabsList()
        getFettlePager().adapter = TabPagerAdapter(supportFragmentManager, tabs, createTabFragments())
        getFettleTabs().setViewPager(getFettlePager())
        // Setting the limit to the tab count keeps every page alive instead of recreating it on
        // swipe.
        getFettlePager().offscreenPageLimit = tabs.size
        if (tabs.size <= 1) {
            getFettleTabs().setIndicatorColor(Color.TRANSPARENT)
        } else {
            getFettleTabs().setIndicatorColor(ResourceUtils.getColor(R.color.st_pink))
        }
        // 3 个以上按参数选择 tab
        if (tabs.size > 2) {
            getFettleTabs().currentTab = when (presenter.commentFeed) {
                "likes" -> 1
                "viewers" -> 2
                else -> 0
            }
        }
    }

    private fun loadBackgroundImage(url: String?) {
        // A null or empty url skips loading entirely.
        if (!TextUtils.isEmpty(url)) {
            val transformations = BitmapTransformations
            // Loading through the application context ties the request to the application's
            // lifetime, not this activity's.
            GlideApp.with(AppContextProvider.getContext()).asBitmap().s0(transformations.defaultTransformation(), transformations.create(App.INSTANCE, 2)).load(url).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // While media is playing, the bitmap is discarded and the detail is reloaded
                    // on the UI thread instead.
                    if (isMediaPlaying()) {
                        runOnUiThread { reloadDetail(this@ContentActivity) }
                        return
                    }
                    refreshContent2(this@ContentActivity)
                    val imageView = getBackgroundImageFor(this@ContentActivity)
                    imageView.setImageBitmap(resource)
                }
            })
        }
    }

    /**
     * The delegate is resolved on every call, not cached in a field.
     */
    private fun getContainerLayout(): ViewGroup = containerLayoutDelegate.getValue(this, ::containerLayoutDelegate)

}
