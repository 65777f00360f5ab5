/*
 * A card view that shows one KTV room's cover, name, index, two experience bars, level text and an
 * enter button, restyled from server-supplied colors and images. It has two entry points:
 * setElementCardData takes the dialog bean and bindRooms takes the first room of MyRoomsBean. Both
 * run the same chain of cover, text, bindExperienceProgress, applyExperienceStyle, applyRankBadge
 * and bindLevelText, then bindClickListeners. Dialog mode shows the edit icon and wires no root
 * clicks; list mode shows the arrow icon and wires root click and long click. The entrance dot
 * follows a flag in AppPrefs that the enter button clears.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.AppHolder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.KtvRoomEnterHelper
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.clickWithTrigger
import com.lorrenia.quasato.ktv.bean.ExperienceLevelStyleBean
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeInfoDialogBean
import com.lorrenia.quasato.ktv.bean.MyRoomsBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomTotalExperienceBean
import databinding.KtvPrivilegeBasicElementBinding
import image.ImageLoader
import listener.OnItemClickListener
import listener.OnRoomLongClickListener
import app.prefs.AppPrefs

/**
 * 房间特权基础信息卡片：封面、房间名、经验与等级
 */
class KtvPrivilegeBasicElement : FrameLayout {

    /**
     * The listener fields are read inside the click lambdas at click time, so a listener set after
     * binding still takes effect.
     */
    private var onItemClickListener: OnItemClickListener? = null

    private var onItemLongClickListener: OnRoomLongClickListener? = null

    private var basicElementClickListener: OnBasicElementClickListener? = null

    /**
     * Notified after the handlers run: onRootClick after a list-mode root click, and onEnterRoom
     * after a valid enter click.
     */
    private var basicElementCallBack: BasicElementCallBack? = null

    /**
     * Inflating with attachToParent true makes the layout this view's child at construction, so
     * every binding field is usable from the first call.
     */
    private val binding = KtvPrivilegeBasicElementBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * A placeholder request with the same 4dp rounding, used as the thumbnail in loadCoverImage so
     * the card shows a rounded placeholder while the real cover loads.
     */
    private val coverRequest = ImageLoader.with(context)
        .load(R.drawable.ic_room_cover_placeholder)
        .transform(RoundedCorners(DensityUtils.dip2px(4f)))

    /**
     * Used as the corner radius for every layer built by the progress drawable helpers.
     */
    private var cornerRadius = ResourceUtils.dp2px(2)

    /**
     * This is the only constructor, so code that creates the view directly must pass an
     * AttributeSet, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Dialog entry point. A null bean skips all data binding, but the enter text, click listeners
     * and edit icon are still set. With a null room, the enter button does nothing because the id
     * falls back to 0.
     */
    fun setElementCardData(data: KtvRoomPrivilegeInfoDialogBean?) {
        data?.also {
            loadCoverImage(it.room?.coverImage ?: "")
            setTxtTitleText(it.room?.name ?: "")
            setTxtIndexText(it.room?.index.toString())
            bindExperienceProgress(it.totalExperience, it.room)
            applyExperienceStyle(it.experienceLevelStyle)
            applyRankBadge(it.experienceLevelStyle)
            bindLevelText(it.totalExperience, it.experienceLevelStyle, it.room)
        }
        // These run outside the null check, so the static parts of the card are set even when data
        // is null.
        setEnterButtonText()
        // Passing true marks dialog mode, so no root click or long click is wired here.
        bindClickListeners(data?.room, true)
        bindEditIcon(data?.experienceLevelStyle)
    }

    fun getTxtTitleText(): String {
        return binding.tvTitle.text.toString()
    }

    fun setTxtTitleText(titleStr: String?) {
        binding.tvTitle.text = titleStr
    }

