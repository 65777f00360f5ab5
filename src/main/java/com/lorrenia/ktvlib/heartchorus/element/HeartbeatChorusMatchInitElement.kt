/*
 * Shows the match start screen: it wires the screen's buttons to an ActionListener, fills prices
 * and labels from a HeartbeatChorusConfig, and forwards animation calls to a MatchController that
 * runs over the background image. The binding and the MatchViewModel are built lazily on first
 * access. The view model lookup needs the view to sit in a tree with a ViewModelStoreOwner, so it
 * is first read in onAttachedToWindow. Attaching creates the controller, observes whether matching
 * is enabled, and subscribes to login changes. Detaching releases the controller and disposes the
 * subscription. Until attach creates the controller, the animation and profile methods do nothing.
 */
package com.lorrenia.ktvlib.heartchorus.element

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.heartchorus.viewmodel.MatchViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.resetAlpha
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusConfig
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.user.UserManager
import controller.MatchController
import databinding.MatchInitBinding
import fw.HeartbeatChorusManager
import r71.b_2

class HeartbeatChorusMatchInitElement(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    companion object {
    }

    private var actionListener: ActionListener? = null
    private var matchController: MatchController? = null
    /**
     * Holds the login subscription made in onAttachedToWindow; onDetachedFromWindow disposes it
     * and sets it back to null.
     */
    private var disposable: b_2? = null

    /**
     * Lazy because the owner lookup only works once the view is in a tree, which is not yet true
     * during construction.
     */
    private val viewModelLazy by lazy { createMatchViewModel() }
    /**
     * Inflation uses attachToRoot true, so the first read of vBinding also adds the layout's
     * children to this view, even before attach.
     */
    private val bindingLazy by lazy { inflateBinding(context, this) }

    private fun inflateBinding(context: Context, parent: ViewGroup): MatchInitBinding {
        return MatchInitBinding.inflate(LayoutInflater.from(context), parent, true)
    }

    private fun createMatchViewModel(): MatchViewModel {
        // The `!!` throws if no ViewModelStoreOwner is found up the view tree.
        val owner = findViewTreeViewModelStoreOwner()!!
        // ViewModelProvider returns the same MatchViewModel instance for the same owner, so this
        // view shares its state with anything else scoped to that owner.
        return ViewModelProvider(owner)[MatchViewModel::class.java]
    }

    private fun loadBackgroundImage() {
        val vBinding = vBinding
        vBinding.ivBg.let {
            // A Glide request is made only while the view's context isAlive; otherwise the chain
            // becomes null and nothing is loaded.
            if (it?.context?.isAlive() == true) Glide.with(it) else null
        }?.load(R.drawable.H2)?.placeholder(R.drawable.H2)?.into(vBinding.ivBg)
    }

    private val matchViewModel: MatchViewModel
        get() = viewModelLazy

    private val vBinding: MatchInitBinding
        get() = bindingLazy

    @SuppressLint("CheckResult")
    fun setOnMatchClickListener(listener: () -> Unit) {
        vBinding.clMatchBtn.setOnDebouncedClick { listener() }
    }

    @SuppressLint("CheckResult")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a FragmentActivity is used as the observer's lifecycle owner; with any other
        // context, the match button's alpha is not driven by the view model.
        getActivity(context).let {
            if (it is FragmentActivity) {
                matchViewModel.matchEnabled().observe(it) {
                    // Enabled shows the button at full opacity and disabled at 0.5; this only
                    // changes how it looks and does not block the click listener.
                    vBinding.clMatchBtn.alpha = if (it) 1F else 0.5F
                }
            }
        }

        // The subscription reloads the background on every login state change and stays active
        // until detach.
        disposable = UserManager.loginObservable().subscribe {
            //登录状态变化后刷新背景
            loadBackgroundImage()
        }

        vBinding.let { vBinding ->
            loadBackgroundImage()
            // A new controller is built on every attach and bound to ivBg, so calls made before
            // attach reach no controller.
            matchController =
                MatchController(vBinding.ivBg, true, 750, 750, 300)
            vBinding.clMatchBtn.resetAlpha()
            vBinding.ivHelp.setOnDebouncedClick {
                actionListener?.onHelp()
            }
            vBinding.tvMatchTips.setOnDebouncedClick {
                actionListener?.onMatchTips()
            }
            vBinding.ivInviteFriend.setOnDebouncedClick {
                actionListener?.onInviteFriend()
            }
            vBinding.ivSetting.setOnDebouncedClick {
                actionListener?.onSetting()
            }
            vBinding.ivPlaylist.setOnDebouncedClick {
                actionListener?.onPlaylist()
            }
        }
    }

    override fun onDetachedFromWindow() {
        matchController?.release()
        disposable?.dispose()
        disposable = null
        super.onDetachedFromWindow()
    }

    interface ActionListener {
        fun onHelp()
        fun onMatchTips()
        fun onInviteFriend()
        fun onSetting()
        fun onPlaylist()
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setConfigData(config: HeartbeatChorusConfig?) {
        // A null, empty or blank bgMusic leaves the previous song name untouched.
        config?.bgMusic?.takeIf { it.isNotBlank() }?.let {
            vBinding.tvSongName.text = config?.bgMusic
        }

        vBinding.tvMatchBtn.text = config?.matchData
        // For example, freeMatchNum 3 shows the free tip with 3 and hides the coin row; 0, a
        // missing value or a null config shows the coin row instead.
        if ((config?.freeMatchNum ?: 0) > 0) {
            vBinding.tvFreeMatchDes.visibility = View.VISIBLE
            vBinding.tvFreeMatchDes.text =
                ResourceUtils.getString(string.ktv_heartbeat_chorus_free_match_tips, (config?.freeMatchNum ?: 0))
            vBinding.llCoin.visibility = View.GONE
        } else {
            vBinding.tvFreeMatchDes.visibility = View.GONE
            vBinding.llCoin.visibility = View.VISIBLE
        }
        // With no payMatch, the coin count and icon keep whatever they showed before.
        config?.payMatch?.let { payMatch ->
            vBinding.tvCoinNum.text = payMatch.num.toString()
            vBinding.ivCoinIcon
                .let {
                    if (it?.context?.isAlive() == true) Glide.with(it) else null
                }
                ?.load(payMatch.icon)
                ?.into(vBinding.ivCoinIcon)
        }
        // The title count comes from HeartbeatChorusManager's config, not from the config passed
        // in here.
        refreshTitle()
    }

    fun refreshTitle() {
        // For example, songNum 12 gives the song list label followed by " (12)"; with no config
        // the count shows 0.
        val matchedNum = HeartbeatChorusManager.getConfig()?.songNum ?: 0
        vBinding.tvRecommendPlaylistTitle.text =
            "${ResourceUtils.getString(string.song_list_id)} ($matchedNum)"
    }

    fun setMatchProfileList(userInfoList: List<String>?) {
        matchController?.setProfiles(userInfoList)
    }

    fun startAnimation() {
        matchController?.start()
    }

    fun pauseAnimation() {
        matchController?.pause()
    }

    fun resumeAnimation() {
        matchController?.resume()
    }

    fun stopAnimation() {
        matchController?.stop()
    }

    /** The start view fades in as the page opens. */
    fun playEnterAnimation() {
        // Alpha is reset to 0 first, so the 300 ms fade always starts from fully transparent.
        alpha = 0f
        animate().alpha(1f).setDuration(300L).start()
    }

    fun hideAndStop() {
        // INVISIBLE keeps the view's layout space while it is hidden.
        visibility = View.INVISIBLE
        matchController?.release()
    }

    fun showAndResume() {
        visibility = View.VISIBLE
        matchController?.resume()
    }
}
