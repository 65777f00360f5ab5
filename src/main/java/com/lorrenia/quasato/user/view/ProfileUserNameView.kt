/*
 * Renders a profile header: the user's name in a gradient-capable text view, a plain or special id
 * line, an edit button with an optional tip bubble, and a horizontal row of badge labels. bindData
 * drives the row: buildLightList turns levels, family info and tail lights into typed entries
 * sorted by weight, and layoutLights adds one view per entry while summing estimated widths
 * against the screen width. setLevel, setVipLevel and setAnchorLevelData then fill the views that
 * layout step attached. Level, VIP, noble and anchor views are created once and reused, while
 * charisma, family and tail light views are inflated again on every layout, and their images
 * arrive later through ImageLoader callbacks.
 */
package com.lorrenia.quasato.user.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation as NinePatchTarget
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2 as UrlUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutGravity
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.AnchorLevelModel
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.PersonalAnchorBean
import com.lorrenia.quasato.user.model.PersonalLightBean
import com.lorrenia.quasato.user.model.SuperSidModel
import com.lorrenia.quasato.user.model.TailLight
import com.lorrenia.quasato.user.model.TailLightEntry
import analytics.AnalyticsTracker
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import image.ImageLoader
import stack.ActivityStack
import com.lorrenia.quasato.user.UserManager
import app.session.ViewUtils

/**
 * 用户名称控件
 */