    /**
     * 显示进房小红点
     * @param visible 是否显示小红点
     */
    fun setEntranceDotVisible(visible: Boolean?) {
        // Only true shows the dot; both false and null hide it.
        binding.viewEntranceDot.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * 更新小红点的显示状态
     */
    fun refreshEntranceDot() {
        // The dot shows until the enter button clears its flag.
        binding.viewEntranceDot.visibility = if (AppPrefs.isEntranceDotShown()) View.VISIBLE else View.GONE
    }

    fun setOnBasicLogRecordCallBack(block: BasicElementCallBack) {
        basicElementCallBack = block
    }

    fun setOnItemClickListener(ItemClick: OnItemClickListener?) {
        onItemClickListener = ItemClick
    }

    fun setOnItemLongClickListener(onLongClick: OnRoomLongClickListener?) {
        onItemLongClickListener = onLongClick
    }

    fun setOnBasicElementClickListener(clickListener: OnBasicElementClickListener) {
        basicElementClickListener = clickListener
    }

    private fun setTxtIndexText(indexStr: String) {
        binding.tvIndex.text = indexStr
    }

    interface OnBasicElementClickListener {
        /**
         * 点击编辑图标后，将标题内容回调出去
         * @param title String 标题内容
         */
        fun onTitleChanged(title: String)
    }

    interface BasicElementCallBack {
        /**
         * 点击卡片
         */
        fun onRootClick()

        /**
         * 点击进房
         */
        fun onEnterRoom()
    }

    /**
     * 加载封面图
     * @param [coverImage] String 封面图地址
     */
    fun loadCoverImage(coverImage: String?) {
        // The real cover replaces the coverRequest thumbnail once it loads, and both use the same
        // 4dp rounding.
        context?.let {
            ImageLoader.with(it).load(coverImage)
                .transform(RoundedCorners(DensityUtils.dip2px(4f)))
                .thumbnail(coverRequest)
                .into(binding.ivCover)
        }
    }

    /**
     * 进房按钮设置文字
     */
    private fun setEnterButtonText() {
        binding.tvEnterRoom.text = ResourceUtils.getString(R.string.enter_room)
    }

    /**
     * 设置房间跳转箭头的图标
     * @param [experienceLevelStyleBean]
     */
    private fun bindGotoIcon(experienceLevelStyleBean: ExperienceLevelStyleBean?) {
        context?.also {
            // Under RTL the mirrored arrow URL is used; the bundled arrow serves as both
            // placeholder and error image.
            ImageLoader.with(it)
                .load((if (ResourceUtils.isRtl()) experienceLevelStyleBean?.roomGotoMirrorImgUrl else experienceLevelStyleBean?.roomGotoImgUrl)
                    ?: "")
                .placeholder(R.drawable.ic_privilege_arrow)
                .error(R.drawable.ic_privilege_arrow)
                .into(binding.ivArrowIcon)
        }
        // The arrow and the edit icon exclude each other: this method shows the arrow and
        // bindEditIcon shows the edit icon, so whichever runs last decides.
        binding.ivEditIcon.visibility = View.GONE
        binding.ivArrowIcon.visibility = View.VISIBLE
    }

    /**
     * 设置房间的编辑按钮的图标
     * @param [experienceLevelStyleBean]
     */
    private fun bindEditIcon(experienceLevelStyleBean: ExperienceLevelStyleBean?) {
        context?.also {
            ImageLoader.with(it)
                .load((if (ResourceUtils.isRtl()) experienceLevelStyleBean?.roomEditMirrorImgUrl else experienceLevelStyleBean?.roomEditImgUrl)
                    ?: "")
                .placeholder(R.drawable.ic_privilege_edit)
                .error(R.drawable.ic_privilege_edit)
                .into(binding.ivEditIcon)
        }
        // Even in dialog mode, the edit icon appears only when the app-wide room-edit setting is
        // on.
        binding.ivEditIcon.visibility = if (AppHolder.get().isRoomEditEnabled()) View.VISIBLE else View.GONE
        binding.ivArrowIcon.visibility = View.GONE
    }

    /**
     * 加载背景图
     * @param [backgroundImg] String 背景图地址
     */
    private fun loadBackgroundImage(backgroundImg: String?) {
        context?.let {
            ImageLoader.with(it).load(backgroundImg)
                .placeholder(R.drawable.bg_privilege_card_placeholder)
                .error(R.drawable.bg_privilege_card_placeholder)
                .into(binding.ivBackground)
        }
    }

    /**
     * 绑定房间数据
     * @param [roomsList] MyRoomsBean 当前房间数据
     */
    fun bindRooms(roomsList: MyRoomsBean?) {
        // These steps run before the null checks, so the button text, arrow and dot are set even
        // when there is no room to show.
        setEnterButtonText()
        bindGotoIcon(roomsList?.experienceLevelStyle)
        // 刷新进房红点
        refreshEntranceDot()
        // 下方的值均不能为空
        if (roomsList == null) {
            return
        }
        // 房间列表不能为空
        val roomCount = roomsList.owners?.rooms?.size ?: 0
        if (roomCount == 0) {
            return
        }
        // 第一个房间：我的房间
        val roomBean = roomsList.owners?.rooms?.get(0)
        // 房间bean也不能为空，不然没信息展示
        if (roomBean == null) {
            return
        }
        // 绑定封面
        loadCoverImage(roomBean.coverImage)
        // 绑定房间名
        setTxtTitleText(roomBean.name)
        // 绑定房间index
        setTxtIndexText(roomBean.index.toString())
        // 绑定升级需要的经验值
        bindExperienceProgress(roomsList.totalExperience, roomBean)
        // 绑定颜色值相关
        applyExperienceStyle(roomsList.experienceLevelStyle)
        // 绑定排名相关
        applyRankBadge(roomsList.experienceLevelStyle)
        // 绑定等级文字
        bindLevelText(roomsList.totalExperience, roomsList.experienceLevelStyle, roomBean)
        // 绑定元素的点击事件
        bindClickListeners(roomBean, false)
    }

    /**
     * 绑定元素的点击事件。
     */
    private fun bindClickListeners(roomBean: RoomBean?, isDialogFlag: Boolean?) {
        // The enter handler checks the id at click time. For example, a null room or an id of 0
        // makes the click do nothing, while id 42 with a null level enters room 42 at level 1.
        binding.tvEnterRoom.setOnClickListener {
            if (0L != (roomBean?.id ?: 0L)) {
                KtvRoomEnterHelper.enterRoom(
                    context,
                    roomBean?.id ?: 0L,
                    roomBean?.level ?: 1
                )
                basicElementCallBack?.onEnterRoom()
                // Clearing the persisted flag keeps the dot hidden on later refreshEntranceDot
                // calls, not just on this card.
                AppPrefs.setEntranceDotShown(false)
                setEntranceDotVisible(false)
            }
        }
        binding.ivEditIcon.clickWithTrigger {
            // The title is read from the TextView at click time, so the callback gets whatever
            // setTxtTitleText last wrote.
            basicElementClickListener?.onTitleChanged(binding.tvTitle.text.toString())
        }
        // Only an explicit false wires root clicks. Listeners set by an earlier list-mode bind are
        // not removed by a later dialog-mode bind.
        if (isDialogFlag == false) {
            binding.root.setOnClickListener {
                onItemClickListener?.onItemClick(this, roomBean)
                basicElementCallBack?.onRootClick()
            }
            binding.root.setOnLongClickListener {
                onItemLongClickListener?.onRoomLongClick(this, roomBean)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }
    }

    /**
     * 绑定当前等级文字、分隔符及其颜色
     */
    private fun bindLevelText(
        expBean: RoomTotalExperienceBean?,
        experienceLevelStyleBean: ExperienceLevelStyleBean?,
        roomBean: RoomBean?
    ) {

        // For official rooms, the current level title and the separator are hidden, and so is the
        // next level title in bindExperienceProgress.
        val isOfficial = roomBean?.isOfficial ?: false
        val level = expBean?.level
        fun setTextColor(mirror: Boolean) {
            binding.tvCurrentLevelTitle.text = ResourceUtils.getFormatString(R.string.room_level_format, level)
            // The separator string is chosen by layout direction, so the RTL variant is used under
            // right-to-left locales.
            binding.tvRoomExpSeparator.text =
                if (mirror) ResourceUtils.getString(R.string.room_exp_separator_rtl) else ResourceUtils.getString(R.string.room_exp_separator)
            binding.tvRoomExpSeparator.visibility = if (isOfficial) View.GONE else View.VISIBLE
            binding.tvCurrentLevelTitle.visibility = if (isOfficial) View.GONE else View.VISIBLE
            val roomCurrentTextColor =
                StringUtils.parseColor(experienceLevelStyleBean?.roomExpTextColor, Color.BLACK)
            binding.tvCurrentLevelTitle.setTextColor(roomCurrentTextColor)
            binding.tvRoomExpSeparator.setTextColor(roomCurrentTextColor)
            binding.tvRoomLevelLabel.setTextColor(roomCurrentTextColor)
        }
        // Any exception is swallowed, which leaves the labels only partly updated.
        try {
            setTextColor(ResourceUtils.isRtl())
        } catch (e: Exception) {
        }
    }

    // 设置经验值进度条
    private fun bindExperienceProgress(
        experienceBean: RoomTotalExperienceBean?,
        roomBean: RoomBean?
    ) {
        experienceBean?.also { bean ->
            // 绑定历史经验相关
            binding.pbRoomExperience.max = bean.totalExperience
            binding.pbRoomExperience.progress = bean.currentExperience
            // 绑定今日经验相关
            binding.pbTodayExperience.max = bean.todayTotalExperience
            // Primary progress is free plus paid, and secondary is free only. For example, free
            // 30, paid 20 and total 100 give a primary of 50 and a secondary of 30.
            binding.pbTodayExperience.progress = bean.todayFreeExperience + bean.todayPaidExperience
            binding.pbTodayExperience.secondaryProgress = bean.todayFreeExperience
            // 绑定下一等级
            binding.tvNextLevelTitle.text = ResourceUtils.getFormatString(R.string.room_level_format, bean.nextLevel)
            binding.tvNextLevelTitle.visibility =
                if ((roomBean?.isOfficial == true) || bean.nextLevel == 0) View.GONE else View.VISIBLE
            // 绑定历史经验文字
            AvatarUtils.setExperienceText(
                binding.tvRoomExperienceCount,
                bean.currentExperience,
                bean.totalExperience
            )
            // 绑定今日经验文字：今日声望
            AvatarUtils.setExperienceText(
                binding.tvTodayExperienceCount, bean.todayFreeExperience + bean.todayPaidExperience,
                bean.todayTotalExperience
            )
        }
    }

    /**
     * 加载房间经验样式
     * @param [bean] ExperienceLevelStyleBean
     */
    private fun applyExperienceStyle(bean: ExperienceLevelStyleBean?) {
        bean?.also {
            try {
                // The background load starts before any color parsing, so it still happens if a
                // color string later fails.
                loadBackgroundImage(if (ResourceUtils.isRtl()) it.backgroundMirrorImg else it.backgroundImg)
                // Color.parseColor throws on a null or malformed string. That jumps to the catch
                // below, leaving the remaining texts and bars with their previous colors and
                // drawables.
                val roomNameColor = Color.parseColor(it.roomNameColor)
                val roomCurrentTextColor = Color.parseColor(it.roomExpTextColor)
                // 房间名
                binding.tvTitle.setTextColor(roomNameColor)
                binding.tvIndexLabel.setTextColor(roomCurrentTextColor)
                binding.tvIndex.setTextColor(roomCurrentTextColor)
                // 绑定历史经验相关
                this.binding.pbRoomExperience.also { progress ->
                    applyTwoColorProgressIfValid(
                        progress,
                        it.roomBottomExpColor,
                        it.roomCurrentExpColor
                    )
                }
                // 绑定今日经验相关
                this.binding.pbTodayExperience.also { progress ->
                    applyThreeColorProgressIfValid(
                        progress,
                        it.roomDayBottomExpColor,
                        "#FFB947",
                        "#02DFA0"
                    )
                }
                this.binding.tvRoomExperienceCount.setTextColor(roomCurrentTextColor)
                this.binding.tvTodayExperienceCount.setTextColor(roomCurrentTextColor)
                this.binding.tvExperienceDesc.setTextColor(roomCurrentTextColor)
                this.binding.tvExperienceTip.setTextColor(roomCurrentTextColor)
                this.binding.tvRoomExperienceTitle.setTextColor(roomCurrentTextColor)
                // 下一等级文字
                this.binding.tvNextLevelTitle.setTextColor(roomCurrentTextColor)
            } catch (e: Exception) {
            }
        }
    }

    private fun applyTwoColorProgressIfValid(
        progressBar: ProgressBar,
        backgroundColor: String?,
        progressColor: String?
    ) {
        // If either color is empty, the bar keeps its current drawable. A non-empty but malformed
        // color still throws inside applyTwoColorProgress, and applyExperienceStyle's catch
        // absorbs it.
        if (StringUtils.isEmpty(backgroundColor)) {
            return
        }

        if (StringUtils.isEmpty(progressColor)) {
            return
        }

        // The first argument is the stroke color, which the helper draws with a 0dp width.
        applyTwoColorProgress(progressBar, "#FFFFFF", backgroundColor!!, progressColor!!)
    }

    private fun applyThreeColorProgressIfValid(
        progressBar: ProgressBar,
        backgroundColor: String?,
        secondaryProgressColor: String?,
        progressColor: String?
    ) {
        if (StringUtils.isEmpty(backgroundColor)) {
            return
        }
        // All three colors must be non-empty; otherwise the bar's existing drawable stays.
        if (StringUtils.isEmpty(secondaryProgressColor)) {
            return
        }
        if (StringUtils.isEmpty(progressColor)) {
            return
        }
        applyThreeColorProgress(
            progressBar,
            "#FFFFFF",
            backgroundColor!!,
            secondaryProgressColor!!,
            progressColor!!
        )
    }

    // 应用排名样式
    private fun applyRankBadge(rankStyle: ExperienceLevelStyleBean?) {
        val levelStep = rankStyle?.levelStep
        // Only levelStep 5 takes the bundled top-level background and text color. Every other
        // value, including null, goes to the else branch.
        val isTopThree = levelStep != null && 5 == levelStep
        val textColor = if (isTopThree) {
            binding.tvEnterRoom.setBackgroundResource(R.drawable.bg_enter_room_top_level)
            ResourceUtils.getColor(R.color.privilege_enter_text_top_level)
        } else {
            val color = ResourceUtils.getColor(R.color.privilege_enter_text)
            try {
                if (rankStyle?.backgroundRankColor != null) {
                    val parsedColor = Color.parseColor(rankStyle.backgroundRankColor)
                    // GradientDrawable radii come in x,y pairs for top-left, top-right,
                    // bottom-right and bottom-left. LTR rounds the top-left and bottom-left
                    // corners, and RTL rounds the top-right and bottom-right, so the rounded side
                    // is the start edge in both directions.
                    val radius = ResourceUtils.dpToPx(12f).toFloat()
                    // 仅一侧的两个角有圆角
                    val radiusList = if (ResourceUtils.isRtl()) {
                        floatArrayOf(
                            0f,
                            0f,
                            radius,
                            radius,
                            radius,
                            radius,
                            0f,
                            0f
                        )
                    } else {
                        floatArrayOf(
                            radius,
                            radius,
                            0f,
                            0f,
                            0f,
                            0f,
                            radius,
                            radius
                        )
                    }
                    binding.tvEnterRoom.background =
                        createRankBackground(parsedColor, radiusList)
                } else {
                    // With no rank color, the bundled drawable for the current layout direction is
                    // used instead.
                    val resource =
                        if (ResourceUtils.isRtl()) R.drawable.bg_enter_room_rtl else R.drawable.bg_enter_room
                    binding.tvEnterRoom.setBackgroundResource(resource)
                }
            } catch (e: Exception) {
            }
            // The default text color is returned even if parsing the rank color threw, so the text
            // and icon tint below still apply.
            color
        }
        binding.tvEnterRoom.setTextColor(textColor)
        // Each compound drawable is tinted to match the text color; null slots are skipped by the
        // safe calls.
        binding.tvEnterRoom.compoundDrawables?.indices?.forEach {
            binding.tvEnterRoom.compoundDrawables?.get(it)?.setTint(textColor)
        }
    }

    private fun createRankBackground(
        parsedColor: Int?,
        radiusList: FloatArray?
    ): GradientDrawable? {
        // Returns null if either argument is null. Both callers here pass non-null values, so a
        // drawable is always built.
        return if (parsedColor == null || radiusList == null) {
            null
        } else {
            GradientDrawable().apply {
                // 矩形
                shape = GradientDrawable.RECTANGLE
                // With a single setColor, the linear gradient type still yields a solid fill.
                gradientType = GradientDrawable.LINEAR_GRADIENT
                // 设置四个圆角的半径
                cornerRadii = radiusList
                // 设置颜色
                setColor(parsedColor)
            }
        }
    }

    private fun applyTwoColorProgress(
        progressBar: ProgressBar,
        whiteColorStr: String,
        progressBackgroundStr: String,
        progressColorStr: String
    ) {
        // The field is copied to a local first because, inside apply, the name cornerRadius
        // resolves to the GradientDrawable's own property, which shadows the view's field.
        val progressRadius = cornerRadius
        val background = GradientDrawable().apply {
            cornerRadius = progressRadius.toFloat()
            setStroke(ResourceUtils.dpToPx(0f), Color.parseColor(whiteColorStr))
            setColor(Color.parseColor(progressBackgroundStr))
        }
        val progressColor = GradientDrawable().apply {
            cornerRadius = progressRadius.toFloat()
            setColor(Color.parseColor(progressColorStr))
        }
        // A ClipDrawable reveals a horizontal share of its color from the start edge, in
        // proportion to the level that ProgressBar sets from progress over max.
        val realProgressDrawable = ClipDrawable(progressColor, Gravity.START, ClipDrawable.HORIZONTAL)
        val layerDrawable = LayerDrawable(arrayOf(background, realProgressDrawable)).apply {
            // The standard ids let ProgressBar find which layer to drive for the background and
            // for progress.
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
        progressBar.progressDrawable = layerDrawable
    }

    private fun applyThreeColorProgress(
        progressBar: ProgressBar,
        whiteCorlorStr: String,
        progressBackgroundStr: String,
        secondaryProgressColorStr: String,
        progressColorStr: String
    ) {
        val progressRadius = cornerRadius
        val background = GradientDrawable().apply {
            cornerRadius = progressRadius.toFloat()
            setStroke(ResourceUtils.dpToPx(0f), Color.parseColor(whiteCorlorStr))
            setColor(Color.parseColor(progressBackgroundStr))
        }
        val secondaryProgress = GradientDrawable().apply {
            cornerRadius = progressRadius.toFloat()
            setColor(Color.parseColor(secondaryProgressColorStr))
        }
        val realSecondaryProgressDrawable = ClipDrawable(secondaryProgress, Gravity.START, ClipDrawable.HORIZONTAL)
        val progressColor = GradientDrawable().apply {
            cornerRadius = progressRadius.toFloat()
            setColor(Color.parseColor(progressColorStr))
        }
        val realProgressDrawable = ClipDrawable(progressColor, Gravity.START, ClipDrawable.HORIZONTAL)
        // Layers draw in array order, so the primary progress layer is painted over the secondary
        // one.
        val layerDrawable = LayerDrawable(arrayOf(background, realSecondaryProgressDrawable, realProgressDrawable)).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
            setId(2, android.R.id.secondaryProgress)
        }
        progressBar.progressDrawable = layerDrawable
    }

    /**
     * 设置默认进度条样式
     * @param [progressBar] ProgressBar 进度条
     */
    private fun setDefaultProgressDrawable(progressBar: ProgressBar) {
        // Uses a fixed translucent palette in which the secondary and primary colors are the same,
        // so the two fills cannot be told apart.
        applyThreeColorProgress(progressBar, "#FFFFFF", "#3D000000", "#59FFCC3D", "#59FFCC3D")
    }

    companion object

}
