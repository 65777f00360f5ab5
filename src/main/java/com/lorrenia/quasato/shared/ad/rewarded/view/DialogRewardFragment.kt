/*
 * Shows a full-screen reward dialog that loads a reward through a presenter and then hands an ad
 * to a helper for display. The companion show() creates the fragment, copies the type, song id,
 * params, callback, video helper and ad-open data into fields, and then shows it with the class
 * name as tag. createPresenter reads those fields, so they have to be set before the presenter is
 * built, which show() does before showing. onViewCreated finds the views, sets up the guide and
 * close buttons, switches to the loading state and calls presenter.loadReward(). The presenter
 * answers through showReward or onError, and both swap the loading view for the content.
 */
package com.lorrenia.quasato.shared.ad.rewarded.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.shared.ad.nativead.view.banner.BannerAdView
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdRewardBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import login.LoginHelper
import rewardbinding.RewardMainBinding
import rewardcallback.ButtonKeyOrBuilder
import rewardcontract.RewardPresenter
import rewardcontract.RewardView
import rewardpresenter.RewardPresenterImpl
import java.util.HashMap

class DialogRewardFragment : MVPDialogFragment<RewardPresenter, RewardView>(), RewardView {
    private var type: String? = null
    private var songId: String? = null
    /**
     * Only the "trans_id" and "trans_type" entries are read, each with a safe cast, so a value
     * that is not a String reaches the presenter as null.
     */
    private var params: Map<String, Any?>? = null

    /**
     * Receives onDismiss when the dialog is closed with the guide button or the close button.
     */
    private var callback: ButtonKeyOrBuilder? = null
    /**
     * Supplied by the caller of show(). It displays the ad and is told when the view is destroyed.
     * When it is null, no ad is shown and nothing is released.
     */
    private var rewardVideoHelper: RewardVideoHelper? = null

    //广告打开数据
    private var adAType: String? = null
    /**
     * The ad-open values are stored as given and passed unchanged to the presenter constructor.
     */
    private var adUKey: String? = null
    private var platformCode: Int? = null

    private lateinit var tvTitle: TextView
    private lateinit var rlGuideBtn: TextView
    private lateinit var rlMoneyContainer: LinearLayout
    private lateinit var ivMoneyIcon: ImageView
    private lateinit var tvMoney: TextView

    private lateinit var loadingView: View
    private lateinit var lyRewardContainer: View
    private lateinit var ivClose: ImageView

    private lateinit var rewardMain:ViewGroup
    private lateinit var bannerView: BannerAdView

    private fun init() {

    }

    /**
     * The callback is notified before the dismiss. The state-loss variant lets the dismiss go
     * through even after the activity has saved its state.
     */
    private fun onGuideClick(view: View) {
        callback?.onDismiss()
        dismissAllowingStateLoss()
    }

    /**
     * Logs the analytics event and opens the login dialog without dismissing, so this dialog stays
     * open behind the login.
     */
    private fun onTouristLoginClick(view: View) {
        AnalyticsTracker2.logEvent("ad_dailytaskpage_unloginrewardpopup_click")
        LoginHelper(requireActivity()).showLoginDialog()
    }

    private fun onCloseClick(view: View) {
        callback?.onDismiss()
        dismissAllowingStateLoss()
    }

    private fun hideLoading() {
        loadingView.visibility = View.GONE
        lyRewardContainer.visibility = View.VISIBLE
    }

    /**
     * Does nothing when the bean has no ad. Otherwise it binds the reward layout and passes the
     * ad, banner place, binding and banner view to the helper.
     */
    private fun bindAd(bean:AdRewardBean){
            bean.ad?.let { ad ->
                val binding = RewardMainBinding.bind(rewardMain)
                bean.ad?.let {
                    rewardVideoHelper?.showAd(this, ad, bean.bannerPlace,binding,bannerView)
                }
            }
    }

