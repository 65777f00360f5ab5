package taillights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.taillight.TouchInterceptor
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.EffectModel
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.HonorTailLightItem
import com.lorrenia.quasato.user.model.LineTrialStyleBean
import com.lorrenia.quasato.user.model.SendGiftLevelInfo
import userinfo.ConstellationHelper

// The tail lights that TailLightSceneUtils builds for a scene, one class a kind. Each makes a small
// badge: an image loaded from its URL, or its text on a coloured background.

private val LIGHT_HEIGHT = ResourceUtils.dp(16f)

private fun badgeText(context: Context, text: CharSequence?, bgColors: IntArray, textColor: Int = Color.WHITE): TextView =
    TextView(context).apply {
        this.text = text
        textSize = 10f
        setTextColor(textColor)
        gravity = Gravity.CENTER
        minHeight = LIGHT_HEIGHT
        setPadding(ResourceUtils.dp(5f), 0, ResourceUtils.dp(5f), 0)
        background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, if (bgColors.size > 1) bgColors else intArrayOf(bgColors[0], bgColors[0])).apply {
            cornerRadius = LIGHT_HEIGHT / 2f
        }
    }

private fun badgeImage(context: Context, url: String?): ImageView =
    ImageView(context).apply {
        adjustViewBounds = true
        minimumHeight = LIGHT_HEIGHT
        maxHeight = LIGHT_HEIGHT
        Glide.with(context).load(url).into(this)
    }

private fun loadBackground(view: View, url: String?) {
    if (url.isNullOrEmpty()) return
    Glide.with(view).load(url).into(object : CustomViewTarget<View, Drawable>(view) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onResourceCleared(placeholder: Drawable?) {}
    })
}

private fun View.opensLink(link: String?) {
    if (!link.isNullOrEmpty()) setOnClickListener { DeeplinkRouter.openDeepLink(it.context, link) }
}

/** A common light from the user's list: its icon and text on its background, all from the server. */
class ButtonKeyOrBuilder : LiveStatusRenderer {
    private var icon: String? = null
    private var priority = 0
    private var type = 0
    private var text: String? = null
    private var background: String? = null

    fun icon(url: String?) { icon = url }
    fun priority(weight: Int) { priority = weight }
    fun type(type: Int) { this.type = type }
    fun text(content: String?) { text = content }
    fun background(url: String?) { background = url }

    override fun tailLightType(): Int = type

    companion object {
        /** A family member's labels (role, title, ...) as lights: each label's icon and name. */
        @JvmStatic
        fun labelsOf(labels: List<com.lorrenia.quasato.general.bean.FamilyInfoBean.FamilyUserLabel>?): List<LiveStatusRenderer> =
            labels.orEmpty().map { label -> ButtonKeyOrBuilder().apply { icon(label.icon); text(label.name); type(label.id) } }
    }

    override fun createView(context: Context): View = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = LIGHT_HEIGHT
        if (!icon.isNullOrEmpty()) addView(badgeImage(context, icon))
        if (!text.isNullOrEmpty()) addView(TextView(context).apply {
            text = this@ButtonKeyOrBuilder.text
            textSize = 10f
            setTextColor(Color.WHITE)
            setPadding(ResourceUtils.dp(3f), 0, ResourceUtils.dp(5f), 0)
        })
        loadBackground(this, this@ButtonKeyOrBuilder.background)
    }
}

/** The honor lights (titles): each available item's icon and title, opening its link, unless a touch interceptor takes the touches. */
class DialogUtils : LiveStatusRenderer {
    private var items: List<HonorTailLightItem> = emptyList()
    private var interceptor: TouchInterceptor? = null

    fun setTailLightItems(items: List<HonorTailLightItem>) { this.items = items }
    fun setTouchInterceptor(interceptor: TouchInterceptor?) { this.interceptor = interceptor }

    override fun tailLightType(): Int = -16

    override fun createView(context: Context): View = object : LinearLayout(context) {
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
            interceptor?.intercept() == true || super.onInterceptTouchEvent(ev)
    }.apply {
        gravity = Gravity.CENTER_VERTICAL
        for (item in items.filter { it.isAvailable() }) {
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                if (!item.icon.isNullOrEmpty()) addView(badgeImage(context, item.icon))
                if (!item.title.isNullOrEmpty()) addView(TextView(context).apply {
                    text = item.title
                    textSize = 10f
                    setTextColor(ColorUtils.parseColorOrDefault(item.textColor, Color.WHITE))
                    setPadding(ResourceUtils.dp(3f), 0, ResourceUtils.dp(5f), 0)
                })
                loadBackground(this, item.bgIcon)
                opensLink(item.deeplink)
            })
        }
    }
}

/** The star sign of the user's birthday ("yyyy-MM-dd" or "MM-dd"); no badge for a birthday that is no date. */
class AtUserModel(private val birthday: String?) : LiveStatusRenderer {
    override fun tailLightType(): Int = -2