class ProfileUserNameView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * 名字父容器
     */
    private val lytName by lazy { findViewById<LinearLayout>(R.id.lyt_name) }

    private val mTvName by lazy { findViewById<LinearGradientTextView>(R.id.tv_name) }
    private val mTvNameId by lazy { findViewById<TextView>(R.id.tv_name_id) }
    private val mTvSuperSid by lazy { findViewById<SuperSidView>(R.id.tv_super_sid) }
    private val tvEdit by lazy { findViewById<TextView>(R.id.tv_edit) }
    /**
     * Width last computed for the charisma label in addCharismaView, i.e. the measured level text
     * plus 17dp, or the view's minimum width if that is larger.
     */
    private var charismaWidth = 0

    /**
     * Created on the first showTaskBubble call and reused afterwards, so dismissBubble only acts
     * once a bubble has been built.
     */
    private var bubblePopup: TipPopupWindow? = null

    /**
     * Both views are created once, start GONE and become visible only when an image is set
     * (setNobleUserImg for the noble view, setAnchorLevelData for the anchor view).
     */
    private var nobleView: AppCompatImageView? = null
    private var anchorLevelView: AppCompatImageView? = null

    /**
     * Reassigned every time addCharismaView inflates a new charisma label, so setAnchorLevelData
     * fills the label from the latest layout; they stay null until a charisma entry is laid out.
     */
    private var charismaLayout: LinearLayout? = null
    private var charismaIconView: ImageView? = null
    private var charismaLevelText: TextView? = null
    private var userLevelView: UserLevelView? = null
    private var vipLevelView: VipLevelView? = null
    private var listener: ProfileListener? = null
    /**
     * Container from the inflated layout whose gravity setHeightVip switches between START and
     * CENTER.
     */
    private var lytGravity: LinearLayout? = null

    /**
     * Read only when a family label is clicked, so setIsFamilyOwner can be called before or after
     * bindData.
     */
    private var isFamilyOwner = false

    // 读取属性
    private var nameColor = 1
    /**
     * These defaults are declared above the init block, and Kotlin runs property initializers and
     * init blocks in declaration order, so they are set before readAttributes overwrites them.
     */
    private var nameTextSize = 14f
    private var nameBold = true

    /**
     * readAttributes must run before initView, because initView applies nameColor, nameTextSize
     * and nameBold to the name view.
     */
    init {
        // 读取属性
        readAttributes(context, attrs)
        // 初始化view
        initView()
    }

    /**
     * Called both by a tap on the edit button and by a tap on the task bubble.
     */
    interface ProfileListener {
        fun onProfileClick()
    }

    /**
     * With no attributes the defaults stay as declared; the typed array is recycled right after
     * the three reads.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        attrs ?: return

        context.obtainStyledAttributes(attrs, R.styleable.UserNameView).apply {
            nameColor = getColor(R.styleable.UserNameView_nameColor, nameColor)
            // getDimension returns pixels; initView divides by scaledDensity to get back to sp.
            nameTextSize = getDimension(R.styleable.UserNameView_nameSize, nameTextSize)
            nameBold = getBoolean(R.styleable.UserNameView_nameBold, nameBold)
        }.recycle()
    }

    val text: CharSequence?
        get() = mTvName.text

    /**
     * Simple mode: sets name and plain id, forces full width with zero margins and hides the whole
     * badge row, so no badge data is needed.
     */
    fun bindUser(userName: String, userId: Long) {
        setName(userName)
        setSidInfo(userId, null)
        visibility = View.VISIBLE
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, 0)
        }
        hideLytName()
    }

    /**
     * Order matters: layoutLights attaches the level, VIP, anchor and charisma views first, and
     * the setters after it fill those same instances. When ActivityStack.shouldHideLabels() is
     * true, the row is still built but hidden.
     */
    fun bindData(userLevel: Int, vipLevel: Int, model: AnchorLevelModel?, tailLightEntry: TailLightEntry?, weight: Map<String, Double>?, familyInfo: Family?, isShowAnchorLevel: Boolean = false) {
        layoutLights(weight, userLevel, vipLevel, model, tailLightEntry, familyInfo)
        setLevel(userLevel)
        setVipLevel(vipLevel)
        setAnchorLevelData(model)
        setHeightVip(isShowAnchorLevel)
        if (ActivityStack.shouldHideLabels()) {
            hideLytName()
        }
    }

    /**
     * Clears the row and adds badges in weight order, adding each entry's estimated width (view
     * width plus its 3dp end margin) to a running total.
     */
    private fun layoutLights(weight: Map<String, Double>?, userLevel: Int, vipLevel: Int, model: AnchorLevelModel?, tailLightEntry: TailLightEntry?, familyInfo: Family?) {
        val list = buildLightList(weight, userLevel, vipLevel, model?.isOpenAnchorLevel ?: false, model?.levelIconUrl
                ?: "", tailLightEntry, familyInfo)

        var currentWidth = 0f
        // The budget is the screen width minus 80dp; on a 1080px screen at density 3 this is 1080
        // - 240 = 840px.
        val maxWidth = ScreenUtils.getScreenWidth() - ResourceUtils.dp(80)
        lytName.removeAllViews()
        for (level in list) {
            // Entry types are 1000 VIP, 1001 user level, 1002 noble, 1003 charisma, 1004 anchor
            // level, 1005 tail light and 1006 family; any other type adds nothing and counts 0.
            val width: Float = when (level.type) {
                1000 -> {
                    addVipView(level)
                }
                1001 -> {
                    addUserLevelView(level)
                }
                1004 -> {
                    addAnchorLevelView(model).toFloat()
                }
                1005 -> {
                    addTailLightView(level).toFloat()
                }
                1003 -> {
                    addCharismaView(model).toFloat()
                }
                1002 -> {
                    addNobleView().toFloat()
                }
                1006 -> {
                    addFamilyView(level).toFloat()
                }
                else -> {
                    0f
                }
            }
            currentWidth += width

            // 超出可用宽度时去掉最后添加的标签
            if (currentWidth > maxWidth) {
                lytName.removeViewAt(lytName.childCount - 1)
                // Layout stops at the first overflow, so later entries are not tried even if a
                // smaller one would still fit.
                break
            }
        }
    }

    /**
     * Builds one entry for each fixed badge kind plus one per tail light with an icon; each weight
     * comes from the map under a fixed key, and a missing key gives a null weight.
     */
    private fun buildLightList(weight: Map<String, Double>?, userLevel: Int, vipLevel: Int, isShowAnchorLevel: Boolean, anchorImgUrl: String, tailLightEntry: TailLightEntry?, familyInfo: Family?): ArrayList<PersonalLightBean> {
        // A null map behaves like an empty one, so every fixed entry gets a null weight.
        val realWeight = weight ?: mapOf()
        val list = ArrayList<PersonalLightBean>()
        list.add(PersonalLightBean(realWeight["user_level"], 1001, userLevel))
        list.add(PersonalLightBean(realWeight["vip"], 1000, vipLevel))
        list.add(PersonalLightBean(weight = realWeight["noble"], type = 1002, obj = PersonalAnchorBean(isShowAnchorLevel, anchorImgUrl)))
        list.add(PersonalLightBean(realWeight["anchor_level"], 1004, ""))
        list.add(PersonalLightBean(realWeight["family_slogan"], 1006, familyInfo))
        list.add(PersonalLightBean(realWeight["charisma_level"], 1003, familyInfo))

        // Entries without an icon are skipped. The icon and background fields of the passed
        // TailLight objects are rewritten in place when the prefix is added.
        tailLightEntry?.tailLightLists?.forEachIndexed { _, tailLight ->
            if (!tailLight.icon.isNullOrEmpty()) {
                //图片地址不是完整路径时补上前缀
                if (!UrlUtils.isUrl(tailLight.icon)) {
                    tailLight.icon = tailLightEntry.imgUrlPrefix + tailLight.icon
                }
                if (!UrlUtils.isUrl(tailLight.background)) {
                    tailLight.background = tailLightEntry.imgUrlPrefix + tailLight.background
                }

                list.add(PersonalLightBean(weight = tailLight.weight.toDouble(), type = 1005, obj = tailLight))
            }
        }

        // 按权重从大到小排序
        list.sortWith(Comparator { o1, o2 ->
            if (o2.weight == o1.weight) {
                // Unequal weights are compared after truncation to Int, with null counted as 0;
                // e.g. 2.7 vs 2.1 gives 2 - 2 = 0. Because ArrayList sorting is stable, ties keep
                // insertion order (user level, VIP, noble, anchor, family, charisma, then tail
                // lights).
                0
            } else {
                (o2.weight?.toInt() ?: 0) - (o1.weight?.toInt() ?: 0)
            }
        })
        return list
    }

    /**
     * 主播等级图标
     */
    private fun addAnchorLevelView(model: AnchorLevelModel?): Int {
        //主播等级
        if (model?.isOpenAnchorLevel == true) {
            // Created lazily and reused on later layouts.
            if (anchorLevelView == null) {
                anchorLevelView = AppCompatImageView(context).apply {
                    visibility = View.GONE
                }
                anchorLevelView?.layoutParams = LinearLayout.LayoutParams(ResourceUtils.dp(14), ResourceUtils.dp(14)).apply {
                    marginEnd = ResourceUtils.dp(3)
                    gravity = Gravity.CENTER
                }
            }
            // The reused view can be added again because lytName.removeAllViews() in layoutLights
            // or resetViews has detached it from the row.
            lytName.addView(anchorLevelView)
        }
        // Always reports 14dp icon plus 3dp margin = 17dp (51px at density 3), even when anchor
        // level is off and nothing was added.
        return ResourceUtils.dp(17)
    }

    /**
     * A new charisma label is inflated per layout and only when the new label is enabled and the
     * level is positive; otherwise nothing is added and 0 is returned.
     */
    private fun addCharismaView(model: AnchorLevelModel?): Int {
        if (model?.isShowNewLabel == true && model.charismaLevel > 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_charisma_level, this, false)

            charismaLayout = view.findViewById(R.id.lyt_charisma)
            charismaIconView = view.findViewById(R.id.iv_charisma_icon)
            charismaLevelText = view.findViewById(R.id.tv_charisma_level)

            val measureText: Float = charismaLevelText?.paint?.measureText(model.charismaLevel.toString())
                    ?: 0f
            // E.g. level 25 measuring 10px at density 3 gives 10 + 51 = 61px, unless the view's
            // minimum width is larger.
            var width = measureText.toInt() + ResourceUtils.dp(17)
            if (view.minimumWidth > width) {
                width = view.minimumWidth
            }
            charismaWidth = width
            val layoutParams = LinearLayout.LayoutParams((width), ResourceUtils.dp(13))
            layoutParams.marginEnd = ResourceUtils.dp(3)
            lytName.addView(view, layoutParams)
            return width
        }

        return 0
    }

    /**
     * Fills views created by layoutLights, so it must run after it. It returns early if the
     * context is no longer valid or the model is null.
     */
    private fun setAnchorLevelData(model: AnchorLevelModel?) {
        if (!ContextUtils.isContextValid(context)) return
        if (model == null) {
            return
        }

        //主播等级
        if (model.isOpenAnchorLevel) {
            val levelIconUrl = model.levelIconUrl
            if (!TextUtils.isEmpty(levelIconUrl)) {
                // The anchor icon stays GONE until the bitmap arrives, then becomes visible if
                // anchor level is still open on the model.
                ImageLoader.with(this).asBitmap().load(levelIconUrl).into(object : w2.i_2<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
                        anchorLevelView?.setImageBitmap(resource)
                        anchorLevelView?.visibility = if (model.isOpenAnchorLevel) View.VISIBLE else View.GONE
                    }
                })
            } else {
                anchorLevelView?.visibility = View.GONE
            }
        }

        // Same condition addCharismaView used, so charismaLayout refers to the label added in the
        // current layout whenever this branch runs.
        if (model.isShowNewLabel == true && model.charismaLevel > 0) {
            charismaLayout?.visibility = View.VISIBLE
            val bg = model.charismaBg ?: ""

            //保证不在destroy之后调用
            if (!context.isAlive()) {
                return
            }

            if (bg.isNotEmpty() && charismaLayout != null) {
                ImageLoader.with(App.INSTANCE).load(bg).into(object : w2.i_2<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: x2.d_2<in Drawable>?) {
                        charismaLayout?.background = resource
                    }
                })
            }
            val iconUrl = model.charismaIcon ?: ""
            charismaIconView?.let {
                ImageLoader.with(App.INSTANCE).load(iconUrl).circleCrop().centerCrop().placeholder(0).into(it)
            }
            val charismaLevel = model.charismaLevel
            val levelText = charismaLevel.toString()

            val jumpUrl = model.charismaJumpUrl ?: ""
            // Single-digit levels get 3dp of leading padding and longer ones 2dp; in RTL the
            // padding goes on the right instead of the left, e.g. level 7 in RTL gets (0, 0, 3dp,
            // 0).
            if (model.charismaLevel < 10) {
                if (ResourceUtils.isRtl()) {
                    charismaLevelText?.setPadding(0, 0, ResourceUtils.dp(3), 0)
                } else {
                    charismaLevelText?.setPadding(ResourceUtils.dp(3), 0, 0, 0)
                }
            } else {
                if (ResourceUtils.isRtl()) {
                    charismaLevelText?.setPadding(0, 0, ResourceUtils.dp(2), 0)
                } else {
                    charismaLevelText?.setPadding(ResourceUtils.dp(2), 0, 0, 0)
                }
            }

            charismaLevelText?.text = levelText

            // Records a show event every time charisma data is bound, not only when the label is
            // first seen.
            AnalyticsTracker.getInstance().trackShow("profile:PROFILE", "charisma_icon", "profile_page_icon", null)
            charismaLayout?.setOnClickListener { onCharismaClick(jumpUrl, this@ProfileUserNameView, it) }
        } else {
            charismaLayout?.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the jump url is empty; otherwise logs a show and a click event and opens
     * the url as a deep link.
     */
    private fun onCharismaClick(url: String, view: ProfileUserNameView, v: View?) {
        if (!TextUtils.isEmpty(url)) {
            AnalyticsTracker.getInstance().trackShow("charisma_level", null, "profile_page_icon", null)
            AnalyticsTracker.getInstance().trackEvent("profile:PROFILE", "charisma_icon", "profile_page_icon", null)
            DeeplinkRouter.openLink(view.context, url)
        }
    }

    /**
     * VIP等级
     */
    private fun addVipView(light: PersonalLightBean?): Float {
        // The VIP view is created once and reused. Its width counts only when the level is
        // positive; otherwise it is attached but reports 0.
        var width = 0f
        if (vipLevelView == null) {
            vipLevelView = VipLevelView(context)
            vipLevelView?.layoutParams = LinearLayout.LayoutParams(-2, ResourceUtils.dp(12)).apply {
                marginEnd = ResourceUtils.dp(3)
                gravity = Gravity.CENTER
            }
        }
        lytName.addView(vipLevelView)
        // A null entry counts as level 0, which is how resetViews attaches the view without data.
        val vipLevel = (light?.obj ?: 0) as Int
        if (vipLevel > 0) {
            // Sum of 12dp icon, 3dp gap, the VIP view's text width, 5dp padding and 3dp margin; at
            // density 3 with a 20px text this is 36 + 9 + 20 + 15 + 9 = 89px.
            width = (ResourceUtils.dp(12) + ResourceUtils.dp(3) + vipLevelView?.textViewWidth!! + ResourceUtils.dp(5) + ResourceUtils.dp(3)).toFloat()
        }

        return width
    }

    /**
     * 用户等级
     */
    private fun addUserLevelView(light: PersonalLightBean?): Float {
        var width = 0f
        // Created once with an 8dp text size and reused across layouts.
        if (userLevelView == null) {
            userLevelView = UserLevelView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
            }
            userLevelView?.layoutParams = LinearLayout.LayoutParams(-2, ResourceUtils.dp(12)).apply {
                marginEnd = ResourceUtils.dp(3)
                gravity = Gravity.CENTER
            }
        }
        lytName.addView(userLevelView)
        val userLevel = (light?.obj ?: 0) as Int
        if (userLevel > 0) {
            val paint = Paint()
            // Paint.textSize is in pixels, so this 8px paint measures narrower than the view's 8dp
            // text on dense screens.
            paint.textSize = 8f
            // Measured text plus 13dp, 3dp and 3dp; at density 3 the fixed part is 39 + 9 + 9 =
            // 57px.
            width = (userLevel.run { paint.measureText(this.toString()) }) + ResourceUtils.dp(13) + ResourceUtils.dp(3) + ResourceUtils.dp(3)
        }

        return width
    }

    /**
     * 家族图标
     */
    private fun addFamilyView(light: PersonalLightBean): Int {
        // Adds nothing and returns 0 when family info is missing or has an empty slogan or icon.
        var width = 0
        val familyInfo = light.obj as? Family
        if (familyInfo == null || TextUtils.isEmpty(familyInfo.slogan) || TextUtils.isEmpty(familyInfo.icon)) {
            return width
        }

        // Inflated without a parent, so the layout params are set explicitly before the view is
        // added.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tail_light_slogan, null)
        val lytBg = view.findViewById<LinearLayout>(R.id.lyt_slogan_bg)
        val lytIcon = view.findViewById<ImageView>(R.id.iv_slogan_icon)
        val txtSlogan = view.findViewById<TextView>(R.id.tv_slogan)
        //家族slogan条
        val height = ResourceUtils.dp(12)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height).apply {
            marginEnd = ResourceUtils.dp(3)
            gravity = Gravity.CENTER
        }
        view.layoutParams = layoutParams
        //设置卡片
        txtSlogan.text = familyInfo.slogan
        ImageLoader.with(this).asBitmap().load(familyInfo.icon).into(object : w2.i_2<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
                lytIcon.setImageBitmap(resource)
            }
        })
        // Uses the Android-specific background when present, otherwise the general one, and loads
        // it as a nine-patch into the slogan background.
        val bgUrl = if (familyInfo.androidBackground.isNullOrEmpty()) {
            familyInfo.background
        } else {
            familyInfo.androidBackground
        }
        ImageLoader.with(this).asBitmap().load(bgUrl).into(this.run { NinePatchTarget(context, lytBg) })
        //计算slogan width
        val paint = Paint().apply {
            textSize = 8f
        }

        // 14dp icon + slogan measured at 8px + 5dp padding + 3dp margin; e.g. a 40px slogan at
        // density 3 gives 42 + 40 + 15 + 9 = 106px.
        width = (ResourceUtils.dp(14) + paint.measureText(familyInfo.slogan).toInt() + ResourceUtils.dp(5)) + ResourceUtils.dp(3)

        // Without a family id the label is shown but not clickable.
        if (!familyInfo.familyId.isNullOrEmpty()) {
            view.setOnClickListener { onFamilyClick(this, familyInfo, it) }
        }
        lytName.addView(view)

        return width
    }

    /**
     * Owners open the slogan page for their family; everyone else opens the family home page. Both
     * use the id from the family info.
     */
    private fun onFamilyClick(view: ProfileUserNameView, familyInfo: Family?, v: View) {
        if (view.isFamilyOwner && view.context != null) {
            DeeplinkRouter.openLink(view.context, DeepLinks.getFamilySloganUrl(familyInfo?.familyId, familyInfo?.slogan))
        } else {
            DeeplinkRouter.openLink(view.context, DeepLinks.getFamilyHomeUrl(familyInfo?.familyId))
        }
    }

    /**
     * 贵族图标
     */
    private fun addNobleView(): Int {
        // Created once, hidden, and shown later by setNobleUserImg; the reported width is always
        // 14dp + 3dp margin.
        if (nobleView == null) {
            nobleView = AppCompatImageView(context).apply {
                visibility = View.GONE
            }
            val width = ResourceUtils.dp(14)
            val height = ResourceUtils.dp(14)
            val margin = ResourceUtils.dp(3)
            val layoutParams = LinearLayout.LayoutParams(width, height).apply {
                marginEnd = margin
                gravity = Gravity.CENTER
            }
            nobleView?.layoutParams = layoutParams
        }
        lytName.addView(nobleView)
        return ResourceUtils.dp(17)
    }

    private fun addTailLightView(light: PersonalLightBean): Int {
        val tailLight = light.obj as TailLight
        when (tailLight.type) {
            // Image tail light: counts 17dp even when the icon is empty or the context is invalid
            // and nothing is added.
            1 -> {
                if (!tailLight.icon.isNullOrEmpty() && ContextUtils.isContextValid(context)) {
                    val imageView = createTailImage(light)
                    lytName.addView(imageView)
                }
                return ResourceUtils.dp(17)
            }
            // Text tail light: returns 0 when there is no content; with an icon, its width is the
            // text view's estimate plus the 3dp margin.
            2 -> {
                if (TextUtils.isEmpty(tailLight.content)) return ResourceUtils.dp(0)
                if (!tailLight.icon.isNullOrEmpty() && ContextUtils.isContextValid(context)) {
                    val pair = createTailText(light)
                    val view = pair.first
                    val width = pair.second
                    lytName.addView(view)
                    return width + ResourceUtils.dp(3)
                }
            }
            // Pill tail light needs icon, valid context and content; the pill width excludes the
            // margin, so 3dp is added here.
            3 -> {
                if (tailLight.icon.isNullOrEmpty() || !ContextUtils.isContextValid(context) || TextUtils.isEmpty(tailLight.content)) return ResourceUtils.dp(0)
                val pair = createTailPill(light)
                val view = pair.first
                val width = pair.second
                lytName.addView(view)
                return width + ResourceUtils.dp(3)
            }
        }
        // Reached by type 2 entries without an icon and by any unknown tail light type.
        return ResourceUtils.dp(0)
    }

    /**
     * A 14dp square image with a 3dp end margin whose bitmap is set once the load completes.
     */
    private fun createTailImage(light: PersonalLightBean): AppCompatImageView {
        val tailLight = light.obj as TailLight
        val imageView = AppCompatImageView(context)
        val width = ResourceUtils.dp(14)
        val height = ResourceUtils.dp(14)
        val margin = ResourceUtils.dp(3)
        val layoutParams = LinearLayout.LayoutParams(width, height).apply {
            marginEnd = margin
            gravity = Gravity.CENTER
        }
        imageView.layoutParams = layoutParams
        ImageLoader.with(this).asBitmap().load(tailLight.icon).into(object : w2.i_2<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
                imageView.setImageBitmap(resource)
            }
        })

        return imageView
    }

    /**
     * Same inflated slogan layout as the family label, filled from the tail light; the returned
     * width is 14dp + text at 8px + 5dp, without the margin.
     */
    private fun createTailPill(light: PersonalLightBean): Pair<View, Int> {
        val tailLight = light.obj as? TailLight
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tail_light_slogan, null)
        val lytBg = view.findViewById<LinearLayout>(R.id.lyt_slogan_bg)
        val lytIcon = view.findViewById<ImageView>(R.id.iv_slogan_icon)
        val txtSlogan = view.findViewById<TextView>(R.id.tv_slogan)
        val height = ResourceUtils.dp(12)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height).apply {
            marginEnd = ResourceUtils.dp(3)
            gravity = Gravity.CENTER
        }
        view.layoutParams = layoutParams
        //设置卡片
        ImageLoader.with(this).asBitmap().load(tailLight?.icon).into(object : w2.i_2<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
                lytIcon.setImageBitmap(resource)
            }
        })
        ImageLoader.with(this).asBitmap().load(tailLight?.background).into(NinePatchTarget(context, lytBg))
        txtSlogan.text = tailLight?.content
        //计算文字宽度
        val paint = Paint().apply {
            textSize = 8f
        }

        val width = (ResourceUtils.dp(14) + paint.measureText(tailLight?.content).toInt() + ResourceUtils.dp(5))

        return Pair(view, width)
    }

    /**
     * The icon bitmap becomes the text view's background, drawn behind the content text.
     */
    private fun createTailText(light: PersonalLightBean): Pair<AppCompatTextView, Int> {
        val tailLight = light.obj as TailLight
        val textView = AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
        }
        val height = ResourceUtils.dp(18)
        val margin = ResourceUtils.dp(3)
        textView.setPaddingRelative(margin, margin, margin, margin)
        val width = ResourceUtils.dp(24)
        val layoutParams = LinearLayout.LayoutParams(width, height).apply {
            marginEnd = margin
            gravity = Gravity.CENTER
        }
        textView.textSize = 8f
        textView.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.tail_light_text))
        // The budget estimate is text width + 6dp + two 3dp paddings, independent of the fixed
        // 24dp layout width given to the view.
        val textViewWidth = (textView.paint.measureText(tailLight.content).toInt() + ResourceUtils.dp(6) + margin * 2)
        textView.layoutParams = layoutParams
        textView.text = tailLight.content
        ImageLoader.with(this).asBitmap().load(tailLight.icon).into(object : w2.i_2<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
                textView.background = BitmapDrawable(resources, resource)
            }
        })

        return Pair(textView, textViewWidth)
    }

    /**
     * 设置头衔图标
     */
    fun setNobleUserImg(imgUrl: String?) {
        // An empty url hides the noble icon; nothing happens if the noble view has not been
        // created yet.
        if (StringUtils.isEmpty(imgUrl)) {
            nobleView?.visibility = View.GONE
        } else {
            nobleView?.visibility = View.VISIBLE
            nobleView?.let {
                ImageLoader.with(this).load(imgUrl).circleCrop().centerCrop().placeholder(0).into(it)
            }
        }
    }

    /**
     * Centres the container when the anchor level is shown and aligns it to the start otherwise.
     */
    private fun setHeightVip(isShowAnchorLevelView: Boolean) {
        if (!isShowAnchorLevelView) {
            lytGravity?.gravity = Gravity.START
        } else {
            lytGravity?.gravity = Gravity.CENTER
        }
    }

    private fun initView() {
        // Attaching to this view makes the lazy findViewById lookups resolve to the inflated
        // children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_profile_user_name, this, true)
        lytGravity = rootView.findViewById(R.id.lyt_gravity)
        orientation = VERTICAL
        resetViews()
        mTvName.setTextColor(nameColor)
        // Converts the pixel size read from attributes back to sp for setTextSize; e.g. 42px at
        // scaledDensity 3 gives 14sp.
        mTvName.setTextSize(nameTextSize / resources.displayMetrics.scaledDensity)
        mTvName.paint.isFakeBoldText = nameBold
        // resetViews has just created these views, so they start hidden until setLevel or
        // setVipLevel reveals them.
        userLevelView?.visibility = View.GONE
        vipLevelView?.visibility = View.GONE
        tvEdit.setOnClickListener { onEditClick(this, it) }
        userLevelView?.let {
            ViewUtils.expandTouchArea(it, 10, 10, 0, 0)
        }
        lytName.visibility = View.VISIBLE
    }

    /**
     * Pre-creates and attaches the reusable anchor, noble, level and VIP views so setters such as
     * setLevel and setVipLevel have targets before any bindData call; null entries make their
     * widths 0.
     */
    private fun resetViews() {
        lytName.removeAllViews()
        addAnchorLevelView(null)
        addNobleView()
        addUserLevelView(null)
        addVipView(null)
    }

    /**
     * 设置名字渐变颜色
     */
    fun setNameColors(startColor: String?, endColor: String?) {
        // Each colour is replaced only when a non-empty string is given; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (!StringUtils.isEmpty(startColor)) {
            mTvName.baseColor = Color.parseColor(startColor)
        }
        if (!StringUtils.isEmpty(endColor)) {
            mTvName.lightColor = Color.parseColor(endColor)
        }
    }

    /**
     * 设置ID
     */
    fun setSidInfo(sid: Long, superSidModel: SuperSidModel?) {
        // A positive id with a special id model shows the special id view; without a model the
        // plain id text is formatted from the RTL or LTR string resource.
        if (sid > 0) {
            if (superSidModel != null) {
                mTvSuperSid.setSid(sid, superSidModel)
                mTvSuperSid.visibility = View.VISIBLE
                mTvNameId.visibility = View.GONE
            } else {
                mTvSuperSid.visibility = View.GONE
                mTvNameId.visibility = View.VISIBLE
                if (ResourceUtils.isRtl()) {
                    mTvNameId.text = String.format(ResourceUtils.getString(R.string.user_text_sid_view_rtl), sid)
                } else {
                    mTvNameId.text = String.format(ResourceUtils.getString(R.string.user_text_sid_view), sid)
                }
            }
        } else {
            // For ids of zero or below only the plain id line is hidden; the special id view keeps
            // its previous visibility.
            mTvNameId.visibility = View.GONE
        }
    }

    fun showTaskBubble() {
        if (bubblePopup == null) {
            bubblePopup = TipPopupWindow(context, object : TipPopupWindow.TipClickListener {
                override fun onClick(tipPopupWindow: TipPopupWindow) {
                    listener?.onProfileClick()
                    AnalyticsTracker.getInstance().trackEvent("profile:PROFILE", "bubble", null, null)
                }
            })
        }
        val taskInfo = UserManager.taskGuides
        val text = taskInfo?.taskUndo?.text
        // Shows the pending task text anchored to the edit button only if there is text and no
        // bubble is currently showing.
        if (text != null && bubblePopup?.isShowing != true && !TextUtils.isEmpty(text)) {
            bubblePopup?.setMessage(text)?.showAtAnchor(tvEdit)?.scheduleDismiss(3)
        }
    }

    fun setIsFamilyOwner(isFamilyOwner: Boolean) {
        this.isFamilyOwner = isFamilyOwner
    }

    /**
     * Positive levels are written to the level view and shown; zero or negative levels hide it.
     */
    fun setLevel(level: Int) {
        if (level > 0) {
            userLevelView?.setUserLevel(level)
            setLevelVisibility(View.VISIBLE)
        } else {
            setLevelVisibility(View.GONE)
        }
    }

    fun setLevelClickable(clickable: Boolean) {
        userLevelView?.isClickable = clickable
    }

    fun setLevelVisibility(visibility: Int) {
        userLevelView?.visibility = visibility
    }

    fun setShowGetVip(showGetVip: Boolean) {
        vipLevelView?.showGetVip = showGetVip
    }

    fun setOnAnchorLevelClickListener(listener: OnClickListener?) {
        anchorLevelView?.setOnClickListener(listener)
    }

    fun setVipLevelClickable(clickable: Boolean) {
        vipLevelView?.isClickable = clickable
    }

    /**
     * The VIP flag is derived from the level being positive and set before the level value itself.
     */
    fun setVipLevel(vipLevel: Int) {
        vipLevelView?.setVip(vipLevel > 0)
        vipLevelView?.vipLevel = vipLevel
    }

    fun dismissBubble() {
        if (bubblePopup?.isShowing == true) {
            bubblePopup?.dismiss()
        }
    }

    fun hideLytName() {
        lytName.visibility = View.GONE
    }

    fun hideEdit() {
        tvEdit.visibility = View.GONE
    }

    private fun onEditClick(view: ProfileUserNameView, v: View) {
        listener?.onProfileClick()
        AnalyticsTracker.getInstance().trackEvent("profile:PROFILE", "edit_profile", null, null)
    }

    fun setName(text: CharSequence?) {
        // Empty text hides the name view, but the wrapped text is still assigned.
        mTvName.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        mTvName.text = ResourceUtils.wrapText(text)
    }

    fun setNameMaxWidth(dpWidth: Float) {
        mTvName.maxWidth = DensityUtils.dp2px(dpWidth)
    }

    fun setColorAnimationStart(hasColorAnimation: Boolean) {
        // Enabling the animation is ignored while either gradient colour is 0; turning it off
        // always applies.
        if ((mTvName.baseColor == 0 || mTvName.lightColor == 0) && hasColorAnimation) {
            return
        }
        mTvName.hasColorAnimation = hasColorAnimation
    }

    fun setNameAndSidLongClickListener(l: OnLongClickListener?) {
        mTvName?.setOnLongClickListener(l)
        mTvNameId?.setOnLongClickListener(l)
    }

    /**
     * Applies the same layout gravity to the name and to the badge row so they stay aligned.
     */
    fun setNameLytGravity(gravity: Int) {
        mTvName.setLayoutGravity(gravity)
        lytName.setLayoutGravity(gravity)
    }

    fun setNameTypeFace(typeface: Typeface) {
        mTvName.typeface = typeface
    }

    fun setTextColor(@ColorInt textColor: Int) {
        mTvName.setTextColor(textColor)
    }

    fun setListener(listener: ProfileListener) {
        this.listener = listener
    }

    companion object
}
