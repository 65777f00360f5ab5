/*
 * Renders a friendship header card: two avatars with names, a themed background image or PAG
 * animation, relation decorations, and either soulmate card-collection stats or relation level,
 * days-together and familiarity controls, depending on the source string. bindData drives
 * everything from a FriendShipHeaderBean, loading images through Glide only while the context is
 * alive and wiring debounced click handlers that open deep links and send analytics events.
 * applyScale switches on a compact mode, calls bindData, then shrinks and trims the layout;
 * compact mode blocks avatar navigation and skips the source-specific section. PAG backgrounds are
 * downloaded as files, copied to a temp file, loaded asynchronously and scaled to cover their
 * parent, with the load subscriptions held in disposables and released when the view is detached.
 */
package com.lorrenia.quasato.feature.friendship.view

import a6.c_2
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import b6.d_2
import com.bumptech.glide.Glide
import com.bumptech.glide.c
import com.bumptech.glide.m
import com.bumptech.glide.p0
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setMarginsAll
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import databinding.FriendShipHeaderBinding
import dateformat.DateFormatType
import dateformat.DateFormatUtil
import java.io.File
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGView
import pag.PagFileLoader
import r71.a_2
import r71.b_2
import relation.ButtonKeyOrBuilder
import com.lorrenia.quasato.friendship.getStatusText
import router.CommunityRouter
import router.DeepLinkRouter
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.shared.view.R as SharedViewR

class FriendShipHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the header layout becomes this FrameLayout's child as
     * soon as the view is constructed.
     */
    private val binding = FriendShipHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set from userInfo during bindData and read later by the decoration click and the
     * isCurrentUser check; if a bind has no userInfo, the value from an earlier bind stays.
     */
    private var currentUserId: String? = null
    /**
     * Filled only when a special friend is bound; the add-familiarity click reads it, so without a
     * special friend it keeps any earlier value or stays null.
     */
    private var specialFriendId: String? = null
    /**
     * Becomes true only in applyScale and nothing in this class sets it back, so after one
     * applyScale call every later bindData runs in compact mode.
     */
    private var compact = false

    /**
     * 绑定头部数据
     *
     * @param data 头部 bean
     * @param source 创建页面 对应不同的埋点页面和显示，默认 soulmate
     */
    fun bindData(data: FriendShipHeaderBean?,source :String = "soulmate") {
        // A null bean leaves every view exactly as the previous bind left it.
        if (data == null) return
        data.topPartBg?.let { header ->
            header.bgImg?.let { loadImage(binding.ivBg, it) }
            // An empty or null PAG URL hides the animation view; otherwise it is made visible at
            // once while the file is still downloading.
            if (header.bgPag.isNullOrEmpty()) {
                binding.pagStar.visibility = GONE
            } else {
                header.bgPag?.let { pagUrl -> loadPag(pagUrl, binding.pagStar) }
                binding.pagStar.visibility = VISIBLE
            }
            // The line image goes into ivFriendShip2, whose visibility is decided further down by
            // the pendant and special-friend checks.
            header.lineImg?.let { context?.takeIf { ctx -> ctx.isAlive }?.let { ctx -> Glide.with(ctx) }?.load(it)?.c()?.into(binding.ivFriendShip2) }
            // The relation image is fetched as a bitmap and handed to a NinePatchTransformation
            // built around ivRelation rather than loaded straight into the ImageView.
            header.relationImg?.let { img ->
                context?.let { ctx ->
                    ctx.takeIf { it.isAlive }?.let { c ->
                        Glide.with(c)
                            ?.asBitmap()
                            ?.load(img)
                            ?.into(NinePatchTransformation(ctx, binding.ivRelation))
                    }
                }
            }
            // One colour string is parsed once per name view, so both the user's and the friend's
            // names always share a colour.
            header.stageNameTextColor?.let { color ->
                binding.tvMeName.setTextColor(ColorUtils.parseColor(color))
                binding.tvHeName.setTextColor(ColorUtils.parseColor(color))
            }
            header.relationTextColor?.let { binding.tvFriendLevel.setTextColor(ColorUtils.parseColor(it)) }
        }
        // A pendant with an image replaces the line decoration: ivFriendShip1 is shown and
        // ivFriendShip2 hidden; without one the reverse holds, until the special-friend check
        // below sets ivFriendShip2 again.
        if (data.profilePendant != null && data.profilePendant?.profileImg != null) {
            binding.ivFriendShip1.isVisible = true
            binding.ivFriendShip2.isVisible = false
            // The size is in dp, e.g. 40 becomes dpToPx(40) for both width and height; a missing
            // or non-positive size makes the pendant fill its parent.
            val size = data.profilePendant?.profileImgSize ?: 0
            if (size > 0) {
                binding.ivFriendShip1.setLayoutSize(dpToPx(size), dpToPx(size))
            } else {
                binding.ivFriendShip1.setLayoutSize(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            data.profilePendant?.let { pendant ->
                pendant.profileImg?.let { loadImage(binding.ivFriendShip1, it) }
            }
        } else {
            binding.ivFriendShip1.isVisible = false
            binding.ivFriendShip2.isVisible = true
        }
        binding.ivRedDot.isVisible = data.isShowRedDot
        data.userInfo?.let { user ->
            context?.takeIf { it.isAlive }?.let { Glide.with(it) }
                ?.load(user.avatar)
                ?.p0(SharedViewR.drawable.H2)
                ?.m()
                ?.into(binding.ivMeAvatar)
            binding.tvMeName.text = user.name
            // soulmate 来源仅在本人且有特殊好友时显示卡片装饰，其他来源始终显示
            if (isSoulmateSource(source)) {
                if (UserManager.isCurrentUser(user.userID) && data.specialFriend != null)
                    binding.flDecoration.isVisible = true
                else
                    binding.flDecoration.isVisible = false
            }else{
                binding.flDecoration.isVisible = true
            }
            // Stored before the non-compact branch runs, because that branch reads it for the
            // friend-space link and the current-user check.
            currentUserId = user.userID
            binding.ivMeAvatar.setOnDebouncedClick {
                // In compact mode avatar taps do nothing, so the scaled-down card never navigates
                // or tracks.
                if (compact) return@setOnDebouncedClick
                DeepLinkRouter.open(binding.ivMeAvatar.context, CommunityRouter.userProfile(user.userID))
                trackAvatarClick(source)
            }
        }
        val special = data.specialFriend
        // With no special friend, the default avatar and a fixed string fill the friend slot, and
        // tapping it opens the current user's friend space instead of a profile.
        if (special == null) {
            context?.takeIf { it.isAlive }?.let { Glide.with(it) }
                ?.load(data.defaultAvatar)
                ?.p0(SharedViewR.drawable.H2)
                ?.m()
                ?.into(binding.ivHeAvatar)
            binding.tvHeName.text = ResourceUtils.getString(R.string.Ao)
            binding.ivHeAvatar.setOnDebouncedClick {
                if (compact) return@setOnDebouncedClick
                data.userInfo?.userID?.let { DeepLinkRouter.open(context, CommunityRouter.friendSpace(it, null, null)) }
            }
            // This runs after the pendant block, so ivFriendShip2 ends up shown whenever there is
            // no special friend, even if a pendant hid it above.
            binding.ivFriendShip2.isVisible = true
        } else {
            context?.takeIf { it.isAlive }?.let { Glide.with(it) }
                ?.load(special.avatar)
                ?.p0(SharedViewR.drawable.H2)
                ?.m()
                ?.into(binding.ivHeAvatar)
            binding.tvHeName.text = special.name
            specialFriendId = special.userID
            binding.ivHeAvatar.setOnDebouncedClick {
                if (compact) return@setOnDebouncedClick
                DeepLinkRouter.open(binding.ivMeAvatar.context, CommunityRouter.userProfile(special.userID))
                trackAvatarClick(source)
            }
            binding.ivFriendShip2.isVisible = false
        }

        // Compact mode skips this whole block, so none of its click handlers or relation views are
        // set up.
        if (!compact) {
            if (isSoulmateSource(source)){
                binding.tvFriendLevel.isVisible = true
                binding.tvFriendLevel.text = ResourceUtils.getString(R.string.Go)
                binding.vBackground.setBackgroundResource(FriendshipR.drawable.r)
                // 卡片集合
                if (data.collectionCardCount == 0 ) binding.tvCollectedCards.isVisible = false
                else {
                    binding.tvCollectedCards.text = buildCollectionText(data)
                    binding.tvCollectedCards.isVisible = true
                }
                // 点击时不做处理
                binding.ivFriendShip1.setOnDebouncedClick {
                }
                binding.tvCollectedCards.setOnDebouncedClick {
                    AnalyticsTracker.track(
                        "social_friendshippage_soulmate_click",
                        AnalyticsTracker.Params().put("button_name", "card_space")
                    )
                }
                binding.flDecoration.setOnDebouncedClick {
                    AnalyticsTracker.track(
                        "social_friendshippage_soulmate_click",
                        AnalyticsTracker.Params().put("button_name", "card_decoration")
                    )
                }
                // 隐藏关系相关逻辑
                binding.llRelationInfo.isVisible = false
            }else{
                // 显示关系相关信息
                binding.llRelationInfo.isVisible = true
                showRelationLevel(data.userRelationLevel, data.relationType, data.userRelationLevelStr)
                // A zero day count hides the days label; tvCreatedDate is set only when the count
                // is non-zero.
                if (data.togetherDayNum == 0) {
                    binding.tvDaysTogether.isVisible = false
                } else {
                    binding.tvDaysTogether.isVisible = true
                    binding.tvDaysTogether.text = ResourceUtils.formatString(R.string.Ko, data.togetherDayNum)
                    // createdOn is multiplied by 1000 before formatting; a null createdOn stays
                    // null through the safe call.
                    binding.tvCreatedDate.text = ResourceUtils.formatString(
                        R.string.Io,
                        DateFormatUtil.format(data.createdOn?.times(1000), DateFormatType.YYYY_MM_DD_EN.value)
                    )
                }
                binding.vBackground.setBackgroundResource(FriendshipR.drawable.C)
                binding.flDecoration.setOnDebouncedClick {
                    DeepLinkRouter.open(
                        binding.flDecoration.context,
                        CommunityRouter.friendSpace(currentUserId, null, null)
                    )
                    AnalyticsTracker.track(
                        "social_friendspacepage_homepage_click",
                        AnalyticsTracker.Params().put("button_name", "all")
                    )
                }

                // Tapping the days label shows the hint and posts a hide 3000 ms later; tapping
                // the hint hides it right away.
                binding.tvDaysTogether.setOnDebouncedClick {
                    binding.llDaysHint.isVisible = true
                    binding.tvDaysTogether.postDelayed({
                        binding.llDaysHint.isVisible = false
                    }, 3000)
                }

                binding.llDaysHint.setOnDebouncedClick {
                    binding.llDaysHint.isVisible = false
                }

                // The familiarity icon and add-familiarity link appear only when the bound user is
                // the signed-in user.
                if (UserManager.isCurrentUser(currentUserId)) {
                    binding.ivFamiliar.isVisible = true
                    binding.tvAddFamiliarity.isVisible = true
                } else {
                    binding.ivFamiliar.isVisible = false
                    binding.tvAddFamiliarity.isVisible = false
                }
                // A relation value of zero hides the label rather than showing 0.
                if (data.userRelationValue == 0) {
                    binding.tvRelationValue.isVisible = false
                } else {
                    binding.tvRelationValue.isVisible = true
                    binding.tvRelationValue.text = data.userRelationValue.toString()
                }
                binding.tvAddFamiliarity.text = "${ResourceUtils.getString(R.string.oo)} >"
                // The familiarity icon is always drawn at 30% opacity here.
                binding.ivFamiliar.alpha = 0.3f
                binding.tvAddFamiliarity.setOnDebouncedClick {
                    // The route is built only when specialFriendId is set; otherwise null is
                    // passed to DeepLinkRouter.open.
                    DeepLinkRouter.open(context, specialFriendId?.let { CommunityRouter.addIntimacy(it) })
                    AnalyticsTracker.track(
                        "social_friendspacepage_homepage_click",
                        AnalyticsTracker.Params().put("button_name", "add_intimacy")
                    )
                }

            }
        } else {
            // In compact mode the level label is always shown with the fixed string, in place of
            // the relation-level text.
            binding.tvFriendLevel.isVisible = true
            binding.tvFriendLevel.text = ResourceUtils.getString(R.string.Go)
        }
    }

    /**
     * The order matters: compact is set before bindData so avatar clicks and the source sections
     * are suppressed, and the layout changes run after it so they override what bindData made
     * visible, such as flDecoration.
     */
    fun applyScale(data: FriendShipHeaderBean?, scale: Float = 0.5f) {
        compact = true
        // The scale is capped at 1 but not bounded below; e.g. the default 0.5 on a 1080 px screen
        // gives a 540 px wide container.
        val safeScale = scale.coerceAtMost(1f)
        // bindData gets the default source, so compact cards always take the soulmate path for
        // decoration visibility.
        bindData(data)
        binding.headerContainer.setLayoutWidth((ScreenUtils.screenWidth() * safeScale).toInt())
        binding.headerContainer.setCornerRadii(
            ResourceUtils.dp(12).toFloat(),
            ResourceUtils.dp(12).toFloat(),
            0f,
            0f
        )
        binding.ivHeAvatar.setMarginsAll(
            ResourceUtils.dp(3),
            ResourceUtils.dp(3),
            ResourceUtils.dp(3),
            ResourceUtils.dp(3)
        )
        binding.ivMeAvatar.setMarginsAll(
            ResourceUtils.dp(3),
            ResourceUtils.dp(3),
            ResourceUtils.dp(3),
            ResourceUtils.dp(3)
        )
        binding.tvCollectedCards.isVisible = false
        binding.flDecoration.isVisible = false
        binding.tvMeName.isVisible = false
        binding.tvHeName.isVisible = false
        binding.tvFriendLevel.textSize = 6f
        binding.ivCrown.isVisible = true

        binding.erlAvatarContainer.setStartMarginPx(ResourceUtils.dp(31))
        binding.erlAvatarContainerRight.applyMarginEnd(ResourceUtils.dp(31))

        binding.arRatio.setRatio(3f)

        binding.llContent.setPaddingRelative(
            ResourceUtils.dp(15),
            0,
            ResourceUtils.dp(15),
            0,
        )
    }

    fun setInviteFriendsListener(listener: ButtonKeyOrBuilder) {
        // 不做处理
    }

    /**
     * 是否是默认的来源
     */
    fun isSoulmateSource(source : String) = source == "soulmate"
    /**
     * When the context is not alive the call chain becomes null and nothing is loaded, leaving the
     * view's current image.
     */
    fun loadImage(view: ImageView, url: String?) {
        context?.takeIf { it.isAlive }?.let { Glide.with(it) }
            ?.load(url)
            ?.m()
            ?.into(view)
    }

    /**
     * Glide downloads the URL to a file; the callback copies it to a fresh temp .pag file, marked
     * for deletion when the JVM exits, and plays it only if the copy succeeds.
     */
    private fun loadPag(url: String, pagView: PAGView) {
        context?.takeIf { it.isAlive }?.let { Glide.with(it) }
            ?.asFile()
            ?.load(url)
            ?.into(object : c_2<File>() {
                override fun onResourceReady(resource: File, transition: d_2<in File>?) {
                    val tempFile = File.createTempFile("download-", ".pag")
                    tempFile.deleteOnExit()
                    if (FileUtils.copyFile(resource, tempFile)) {
                        val tempPath = tempFile.absoluteFile.absolutePath
                        playPag(context, pagView, tempPath)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Created lazily by addTo on the first PAG load and shared by all later loads, so one dispose
     * on detach cancels every pending load.
     */
    private var disposables: a_2? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a holder that is not already disposed is disposed and cleared, so PAG callbacks
        // cannot reach the view after it leaves the window.
        disposables?.takeUnless { it.isDisposed }?.let {
            disposables?.dispose()
            disposables = null
        }
    }

    /**
     * Loads the PAG file from the local path asynchronously; success goes to composePag, failure
     * to logError, and the subscription is kept for disposal on detach.
     */
    private fun playPag(context: Context, pagView: PAGView, pagPath: String) {
        PagFileLoader.load(pagPath)
            .subscribe({ pagFile -> composePag(pagView, pagFile) }, ::logError)
            ?.addTo()
    }

    /**
     * Creates the shared disposables holder on first use, then registers this subscription with
     * it.
     */
    private fun b_2.addTo() {
        if (disposables == null) disposables = a_2()
        disposables?.add(this)
    }

    /**
     * Builds a composition the size of the PAG view's parent and scales the file uniformly by the
     * larger of the two axis ratios so it covers the parent. E.g. parent 1080x600, file 540x400:
     * widthScale 2.0, heightScale 1.5, so 2.0 is used and the height overflows to 800.
     */
    private fun composePag(pagView: PAGView, pagFile: PAGFile) {
        val width = (pagView.parent as View).measuredWidth
        val height = (pagView.parent as View).measuredHeight
        val pagComposition = PAGComposition.Make(width, height)
        val widthScale = width / pagFile.width().toFloat()
        val heightScale = height / pagFile.height().toFloat()

        val scaleFactor = maxOf(widthScale, heightScale)
        val matrix = Matrix()
        matrix.preScale(scaleFactor, scaleFactor)
        pagFile.setMatrix(matrix)
        pagComposition.addLayer(pagFile)

        pagView.composition = pagComposition
        pagView.setRepeatCount(-1)
        pagView.play()
        pagView.isVisible = true
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 显示关系等级
     */
    fun showRelationLevel(
        userRelationLevel: Long,
        relationType: Int,
        userRelationLevelStr: String?
    ) {
        // Level 0 hides the label. Otherwise the server string is used when present, else a
        // formatted string with the number, then a space and the status text for relationType;
        // e.g. level 5 with no string gives the formatted 5 followed by the status text.
        if (userRelationLevel == 0L) {
            binding.tvFriendLevel.isVisible = false
        } else {
            binding.tvFriendLevel.isVisible = true

            binding.tvFriendLevel.text = buildString {
                append("${userRelationLevelStr ?: ResourceUtils.formatString(R.string.Pl, userRelationLevel)} ")
                append(FriendShipBean().getStatusText(relationType))
            }
        }
    }

    /**
     * 追踪头像点击事件
     * @param source 来源
     */
    fun trackAvatarClick(source: String) {
        // Soulmate sources log an avatar tap under the soulmate page event; every other source
        // logs it under the friend-space homepage event.
        if (isSoulmateSource(source)) {
            AnalyticsTracker.track(
                "social_friendshippage_soulmate_click",
                AnalyticsTracker.Params().put("button_name", "avatar")
            )
        } else {
            AnalyticsTracker.track(
                "social_friendspacepage_homepage_click",
                AnalyticsTracker.Params().put("button_name", "avatar")
            )
        }
    }
    /**
     * 构建卡片总数文本
     *
     * @param data FriendShipHeaderBean 包含卡片总数的数据对象
     * @return SpannableString 富文本，卡片数字加粗大号显示
     */
    fun buildCollectionText(data: FriendShipHeaderBean): SpannableString {
        // The span range comes from the first place the count's digits appear in the formatted
        // text; e.g. count 12 puts the 16dp and bold spans over those two characters, two
        // positions from start to end.
        val text = ResourceUtils.formatString(R.string.vo, data.collectionCardCount)
        val start = text.indexOf(data.collectionCardCount.toString())
        val end = start + data.collectionCardCount.toString().length
        return SpannableString(text).apply {
            setSpan(
                AbsoluteSizeSpan(ResourceUtils.dp(16)),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                TypefaceSpan("bold"),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