    /**
     * INVISIBLE rather than GONE keeps the reward container's layout space while the loading view
     * is on top.
     */
    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        lyRewardContainer.visibility = View.INVISIBLE
    }

    /**
     * A null type becomes an empty string, while the song id and the ad-open values may stay null.
     */
    override fun createPresenter(): RewardPresenter {
        return RewardPresenterImpl(
            this.type ?: "",
            this.songId,
            adAType, adUKey, platformCode,
            params?.get("trans_id") as? String?,
            params?.get("trans_type") as? String?
        )
    }

    fun setParams(params: Map<String, Any?>?) {
        this.params = params
    }

    fun setSongId(songId: String?) {
        this.songId = songId
    }

    fun setType(type: String?) {
        this.type = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background lets only the inflated layout show. The window
        // animation style is applied to this dialog only.
        this.dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(com.lorrenia.quasato.shared.view.R.style.l)
        }
        return inflater.inflate(R.layout.dialog_reward, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the helper can let go of ad views tied to the hierarchy that is
        // being torn down.
        rewardVideoHelper?.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById<TextView>(R.id.P)
        rlGuideBtn = view.findViewById<TextView>(R.id.K)
        rlMoneyContainer = view.findViewById<LinearLayout>(R.id.L)
        ivMoneyIcon = view.findViewById<ImageView>(R.id.y)
        tvMoney = view.findViewById<TextView>(R.id.M)

        loadingView = view.findViewById(R.id.C)
        lyRewardContainer = view.findViewById(R.id.E)
        ivClose = view.findViewById(R.id.x)
        rewardMain = view.findViewById<ViewGroup>(R.id.J)
        bannerView = view.findViewById<BannerAdView>(R.id.b)

        // A null or empty type closes the dialog before any listener is set or any load starts, so
        // loadReward is never called.
        if (TextUtils.isEmpty(type)) {
            dismissAllowingStateLoss()
            return
        }
        this.dialog?.setCanceledOnTouchOutside(false)
        // For "sing_window", two views swap visibility, the title gets a 16dp top margin and the
        // button text changes, while the click still goes to onGuideClick.
        if (TextUtils.equals(type, "sing_window")) {
            view.findViewById<View>(R.id.z).visibility = View.VISIBLE
            view.findViewById<View>(R.id.A).visibility = View.GONE
            tvTitle.setTopMarginPx(DensityUtils.dp2px(16f))
            rlGuideBtn.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.W)
        }
        // The default listener is set first so that the "tourist_task" branch below can replace
        // both the text and the listener. Because the two types differ, at most one of the
        // branches applies.
        rlGuideBtn.setOnClickListener(::onGuideClick)
        if (type == "tourist_task") {
            rlGuideBtn.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.X)
            rlGuideBtn.setOnClickListener(::onTouristLoginClick)
        }
        rlGuideBtn.applyPressEffect()
        ivClose.setOnClickListener(::onCloseClick)
        ivClose.applyPressEffect()
        showLoading()
        presenter.loadReward()
    }

    @SuppressLint("SetTextI18n")
    override fun showReward(adRewardBean: AdRewardBean) {
        hideLoading()

        val rewardNum = adRewardBean.rewardNum
        // A reward of zero hides the whole amount row, icon included.
        if (rewardNum == 0) {
            ivMoneyIcon.visibility = View.GONE
            tvMoney.visibility = View.GONE
            rlMoneyContainer.visibility = View.GONE
        } else {
            val resourceId: Int
            val rewardDefaultIconId: Int?
            val rewardType = adRewardBean.rewardType
            // The reward type picks a default icon and the amount color. Any other type gets no
            // default icon and a shared color.
            when (rewardType) {
                "gold" -> {
                    rewardDefaultIconId = R.drawable.n
                    resourceId = R.color.b
                }

                "silver" -> {
                    rewardDefaultIconId = R.drawable.o
                    resourceId = R.color.c
                }

                "diamond" -> {
                    rewardDefaultIconId = R.drawable.m
                    resourceId = R.color.a
                }

                else -> {
                    rewardDefaultIconId = null
                    resourceId = com.lorrenia.quasato.shared.resource.R.color.G0
                }
            }

            val iconUrl = adRewardBean.rewardIcon
            // A non-empty URL is loaded with Glide only while the context is alive, using the same
            // drawable as placeholder and error. Without a URL, the type's default icon is used.
            // An unknown type with no URL leaves the image view with whatever it already showed.
            if (TextUtils.isEmpty(iconUrl).not()) {
                val requestManager = if (context.isContextAlive()) Glide.with(this) else null
                requestManager?.load(adRewardBean.rewardIcon)
                    ?.placeholder(R.drawable.p)
                    ?.error(R.drawable.p)
                    ?.into(ivMoneyIcon)
            } else {
                rewardDefaultIconId?.let {
                    ivMoneyIcon.setImageResource(it)
                }
            }

            rlMoneyContainer.visibility = View.VISIBLE
            ivMoneyIcon.visibility = View.VISIBLE
            tvMoney.visibility = View.VISIBLE
            // For example, a rewardNum of 50 is shown as "+50".
            tvMoney.text = "+" + adRewardBean.rewardNum
            tvMoney.setTextColor(ResourceUtils.getColor(resourceId))
        }
        // The title is set in both branches, and the ad is bound only after the reward content is
        // filled in.
        tvTitle.text = adRewardBean.text

        bindAd(adRewardBean)
    }

    override fun onStart() {
        // The window is sized to the full screen width and the screen height minus the status bar,
        // for example 2400 − 80 = 2320 px. This is done before super.onStart().
        this.dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight() - ScreenUtils2.getStatusBarHeight()
        )
        super.onStart()
    }

    /**
     * The presenter's message becomes the title, the amount row is hidden, and the loading view
     * gives way to the content so the dialog does not stay stuck on loading.
     */
    override fun onError(code: Int, msg: String?) {
        tvTitle.text = msg.toString()
        rlMoneyContainer.visibility = View.GONE
        hideLoading()
    }

    companion object {
        fun newInstance(): DialogRewardFragment {
            return DialogRewardFragment()
        }

        @SuppressLint("CheckResult")
        fun show(
            currentActivity: FragmentActivity?,
            type: String?,
            songId: String? = null,
            callback: ButtonKeyOrBuilder? = null,
            params: Map<String, Any?>? = null,
            rewardVideoHelper: RewardVideoHelper? = null,
            adAType: String? = null,
            adUKey: String? = null,
            platformCode: Int? = null
        ) {
            // With no activity, the call returns without creating a fragment or calling the
            // callback.
            if (currentActivity == null) return
            val fragment = newInstance()
            fragment.setType(type)
            fragment.setSongId(songId)
            fragment.setParams(params)

            // The callback, the helper and the ad-open data are assigned directly to the fields,
            // with no setters.
            fragment.callback = callback
            fragment.rewardVideoHelper = rewardVideoHelper

            fragment.adAType = adAType
            fragment.adUKey = adUKey
            fragment.platformCode = platformCode

            val fm = currentActivity.supportFragmentManager
            fragment.showSafely(fm, DialogRewardFragment::class.java.name)
        }
    }
}
