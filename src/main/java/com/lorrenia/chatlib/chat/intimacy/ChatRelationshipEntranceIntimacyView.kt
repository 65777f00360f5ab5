/*
 * Shows a chat partner's intimacy entry and animates changes to it. bind stores the model, picks
 * one of four style groups from its type, score and upgrade or recovery flags, then sets the icon,
 * score text and action button and restarts the icon pulse. updateScore applies later score
 * changes: type 0 moves a wave, while other types move an arc that, on a rank change, fills up,
 * swaps the icon and runs a timed level-up sequence. The stored intimacyInfo is shared by every
 * public method, so before bind runs updateScore reports the entry as hidden and the log methods
 * fall back to defaults.
 */
package com.lorrenia.chatlib.chat.intimacy

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import numbers.NumberFormatter
import com.lorrenia.chatlib.bean.ChatIntimacyEntranceDataBean
import com.lorrenia.chatlib.chat.model.IntimacyEntranceInfo
import com.lorrenia.quasato.core.toolkit.AppCoroutineScopes
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.animateScale
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import imageloader.ImageLoader
import router.DeepLinkRouter
import databinding.IntimacyEntranceBinding

class ChatRelationshipEntranceIntimacyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true, so the layout's children are added directly to this view.
     */
    private val binding = IntimacyEntranceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Copied from model.type in bind; updateScore uses it to choose between the wave (0) and the
     * arc. Before any bind it stays 0, which means the wave.
     */
    private var relationType = 0
    /**
     * Kept so that bind and onDetachedFromWindow can cancel the infinite pulse before a new one is
     * started.
     */
    private var pulseAnimator: ValueAnimator? = null
    private var intimacyInfo: IntimacyEntranceInfo? = null
    private var uid = ""
    var listener: ChatIntimacyListener? = null

    /**
     * The pulse starts at construction, so the icon pulses even before data arrives; bind cancels
     * it and restarts it only for the upgrade style and the default style.
     */
    init {
        binding.llTop.setOnDebouncedClick { onTopClicked() }
        binding.tvIntimacyBtn.setOnDebouncedClick { onButtonClicked(context) }
        // default icon pulse
        pulseAnimator = IntimacyViewUtils.startPulse(
            binding.ivIntimacyImg, floatArrayOf(1f, 0.95f, 1f), 2000L, LinearInterpolator(), infinite = true
        )
    }

    private fun onTopClicked() {
        listener?.onTopClicked()
    }

    private fun onButtonClicked(context: Context?) {
        // btn_type comes from the currently bound info, so the click is logged with the same type
        // as the show event from bind.
        AnalyticsTracker2.track("social_messagechatpage_friendshipbtn_click", AnalyticsTracker2.EventBuilder().withParams(this.getLogButtonParams()))
        DeepLinkRouter.openDeeplink(context, this.intimacyInfo?.buttonDeeplink)
    }

    /**
     * Compares the gain with a strict greater-than. For example, (25 to 10) with delta 9 gives 15
     * > 9, which is true, while a gain of exactly 9 is false.
     */
    private fun Pair<Int, Int>.isScoreGainAbove(delta: Int): Boolean {
        return first - second > delta
    }

    /**
     * Returns 0 when either value is missing or the range is zero, which avoids dividing by zero.
     * The result isn't clamped, so a score outside the range gives a value below 0 or above 1.
     */
    private fun computeProgress(score: Int?, fullScore: Int?): Float {
        if (score == null || fullScore == null || fullScore == 0) return 0f
        return score.toFloat() / fullScore.toFloat()
    }

    private fun fadeOutIcon() {
        binding.ivIntimacyImg.animateScale(1f, 0f, 1f, 0f, 300)
    }

    /**
     * Runs after the arc has filled. Example: after 350, rankMinScore 300 and rankMaxScore 500
     * give (350-300)/(500-300) = 0.25 of the new rank.
     */
    private fun onRankChanged(bean: ChatIntimacyEntranceDataBean) {
        ImageLoader.load(binding.ivIntimacyImg, bean.icon)
        binding.ivIntimacyImg.animateScale(0f, 1f, 0f, 1f, 300)

        val progress = computeProgress(bean.after - bean.rankMinScore, bean.rankMaxScore - bean.rankMinScore)
        binding.progressView.animateProgress(progress, 300)

        // Steps run on the main thread in order. The background fades in and the level-up
        // animation starts, then full-screen playback starts at 1130 ms. At 1330 ms the listener
        // gets the full-screen animation, and at 1730 ms playback stops and the background fades
        // out.
        AppCoroutineScopes.appScope().launch {
            withContext(Dispatchers.Main) {
                binding.vBg.animateAlpha(0f, 1f, 100)
                binding.levelUpAnimView.playUrl(intimacyInfo?.entryLevelUpAnimation)
                delay(1130)
                binding.fullScreenView.play()
                delay(200)
                listener?.onShowFullScreenAnimation(intimacyInfo?.fullScreenShowerAnimation)
                delay(400)
                binding.fullScreenView.stop()
                binding.vBg.animateAlpha(1f, 0f, 100)
            }
        }
    }

    /**
     * All four groups are hidden first, so exactly one is shown for states 0 to 3 and none for any
     * other value.
     */
    private fun setStyleState(state: Int) {
        binding.gStyleIrrelevant.visibility = View.GONE
        binding.gStyleSuf.visibility = View.GONE
        binding.gStyleProgress.visibility = View.GONE
        binding.gStyleRestore.visibility = View.GONE

        when (state) {
            0 -> binding.gStyleIrrelevant.visibility = View.VISIBLE
            1 -> binding.gStyleProgress.visibility = View.VISIBLE
            2 -> binding.gStyleSuf.visibility = View.VISIBLE
            3 -> binding.gStyleRestore.visibility = View.VISIBLE
        }
    }

    /**
     * Recovery is checked before upgrade, so if both flags are set the type is recover_relation.
     * If neither is set, the map is empty.
     */
    private fun getLogButtonParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        val btnType = if (intimacyInfo?.canRecovery == true) {
            "recover_relation"
        } else if (intimacyInfo?.canUpgrade == true) {
            "advance_relation"
        } else {
            null
        }
        btnType?.let { params["btn_type"] = it }
        return params
    }

    private fun setArcProgress(data: ChatIntimacyEntranceDataBean) {
        val afterRank = data.afterRank
        IntimacyViewUtils.setRank(afterRank, binding.progressView)

        // The rank is set to afterRank before either branch. A changed rank plays a full arc,
        // shrinks the icon, then calls onRankChanged; an unchanged rank shows its place within the
        // rank, or 1 at max rank.
        if (data.beforeRank != data.afterRank) {
            binding.progressView.playFullProgress({ fadeOutIcon() }) { onRankChanged(data) }
        } else {
            val progress = if (data.isMaxRank) 1f else computeProgress(data.after - data.rankMinScore, data.rankMaxScore - data.rankMinScore)
            binding.progressView.animateProgress(progress)
        }
    }

    fun bind(model: IntimacyEntranceInfo?, uid: String) {
        this.uid = uid
        intimacyInfo = model
        // intimacyInfo is set to null before the view is hidden, so later updateScore calls notify
        // onIntimacyHidden and updateVisibility keeps the view gone.
        if (model == null) {
            setGone()
            return
        }
        relationType = model.type

        // apply style for the relation type
        IntimacyViewUtils.applyStyle(model.type, binding.llTop, binding.vBg, binding.clIntimacyNumBottom, binding.progressView)

        // apply rank to the progress view
        IntimacyViewUtils.setRank(model.rank, binding.progressView)

        // reset anims
        binding.entryAnimView.reset()
        binding.heartbeatAnimView.reset()
        binding.upgradeAnimView.reset()
        // Cancelled so that binding again never leaves two pulse animators running on the same
        // icon.
        pulseAnimator?.cancel()
        pulseAnimator = null

        AnalyticsTracker2.track("social_messagechatpage_friendshipbtn_show", AnalyticsTracker2.EventBuilder().withParams(getLogButtonParams()))

        // Branch order matters. Wave style needs type 0, a score of at most 1000 (null counts as
        // 0) and no recovery. If both flags are set, upgrade wins over recovery.
        when {
            (model.score ?: 0) <= 1000 && model.type == 0 && !model.canRecovery -> {
                setStyleState(0)
                binding.progressWave.setProgress(model.score ?: 0)
                binding.entryAnimView.playUrlAfterDelay(model.entryHeartAnimation, 30L)
                binding.heartbeatAnimView.playUrlIfIdle(model.entryHeartbeatAnimation)
            }
            model.canUpgrade -> {
                setStyleState(2)
                binding.progressView.setProgress(1f)
                binding.upgradeAnimView.playUrlIfIdle(model.upgradeIconAnimation)
                ImageLoader.load(binding.ivIntimacyImg, model.icon)
                pulseAnimator = IntimacyViewUtils.startPulse(
                    binding.ivIntimacyImg, floatArrayOf(1f, 0.95f, 1f), 2000L, LinearInterpolator(), infinite = true
                )
            }
            model.canRecovery -> {
                setStyleState(3)
                ImageLoader.load(binding.ivIntimacyRestored, model.icon)
            }
            else -> {
                setStyleState(1)
                ImageLoader.load(binding.ivIntimacyImg, model.icon)
                pulseAnimator = IntimacyViewUtils.startPulse(
                    binding.ivIntimacyImg, floatArrayOf(1f, 0.95f, 1f), 2000L, LinearInterpolator(), infinite = true
                )
                // Example: score 450, baseScore 400 and fullScore 600 give 50/200 = 0.25.
                val progress = if (model.isMaxRank) 1f else computeProgress((model.score ?: 0) - model.baseScore, model.fullScore - model.baseScore)
                binding.progressView.setProgress(progress)
            }
        }

        ImageLoader.load(binding.ivScoreIcon, model.scoreIcon)
        binding.tvScore.text = ResourceUtils.toDisplayText(NumberFormatter.format(model.score ?: 0))

        binding.tvIntimacyBtn.text = model.buttonText
        // The button is shown only in the cases where getLogButtonParams reports a btn_type.
        binding.tvIntimacyBtn.visibility = if (model.canRecovery || model.canUpgrade) View.VISIBLE else View.GONE
    }

    /**
     * sh matters only once a model is bound; without one the view stays gone.
     */
    fun updateVisibility(sh: Boolean) {
        if (intimacyInfo == null) {
            setGone()
        } else if (sh) {
            setVisible()
        } else {
            setGone()
        }
    }

    fun updateScore(data: ChatIntimacyEntranceDataBean?, page: String) {
        if (data == null) return
        if (intimacyInfo == null) {
            listener?.onIntimacyHidden()
            return
        }
        // Hides the entry at rank 1 once the score reaches the rank's max and no upgrade is
        // offered. Example: afterRank 1, after 500, rankMaxScore 500 and canUpgrade false.
        if (data.afterRank == 1 && data.after >= data.rankMaxScore && intimacyInfo?.canUpgrade == false) {
            listener?.onIntimacyHidden()
            return
        }
        // The growth effect plays only for a gain of 10 or more; for example, before 40 and after
        // 50 triggers it.
        if ((data.after to data.before).isScoreGainAbove(9)) {
            binding.growthAnimView.playUrl(intimacyInfo?.intimacyGrowthEffect)
        }
        // The listener is told before the icon, text and progress are updated.
        listener?.onScoreUpdated(data, intimacyInfo)
        ImageLoader.load(binding.ivScoreIcon, data.scoreIcon)
        binding.tvScore.text = NumberFormatter.format(data.after)

        if (relationType == 0) {
            binding.progressWave.setProgress(data.after)
        } else {
            setArcProgress(data)
        }
    }

    fun getLogParams(): Map<String, Any> {
        // The key is used exactly as written. Type 0 maps to 2; any other type, or no bound info,
        // maps to 1.
        val chatType = "if_bulid_friendship" to (if (intimacyInfo?.type == 0) 2 else 1)
        val intimacyValue = "intimacy_value" to (intimacyInfo?.score ?: 0)
        return mapOf(chatType, intimacyValue)
    }

    override fun onDetachedFromWindow() {
        pulseAnimator?.cancel()
        pulseAnimator = null
        // Dropping the listener stops callbacks after detach, including from a level-up sequence
        // that is still running.
        listener = null
        super.onDetachedFromWindow()
    }
}
