/*
 * Shows a user's top relation: bind records the profile, hides the element when friendship is off,
 * and otherwise logs a show event, paints the background from the first location color, loads the
 * friend's avatar and level icon, and starts the token motion animation. refreshIntimate is
 * registered with the hosting activity's lifecycle through doOnResume and replays the animation
 * from latestProfile. latestProfile is set even by hidden binds, while clicks read shownProfile,
 * which only a shown bind sets. During playback the static icon is invisible, and the animation
 * view is moved to sit centered over it.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.LifeCycleCompositeDisposable
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ext.DimensionUtils
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.widget.PagNetWorkView
import databinding.OnlineTopIntimateElementBinding
import imageloader.ImageLoader
import avatarloader.AvatarLoader
import router.DeepLinkRouter

internal class OnlineTopIntimateElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = OnlineTopIntimateElementBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set only by binds that show the element; used for click routing.
     */
    private var shownProfile: UserProfileBean? = null
    /**
     * Set by every bind, including hidden ones; used for resume replays.
     */
    private var latestProfile: UserProfileBean? = null
    private var scene = ""

    init {
        binding.layoutContainer.setOnClickListener { openTopRelation() }
        (context as? AppCompatActivity)?.lifecycle?.let { LifeCycleCompositeDisposable(it).doOnResume(::refreshIntimate) }
    }

    private fun refreshIntimate() {
        // Does nothing until bind has run at least once.
        val model = latestProfile ?: return
        playTokenMotion(model)
    }

    private fun playTokenMotion(model: UserProfileBean) {
        // Needs a non-empty effect URL and an available network; otherwise nothing plays and the
        // icon keeps its state.
        if (!model.getIntimateModelSimple()?.tokenMotionEffects.isNullOrEmpty() && NetworkUtils.isNetworkAvailable(context)) {
            binding.pagTokenMotion.playUrl(model.getIntimateModelSimple()?.tokenMotionEffects, object : PagNetWorkView.PagNetWorkInterface {
                override fun onPlayEnd() {
                    binding.intimateIcon.visibility = View.VISIBLE
                }

                override fun onPlayStart() {
                    binding.intimateIcon.visibility = View.INVISIBLE

                    // Posting defers alignment until the animation view has its position and size.
                    binding.pagTokenMotion.post {
                        alignTokenMotion()
                    }
                }

                // Centers the animation over the intimate icon
                private fun alignTokenMotion() {
                    // Example: icon x 100, width 40, center 120; animation x 90, width 80, center
                    // 130; translationX becomes -10.
                    binding.pagTokenMotion.translationX = (binding.intimateIcon.x + binding.intimateIcon.width / 2f) - (binding.pagTokenMotion.x + binding.pagTokenMotion.width / 2f)
                    binding.pagTokenMotion.translationY = (binding.intimateIcon.y + binding.intimateIcon.height / 2f) - (binding.pagTokenMotion.y + binding.pagTokenMotion.height / 2f)
                }
            })
        }
    }

    private fun openTopRelation() {
        AnalyticsTracker2.logEvent(scene + "_click")
        // With no deeplink, the tap only logs the click event.
        if (!shownProfile?.topRelation?.getDeepLink().isNullOrEmpty()) {
            DeepLinkRouter.route(context, shownProfile?.topRelation?.getDeepLink())
        }
    }

    fun bind(model: UserProfileBean, scene: String) {
        this@OnlineTopIntimateElement.scene = scene
        // Stored before the visibility check, so a resume can replay the animation for a hidden
        // profile.
        latestProfile = model
        if (!model.isShowFriendShip()) {
            this@OnlineTopIntimateElement.visibility = View.GONE
            return
        }
        AnalyticsTracker2.logEvent(this.scene + "_show")
        shownProfile = model
        this@OnlineTopIntimateElement.visibility = View.VISIBLE
        val topRelation = model.topRelation
        // Only the first color is used; the second argument is 37 dp converted to pixels.
        val gradientColors = topRelation?.getLocationColor()?.getBackgroundColor() ?: emptyList()
        // An empty color list leaves the previous background in place.
        if (!gradientColors.isNullOrEmpty()) {
            val color = ColorUtils.parseColor(gradientColors.first())
            val drawable = ColorUtils.createGradientDrawable(color, DimensionUtils.dpToPx(37))
            binding.layoutContainer.background = drawable
        }
        AvatarLoader.loadAvatar(binding.intimateUser, topRelation?.getIntimateFriend()?.intimateUser)
        ImageLoader.load(binding.intimateIcon, topRelation?.getIntimateFriend()?.staticLevelBackground)

        // Each shown bind restarts the animation, as does each resume.
        playTokenMotion(model)
    }
}
