/*
 * Hosts two login-button lists: a vertical top list of full-size buttons and a horizontal bottom
 * list of compact ones, plus a divider and a looping PAG arrow hinting that the bottom list
 * scrolls. showLoginButtons is the entry point. It registers one component per adapter using the
 * listener, so setLoginClickListener has to be called first. It then builds a list of (channel,
 * supported) pairs and hands it to one of two render paths. Each path splits the channels into top
 * and bottom lists, reports them through onLoginShow and fills the adapters. The arrow's
 * visibility is decided 100 ms after the bottom list is filled, updated on every scroll-state
 * change, and its animation is stopped when the view is detached.
 */
package com.lorrenia.quasato.feature.login.entrance.loginbtn

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import app.AppInfo
import app.LineInfo
import com.kakao.sdk.auth.AuthCodeClient
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.feature.login.third.kit.HuaweiLoginKit
import com.lorrenia.quasato.feature.login.third.kit.TikTokLoginKit
import com.lorrenia.quasato.feature.login.third.kit.TwitterLoginKit
import config.AppConfig
import databinding.LayoutLoginButtonControlBinding
import org.libpag.PAGFile
import platform.TranslateDefaults

class LoginButtonControlView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * attachToParent is true, so the inflated layout root becomes a child of this
     * ConstraintLayout.
     */
    private val binding = LayoutLoginButtonControlBinding.inflate(LayoutInflater.from(context), this, true)
    private val topAdapter = LegoAdapter()
    private val bottomAdapter = LegoAdapter()

    /**
     * Stays null until setLoginClickListener is called; configureAdapters and both render paths
     * read it.
     */
    private var listener: LoginClickListener? = null

    init {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        binding.topRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.topRecyclerView.adapter = topAdapter
        binding.topRecyclerView.itemAnimator = CustomItemAnimator()

        binding.bottomRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.bottomRecyclerView.adapter = bottomAdapter
        binding.bottomRecyclerView.itemAnimator = CustomItemAnimator()

        // The end-of-list check below also runs for the dragging state, so it decides the arrow's
        // final visibility. With 6 items, a last completely visible position of 5 hides the arrow,
        // and 3 shows it. With no adapter, the comparison target is -1, the same value the layout
        // manager returns when no item is fully visible.
        binding.bottomRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    binding.pagView.setGone()
                }
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                if (lastCompletelyVisibleItemPosition == (recyclerView.adapter?.let { it.itemCount - 1 } ?: -1)) {
                    binding.pagView.setGone()
                } else {
                    binding.pagView.setVisible()
                }
            }
        })
    }

    private fun configureAdapters() {
        topAdapter.D(true)
        topAdapter.A(true)
        topAdapter.setUseDirtyFlags(true)
        topAdapter.C(true)
        bottomAdapter.D(true)
        bottomAdapter.A(true)
        bottomAdapter.setUseDirtyFlags(true)
        bottomAdapter.C(true)

        // If no listener has been set by this point, neither component is registered with its
        // adapter.
        val safeListener = listener
        if (safeListener != null) {
            topAdapter.x(LoginButtonTopComponent(safeListener))
            bottomAdapter.x(LoginButtonBottomComponent(safeListener))
        }
    }

    private fun playArrowAnimation() {
        // The arrow is turned 180 degrees for right-to-left layouts and explicitly reset to 0
        // otherwise, so a change in direction between calls is honoured.
        if (ResourceUtils.isRtl()) {
            binding.pagView.rotation = 180f
        } else {
            binding.pagView.rotation = 0f
        }
        binding.pagView.setComposition(PAGFile.Load(context.assets, "pag/pag_arrow.pag"))
        binding.pagView.setRepeatCount(-1)
        binding.pagView.play()
    }

    /**
     * Any Exception thrown by an availability probe becomes false, so a failing SDK check marks
     * that one channel unsupported instead of aborting the whole list.
     */
    private fun evaluateSafely(operation: () -> Boolean): Boolean {
        return try {
            operation.invoke()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * More than 4 bottom items always counts as scrollable. Otherwise, scrolling is possible only
     * if the last even partly visible position is not the final index; for example, 3 items with
     * last visible 1 gives true, and with last visible 2 gives false. With no LinearLayoutManager,
     * the answer is false.
     */
    private fun canScrollFurther(): Boolean {
        val layoutManager = binding.bottomRecyclerView.layoutManager as? LinearLayoutManager ?: return false
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (bottomAdapter.itemCount > 4) {
            return true
        }
        return lastVisibleItem < bottomAdapter.itemCount - 1
    }

    /**
     * Built from handleLoginChannel. It differs from renderLoginMethodsAsync only in that helper
     * and in reporting onLoginShow after reading the last login type.
     */
    private fun renderLoginMethods(
        supportLoginMethodList: List<Pair<String, Boolean>>,
        isRegisterModel: Boolean,
        loginButtonStyle: String
    ) {
        handleLoginChannel(
            blockTop = { getVisibleLoginMethods(supportLoginMethodList, isRegisterModel) },
            blockBottom = { getBottomLoginMethods(supportLoginMethodList, isRegisterModel) },
            success = { (topLoginMethods, bottomLoginMethods) ->
                val lastLoginMethod = accountTypeToMethod(AppConfig.getLastLoginType())
                val borderWidth = if (loginButtonStyle == "gray_bg") dp(5) else null
                listener?.onLoginShow(topLoginMethods.plus(bottomLoginMethods))
                topAdapter.q(
                    topLoginMethods.map {
                        // The recommend tag is allowed only in register mode. The "gray_bg" style
                        // passes a 5 dp vertical content margin; any other style passes null.
                        LoginButtonTopComponent.LoginButtonModel(
                            loginChannel = it,
                            isCanShowRecommendAnchorage = isRegisterModel,
                            isCanShowLastAnchorage = true,
                            loginButtonStyle = loginButtonStyle,
                            lastLoginChannel = lastLoginMethod,
                            buttonContentMarginVertical = borderWidth
                        )
                    }
                )
                if (bottomLoginMethods.isNotEmpty()) {
                    binding.bottomDivider.visibility = View.VISIBLE
                    binding.bottomRecyclerView.visibility = View.VISIBLE
                    bottomAdapter.q(bottomLoginMethods)
                    // The 100 ms delay gives the RecyclerView time to lay out the new items before
                    // canScrollFurther reads visible positions.
                    binding.bottomRecyclerView.postDelayed({
                        if (canScrollFurther()) {
                            playArrowAnimation()
                            binding.pagView.visibility = View.VISIBLE
                        } else {
                            binding.pagView.visibility = View.GONE
                        }
                    }, 100)
                } else {
                    // With no bottom methods, the list, divider and arrow are hidden together.
                    binding.bottomRecyclerView.visibility = View.GONE
                    binding.bottomDivider.visibility = View.GONE
                    binding.pagView.visibility = View.GONE
                }
            }
        )
    }

    private fun renderLoginMethodsAsync(
        supportLoginMethodList: List<Pair<String, Boolean>>,
        isRegisterModel: Boolean,
        loginButtonStyle: String
    ) {
        // Built from handleLoginPageData. It reports onLoginShow before reading the last login
        // type.
        handleLoginPageData(
            blockTop = { getVisibleLoginMethods(supportLoginMethodList, isRegisterModel) },
            blockBottom = { getBottomLoginMethods(supportLoginMethodList, isRegisterModel) },
            success = { (topLoginMethods, bottomLoginMethods) ->
                listener?.onLoginShow(topLoginMethods.plus(bottomLoginMethods))
                val lastLoginMethod = accountTypeToMethod(AppConfig.getLastLoginType())
                val borderWidth = if (loginButtonStyle == "gray_bg") dp(5) else null
                topAdapter.q(
                    topLoginMethods.map {
                        LoginButtonTopComponent.LoginButtonModel(
                            loginChannel = it,
                            isCanShowRecommendAnchorage = isRegisterModel,
                            isCanShowLastAnchorage = true,
                            loginButtonStyle = loginButtonStyle,
                            lastLoginChannel = lastLoginMethod,
                            buttonContentMarginVertical = borderWidth
                        )
                    }
                )
                if (bottomLoginMethods.isNotEmpty()) {
                    binding.bottomDivider.visibility = View.VISIBLE
                    binding.bottomRecyclerView.visibility = View.VISIBLE
                    bottomAdapter.q(bottomLoginMethods)
                    binding.bottomRecyclerView.postDelayed({
                        if (canScrollFurther()) {
                            playArrowAnimation()
                            binding.pagView.visibility = View.VISIBLE
                        } else {
                            binding.pagView.visibility = View.GONE
                        }
                    }, 100)
                } else {
                    binding.bottomRecyclerView.visibility = View.GONE
                    binding.bottomDivider.visibility = View.GONE
                    binding.pagView.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Each pair's Boolean is evaluated now, on every call, so availability reflects the current
     * config and installed apps.
     */
    fun showLoginButtons(
        isLoginPage: Boolean,
        isRegisterModel: Boolean,
        loginButtonStyle: String
    ) {
        configureAdapters()
        // VK needs one of the four listed flavors, and also either the remote enable flag or the
        // VK app being installed.
        val vkMethod = "vk" to (
                (AppInfo.isMainFlavor() || AppInfo.isLiteFlavor() || AppInfo.isGoFlavor() || AppInfo.isProFlavor()) &&
                    (AppConfig.isVkLoginEnabled() || ScreenUtils2.isPackageInstalled("com.vkontakte.android"))
            )
        // Only these probes and TikTok and Twitter are wrapped in evaluateSafely; an exception
        // from the VK or LINE checks propagates to the caller.
        val googleMethod = "google" to evaluateSafely { isGoogleLoginSupported() }
        val huaweiMethod = "huawei" to evaluateSafely { isHuaweiLoginSupported() }
        val kakaoMethod = "kakao" to evaluateSafely { isKakaoLoginSupported() }
        // Passed in this order to getVisibleLoginMethods and getBottomLoginMethods.
        val supportLoginMethodList = listOf(
            googleMethod,
            "tiktok" to evaluateSafely { isTikTokLoginSupported() },
            huaweiMethod,
            kakaoMethod,
            vkMethod,
            "twitter" to evaluateSafely { isTwitterLoginSupported() },
            "line" to (
                    LineInfo.getChannelId().isNotEmpty() &&
                        AppConfig.isLineLoginEnabled() &&
                        ScreenUtils2.isPackageInstalled("jp.naver.line.android")
                    )
        )
        // Login pages take the handleLoginPageData path; other pages take the handleLoginChannel
        // path.
        if (isLoginPage) {
            renderLoginMethodsAsync(
                supportLoginMethodList = supportLoginMethodList,
                isRegisterModel = isRegisterModel,
                loginButtonStyle = loginButtonStyle
            )
        } else {
            renderLoginMethods(
                supportLoginMethodList = supportLoginMethodList,
                isRegisterModel = isRegisterModel,
                loginButtonStyle = loginButtonStyle
            )
        }
    }

    private fun isGoogleLoginSupported(): Boolean {
        return TranslateDefaults.isGoogleServicesAvailable()
    }

    private fun isHuaweiLoginSupported(): Boolean {
        return HuaweiLoginKit.isAvailable()
    }

    private fun isKakaoLoginSupported(): Boolean {
        // Kakao needs both the config flag and the SDK reporting KakaoTalk login as available,
        // queried with the application context.
        return AppConfig.isKakaoLoginEnabled() && AuthCodeClient.instance.isKakaoTalkLoginAvailable(AppContextHolder.getContext())
    }

    private fun isTikTokLoginSupported(): Boolean {
        return TikTokLoginKit.isAvailable()
    }

    private fun isTwitterLoginSupported(): Boolean {
        return TwitterLoginKit.isAvailable()
    }

    fun setLoginClickListener(listener: LoginClickListener) {
        this.listener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinitely repeating arrow once the view leaves the window.
        binding.pagView.stop()
    }

    companion object
}
