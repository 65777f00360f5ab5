/*
 * Shows a user's avatar and name for a movie-style gift animation, choosing a plain layout or an
 * intimacy layout by whether intimacyType is above 0. bindUser inflates a layout only when that
 * mode changes, caches the child views in fields, and then fills them through one of three
 * branches: intimacy badges and label, a decoration loaded with Glide, or a bare avatar.
 * Subclasses can swap layouts by overriding the two layout-id methods. Each layout must provide
 * the ids looked up here, or the matching safe calls do nothing.
 */
package com.lorrenia.live.widget.video

import a6.f_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.core.view.CircleImageView
import com.bumptech.glide.load.resource.gif.GifDrawable as m_2

open class MovieAnimUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    open fun bindUser(
        avatar: Bitmap,
        name: String,
        decoration: String?,
        intimacyUserName: String?,
        intimacyType: Int
    ) {
        val currentMode = if (intimacyType > 0) 1 else 0
        // Views are rebuilt only when switching between intimacy and plain; for example, type 3 to
        // 2 reuses the views, but 3 to 0 inflates again.
        if (intimacyMode != currentMode || !layoutReady) {
            if (childCount > 0) {
                // View.inflate attaches to this frame, so the old layout must be removed first or
                // both layouts would stack.
                removeAllViews()
            }
            intimacyMode = currentMode
            // With a root given, View.inflate returns that root, so the lookups below search the
            // whole frame.
            val view: View = if (intimacyType > 0) {
                View.inflate(context, getIntimacyLayId(), this)
            } else {
                View.inflate(context, getLayoutId(), this)
            }
            nameView = view.findViewById(R.id.tv_name)
            avatarView = view.findViewById(R.id.iv_avatar)
            decorationView = view.findViewById(R.id.iv_decoration)
            // Badges and the label are looked up only for the intimacy layout.
            if (intimacyType > 0) {
                levelBadge1 = view.findViewById(R.id.level_badge_1)
                levelBadge2 = view.findViewById(R.id.level_badge_2)
                levelBadge3 = view.findViewById(R.id.level_badge_3)
                levelBadge4 = view.findViewById(R.id.level_badge_4)
                intimacyTextView = view.findViewById(R.id.tv_intimacy)
            }
        }
        if (intimacyType > 0) {
            avatarView?.setLayoutSize(
                DensityUtils.dp2px(72f),
                DensityUtils.dp2px(72f)
            )
            avatarView?.setBorderWidth(DensityUtils.dp2px(1f))
            // After the bitmap is set, each badge background that is a LevelListDrawable switches
            // to the item for this type, so type 2 selects level 2.
            avatarView?.setImageBitmap(avatar)
            (levelBadge1?.background as? LevelListDrawable)?.level = intimacyType
            (levelBadge2?.background as? LevelListDrawable)?.level = intimacyType
            (levelBadge3?.background as? LevelListDrawable)?.level = intimacyType
            (levelBadge4?.background as? LevelListDrawable)?.level = intimacyType
            // Types 1 to 4 each have their own label with the partner's name inserted, while any
            // higher type keeps the badge levels but gets an empty label.
            val intimacyLabel = when (intimacyType) {
                1 -> ResourceUtils.getString(string.intimacy_label_type_1, intimacyUserName)
                2 -> ResourceUtils.getString(string.intimacy_label_type_2, intimacyUserName)
                3 -> ResourceUtils.getString(string.intimacy_label_type_3, intimacyUserName)
                4 -> ResourceUtils.getString(string.intimacy_label_type_4, intimacyUserName)
                else -> ""
            }
            // The partner's name inside the label is shown in the intimacy highlight color.
            intimacyTextView?.text = NumberFormatUtils.highlight(intimacyLabel, intimacyUserName, color.intimacy_name_highlight)
        } else if (!decoration.isNullOrBlank()) {
            // A decoration uses a smaller 52dp avatar with no border, unlike the 72dp bordered
            // avatar of the other two branches.
            avatarView?.setLayoutSize(DensityUtils.dp2px(52f), DensityUtils.dp2px(52f))
            avatarView?.setImageBitmap(avatar)
            avatarView?.setBorderWidth(0)
            // Glide is used only while the context is valid; otherwise nothing is loaded, but the
            // decoration view is still made visible.
            val manager = if (context.isContextValid()) {
                Glide.with(this)
            } else {
                null
            }
            manager?.load(decoration)
                ?.into(object : f_2<Drawable>(decorationView) {
                    override fun setResource(resource: Drawable?) {
                        if (resource == null) return
                        // Animated GIFs play a single loop and are started only if they are not
                        // already running.
                        if (resource is m_2) {
                            resource.setLoopCount(1)
                            if (!resource.isRunning) {
                                resource.start()
                            }
                        }
                        decorationView?.setImageDrawable(resource)
                    }
                })

            decorationView?.visibility = View.VISIBLE
        } else {
            avatarView?.setLayoutSize(DensityUtils.dp2px(72f), DensityUtils.dp2px(72f))
            avatarView?.setBorderWidth(DensityUtils.dp2px(1f))
            avatarView?.setImageBitmap(avatar)
            // INVISIBLE hides the decoration but keeps its space in the layout.
            decorationView?.visibility = View.INVISIBLE
        }
        nameView?.text = name
    }

    open fun getIntimacyLayId(): Int = R.layout.layout_movie_anim_user_intimacy

    open fun getLayoutId(): Int = R.layout.layout_movie_anim_user

    /**
     * This is never changed in this class, so rebuilds here come only from mode changes.
     */
    private var layoutReady: Boolean = true

    private var nameView: TextView? = null

    private var avatarView: CircleImageView? = null

    private var decorationView: ImageView? = null

    private var levelBadge1: View? = null
    private var levelBadge2: View? = null
    private var levelBadge3: View? = null
    private var levelBadge4: View? = null
    private var intimacyTextView: TextView? = null

    /**
     * 0 means plain and 1 means intimacy, while the starting -1 matches neither, so the first
     * bindUser always inflates.
     */
    private var intimacyMode: Int = -1

    companion object
}
