/*
 * Fills the bottom info layer of a KTV room feed card from an OnlineRoomCardBean: room name,
 * capped online count, type label, icon and name, and either room tags or a song name. bindRoom
 * stores the bean and the enter callback and does the full bind. updateCard rebinds only the type
 * and tag/song parts through bindCard and keeps the earlier callback. roomCard is shared state
 * that setSongName reads later, so the current bean decides whether a song name can show. The
 * enter button and any tag click both go to the one stored callback, which stays null until
 * bindRoom runs.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean
import com.lorrenia.quasato.shared.models.bean.RoomTagBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import lr.ImageLoader
import androidx.core.math.MathUtils as GridColumnCalculator
import vs.FeedBottomInfoBinding
import zx.FragmentFactory

/**
 * KTV 房间 Feed 底部信息层
 *
 * - 房间名 / 房间在线人数 / 房间类型 / 房间标签或当前歌曲名
 */
class KtvRoomFeedBottomInfoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The last argument true attaches the inflated layout to this view, so the binding's children
     * live inside this ConstraintLayout.
     */
    private val binding = FeedBottomInfoBinding.inflate(LayoutInflater.from(context), this, true)
    //房间列表的卡片对象
    private var roomCard: OnlineRoomCardBean? = null
    //点击回调
    private var enterRoomCallback: (() -> Unit)? = null
    //房间显示的标签最大个数
    private val maxTagCount = 3

    init {
        //进房按钮
        binding.btnEnterRoom.setOnDebouncedClick { invokeEnterCallback() }

        binding.txtSongName.setMarqueeOrNot(true)
    }

    /** 进房回调 */
    private fun invokeEnterCallback() {
        enterRoomCallback?.invoke()
    }

    /** 底部房间信息卡片 */
    private fun bindCard(bean:OnlineRoomCardBean?) {
        //当前封装对象为空, 本次请求作废
        if (bean == null) return
        // Defaults are set first, so the sub-room branch below only has to override the name and
        // icon.
        binding.tvRoomTypeName.text = getRoomTypeName(bean.roomMode, bean.subRoomMode)
        binding.ivTypeIcon.setImageDrawable(getRoomTypeIcon(bean.roomMode, bean.subRoomMode))
        binding.tvRoomType.text = getRoomTypeTag(bean.roomMode, bean.subRoomMode)

        //特定子房间模式使用分类名称和图标
        if (FragmentFactory.isValidSubRoomMode(bean.subRoomMode)) {
            //分组信息
            binding.tvRoomTypeName.text = bean.categoryName ?: getRoomTypeName(bean.roomMode, bean.subRoomMode)
            // This replaces the drawable set above; the default icon stays only until the load
            // takes effect.
            ImageLoader.load(binding.ivTypeIcon, bean.categoryIcon)
        }

        setTagOrSongData(bean)
    }

    /**
     * Any mode other than 1 gets the same tag string as mode 0; within mode 1, an unlisted subType
     * falls back to the subType 0 string.
     */
    private fun getRoomTypeTag(type: Int, subType: Int) = when (type) {
        0 -> ResourceUtils.getString(SharedR.string.hu)
        1 -> when (subType) {
            0 -> ResourceUtils.getString(SharedR.string.fu)
            205, 207, 208 -> ResourceUtils.getString(SharedR.string.gu)
            101, 102, 103 -> ResourceUtils.getString(SharedR.string.hu)
            104, 106, 107, 108 -> ResourceUtils.getString(SharedR.string.hu)
            201, 202, 203 -> ResourceUtils.getString(SharedR.string.gu)
            else -> ResourceUtils.getString(SharedR.string.fu)
        }
        else -> ResourceUtils.getString(SharedR.string.hu)
    }


    /**
     * Mode 0 and an unlisted mode-1 subType share one icon, while modes other than 0 and 1 get the
     * subType 0 icon.
     */
    private fun getRoomTypeIcon(type: Int, subType: Int) = when (type) {
        0 -> ResourceUtils.getDrawable(R.drawable.a3)
        1 -> when (subType) {
            0 -> ResourceUtils.getDrawable(R.drawable.Y2)
            201, 202, 203, 205, 207, 208 -> ResourceUtils.getDrawable(R.drawable.Z2)
            else -> ResourceUtils.getDrawable(R.drawable.a3)
        }
        else -> ResourceUtils.getDrawable(R.drawable.Y2)
    }

    /**
     * 根据房间类型获得不同的房间名
     * @param type 房间类型
     * @param subType 房间子类型
     */
    private fun getRoomTypeName(type: Int, subType: Int) = when (type) {
        // An unlisted subType in mode 1 resolves to the same name as subType 0.
        0 -> ResourceUtils.getString(SharedR.string.Ju)
        1 -> when (subType) {
            0 -> ResourceUtils.getString(SharedR.string.Ou)
            205 -> ResourceUtils.getString(SharedR.string.Nu)
            207 -> ResourceUtils.getString(SharedR.string.Uu)
            208 -> ResourceUtils.getString(SharedR.string.Mu)
            101, 102, 107,
            108 -> ResourceUtils.getString(SharedR.string.Su)
            103, 106 -> ResourceUtils.getString(SharedR.string.Pu)
            104 -> ResourceUtils.getString(SharedR.string.Lu)
            201 -> ResourceUtils.getString(SharedR.string.Tu)
            202 -> ResourceUtils.getString(SharedR.string.Ru)
            203 -> ResourceUtils.getString(SharedR.string.Qu)
            else -> ResourceUtils.getString(SharedR.string.Ou)
        }
        else -> ResourceUtils.getString(SharedR.string.Ju)
    }

    /** 绑定房间标签 */
    private fun bindTags(dataList: List<RoomTagBean>?) {
        // A null or empty list hides the tag row instead of showing an empty one.
        if (dataList.isNullOrEmpty()) {
            binding.rvRoomTag.visibility = View.GONE
            return
        }
        // Caps the shown tags at maxTagCount; for example, 5 tags give clamp(5, 0, 3) = 3, and 2
        // tags stay 2.
        val showCount = GridColumnCalculator.clamp(dataList.size, 0, maxTagCount)
        // subList is a view over the caller's list, and the loop below writes bgColor onto the
        // same bean objects the caller holds.
        val showList = dataList.subList(0, showCount)
        binding.rvRoomTag.visibility = View.VISIBLE
        showList.forEach { tag ->
            tag.bgColor = "#1AFFFFFF"
        }
        // A tag click does the same thing as the enter button.
        binding.rvRoomTag.setData(showList) {
            invokeTagCallback()
        }
    }

    private fun invokeTagCallback() {
        enterRoomCallback?.invoke()
    }

    /** 设置房间标签和歌曲名 */
    private fun setTagOrSongData(bean: OnlineRoomCardBean) {
        // Mode 0 shows a song line, which starts as the fallback text until setSongName gets a
        // real name; every other mode shows tags.
        if (bean.roomMode == 0) {
            binding.rvRoomTag.setGone()
            setSongName(null)
        } else {
            binding.txtSongName.setGone()
            bindTags(bean.tagList)
        }
    }

    /** 更新房间卡片 */
    fun updateCard(newCardBean: OnlineRoomCardBean?) {
        // A null update is ignored, so the last bound card and its display stay in place.
        if (newCardBean == null) return
        roomCard = newCardBean
        //更新房间信息
        bindCard(newCardBean)
    }

    /** 绑定房间 */
    fun bindRoom(bean: OnlineRoomCardBean, callback: (() -> Unit)?) {
        roomCard = bean
        enterRoomCallback = callback

        binding.tvRoomName.disableFallbackLineSpacing()
        binding.tvRoomTypeName.disableFallbackLineSpacing()

        roomCard?.let {
            binding.tvDebugInfo.text = "debug index:${it.index}_id:${it.roomId}"
            binding.tvDebugInfo.visibility = View.GONE
            binding.tvRoomName.text = it.roomName ?: ""
            // The count is capped for display; 1000 shows "999+", while 999 shows "999".
            binding.tvOnlineCount.text = if (it.onlinePeopleCount > 999)"999+" else "${it.onlinePeopleCount}"
            binding.onlineIconView.refresh()
            bindCard(it)
        }
    }

    /** 设置房间当前歌曲名称 */
    fun setSongName(songName: String?) {
        // Only mode 1 hides the song line here, whatever name is passed in.
        if (roomCard?.roomMode == 1) {
            binding.txtSongName.setGone()
            return
        }
        binding.txtSongName.setVisible()
        // A null or empty name shows the fallback string, so the line is never blank.
        val name = if (songName.isNullOrEmpty()) ResourceUtils.getString(SharedR.string.iu) else songName
        binding.txtSongName.text = name
    }
}