    override fun createView(context: Context): View {
        val parts = birthday.orEmpty().split(Regex("\\D+")).filter { it.isNotEmpty() }
        val sign = if (parts.size >= 2) ConstellationHelper.getConstellation("${parts[parts.size - 2]}.${parts.last()}") else ""
        return badgeText(context, sign, intArrayOf(Color.parseColor("#FF7E57C2"))).apply {
            visibility = if (sign.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}

/** The user's family: its badge and slogan on the family's background. */
class DeepLinkHelper : LiveStatusRenderer {
    private var family: Family? = null

    fun setFamily(family: Family) { this.family = family }

    override fun tailLightType(): Int = -5

    override fun createView(context: Context): View = LinearLayout(context).apply {
        val family = family
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = LIGHT_HEIGHT
        if (!family?.icon.isNullOrEmpty()) addView(badgeImage(context, family?.icon))
        addView(TextView(context).apply {
            text = family?.slogan
            textSize = 10f
            setTextColor(Color.WHITE)
            setPadding(ResourceUtils.dp(3f), 0, ResourceUtils.dp(5f), 0)
        })
        loadBackground(this, family?.androidBackground?.takeIf { it.isNotEmpty() } ?: family?.background)
    }
}

/** The user's ranked role in the family (its name). */
class FamilyIdentityTailLight(private val name: String?) : LiveStatusRenderer {
    override fun tailLightType(): Int = -6

    override fun createView(context: Context): View = badgeText(context, name, intArrayOf(Color.parseColor("#FF8D6E63")))
}

/** The title the user's family gave the user. */
class FamilyTitleTailLight(private val title: String) : LiveStatusRenderer {
    override fun tailLightType(): Int = -7

    override fun createView(context: Context): View = badgeText(context, title, intArrayOf(Color.parseColor("#FF6D4C41")))
}

/** The user's gender (1 male, 2 female, else unknown) as its icon. */
class GenderTailLight(private val gender: Int) : LiveStatusRenderer {
    override fun tailLightType(): Int = -1

    override fun createView(context: Context): View = ImageView(context).apply {
        setImageResource(
            when (gender) {
                1 -> R.drawable.ic_gender_male
                2 -> R.drawable.ic_gender_female
                else -> R.drawable.ic_gender_unknown
            }
        )
        minimumWidth = LIGHT_HEIGHT
        minimumHeight = LIGHT_HEIGHT
    }
}

/** The user's noble rank: the noble image, else the noble effect's icon. */
class LiveRoomSession : LiveStatusRenderer {
    private var imageUrl: String? = null
    private var effectModel: EffectModel? = null

    fun setImageUrl(url: String) { imageUrl = url }
    fun setEffectModel(model: EffectModel) { effectModel = model }

    override fun tailLightType(): Int = -8

    override fun createView(context: Context): View =
        badgeImage(context, imageUrl ?: effectModel?.barrageIcon ?: effectModel?.img)
}

/** The Pro badge: its icon, else the word. */
class ProTailLight(private val isPro: Boolean, private val icon: String?) : LiveStatusRenderer {
    override fun tailLightType(): Int = -9

    override fun createView(context: Context): View =
        if (!icon.isNullOrEmpty()) badgeImage(context, icon)
        else badgeText(context, "PRO", intArrayOf(Color.parseColor("#FFFFB300"))).apply { visibility = if (isPro) View.VISIBLE else View.GONE }
}

/** The VIP level: its icon, else "VIP" and the level. */
class VipLevelTailLight : LiveStatusRenderer {
    private var vipLevel = 0
    private var vipLevelIcon: String? = null

    fun setVipLevel(level: Int) { vipLevel = level }
    fun setVipLevelIcon(icon: String?) { vipLevelIcon = icon }

    override fun tailLightType(): Int = -3

    override fun createView(context: Context): View =
        if (!vipLevelIcon.isNullOrEmpty()) badgeImage(context, vipLevelIcon)
        else badgeText(context, "VIP$vipLevel", intArrayOf(Color.parseColor("#FFE0A526"), Color.parseColor("#FFF5C851")))
}

/** A trial badge in the server's style: icon, text and colours, opening its link. */
class TrialTailLight(private val style: LineTrialStyleBean) : LiveStatusRenderer {
    override fun tailLightType(): Int = -12

    override fun createView(context: Context): View {
        val colors = style.getBgColorList().map { ColorUtils.parseColorOrDefault(it, Color.GRAY) }
        val view = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = LIGHT_HEIGHT
            if (!style.icon.isNullOrEmpty()) addView(badgeImage(context, style.icon))
            if (!style.text.isNullOrEmpty()) addView(TextView(context).apply {
                text = style.text
                textSize = 10f
                setTextColor(ColorUtils.parseColorOrDefault(style.textColor, Color.WHITE))
                setPadding(ResourceUtils.dp(3f), 0, ResourceUtils.dp(5f), 0)
            })
            background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, when (colors.size) {
                0 -> intArrayOf(Color.GRAY, Color.GRAY)
                1 -> intArrayOf(colors[0], colors[0])
                else -> colors.toIntArray()
            }).apply {
                cornerRadius = LIGHT_HEIGHT / 2f
                if (!style.strokeColor.isNullOrEmpty()) setStroke(1, ColorUtils.parseColorOrDefault(style.strokeColor, Color.WHITE))
            }
        }
        view.opensLink(style.deepLink)
        return view
    }
}

/** The gift-sending level: its icon, else "Lv" and the level, opening the level's page. */
class ClickGuard(private val info: SendGiftLevelInfo) : LiveStatusRenderer {
    override fun tailLightType(): Int = -13

    override fun createView(context: Context): View {
        val view = if (!info.levelIconV2.isNullOrEmpty()) badgeImage(context, info.levelIconV2)
        else badgeText(context, "Lv${info.level}", intArrayOf(Color.parseColor("#FFEC407A")))
        view.opensLink(info.deeplink)
        return view
    }
}

/** The user's activity level: "Lv" and the level. */
class ActiveLevelTailLight : LiveStatusRenderer {
    private var userLevel = 0

    fun setUserLevel(level: Int) { userLevel = level }

    override fun tailLightType(): Int = -11

    override fun createView(context: Context): View =
        badgeText(context, "Lv$userLevel", intArrayOf(Color.parseColor("#FF42A5F5"), Color.parseColor("#FF26C6DA")))
}
