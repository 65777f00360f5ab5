/*
 * Binds one secondary button in a family menu: its title, a Glide-loaded cover, a rounded
 * background colour, a red-dot tip and an optional animated avatar that cycles through icons.
 * onBindData decides the tip by comparing the model's update times with those stored in
 * AppSettings, and the debounced click forwards to Interaction, then stores the time so the tip
 * stays hidden. The icon loop alternates two animators: the shrink waits, shrinks, swaps to the
 * next icon and starts the grow, whose end starts the shrink again. curIndex, holder and animIcons
 * are single fields shared by every bind, so startAnim restarts the loop only for the last bound
 * holder.
 */
package com.lorrenia.quasato.trend.component.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import settings.AppSettings
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familyinterface.bean.MomentFamilyButtonBean
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.starmakerapp.R

class MomentFamilyButtonChildItemComponent(val interaction: Interaction,
                                      val currentPageName: String?,
                                      val source: String?,
                                      val familyId: String?) : LegoComponent<MomentFamilyButtonChildItemComponent.ViewHolder, MomentFamilyButtonChildItemComponent.ButtonModel>() {
  /**
   * When null, onBindData builds the role with -1.
   */
  var selfRoleId: Int? = null //用户在当前家族里的角色Id
  private var scaleBigAnim: ValueAnimator? = null
  private var scaleSmallAnim: ValueAnimator? = null
  private val SCALE_ANIM_DURATION = 200L
  private val SCALE_DELAY_DURATION = 3000L
  /**
   * Position of the next icon to show; advanced by getShowIcon and shared by both animators and
   * every bind.
   */
  private var curIndex = 0
  /**
   * Corner radius in pixels for the label background, computed on first use.
   */
  private val bgCorner by lazy {
    DensityUtils.dpToPx(15f)
  }

  /**
   * Used when bgColor is null or cannot be parsed.
   */
  private val defaultBgColor = Color.parseColor("#F1E7FF")

  /*
    拿到当前的展示的icon图片
   */
  private fun getShowIcon(animIcons: List<String>): String {
    // Wraps past the end, so 3 icons give indexes 0, 1, 2, 0, ... Callers here only pass non-empty
    // lists; an empty one would throw at index 0.
    if (curIndex > animIcons.size - 1) {
      curIndex = 0
    }
    val icon = animIcons[curIndex]
    curIndex++
    return icon
  }

  /**
   *  判断二级菜单按钮是否有红点
   */
  private fun isChildBtnHasRedDot(model: ButtonModel): Boolean {
    // Only whether this ends up non-empty matters, not the times it holds.
    val redDotList = ArrayList<Long>()
    val controlButtonsUpdateTimes = model.controlButtonsUpdateTimes
    // Adds each child time newer than the one stored under its key, e.g. stored 100 and map value
    // 150 adds 150; equal times add nothing.
    controlButtonsUpdateTimes?.filterKeys { it != null }?.filterValues { it != null }?.map { it ->
      val key = it.key!!
      val tmpTime = AppSettings.getUpdateTime(key)
      if (it.value > tmpTime) {
        redDotList.add(it.value)
      }
      Unit
    }
        ?: return false
    return redDotList.isNotEmpty()
  }

  /**
   * 是否显示小红点
   */
  private fun isShowRedDot(model: ButtonModel): Boolean {
    val key = model.key ?: return false
    val lastUpdateTime = AppSettings.getUpdateTime(key)
    // Strictly greater, so after the click stores lastUpdateTime the dot stays off until a newer
    // time arrives.
    return model.lastUpdateTime > lastUpdateTime
  }

  override fun getViewHolder(parent: ViewGroup): MomentFamilyButtonChildItemComponent.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return ViewHolder(inflater.inflate(R.layout.Ub, parent, false))
  }

  private var animIcons: List<String>? = null
  private var holder: ViewHolder? = null

  override fun onBindData(holder: ViewHolder, model: ButtonModel) {
    // Kept so startAnim can restart the icon loop later.
    this.holder = holder
    //有更新时显示小红点，点击后小红点才消失
    model.key?.let {
      // The control button shows the tip when its own time or any child time is newer; keys other
      // than these two leave newTip as it was.
      if (it == "family_control") {
        if (isShowRedDot(model) || isChildBtnHasRedDot(model)) {
          holder.newTip.visibility = View.VISIBLE
        } else {
          holder.newTip.visibility = View.GONE
        }
      } else if ("family_page" == it) {
        // The tip shows only for an owner, with the setting enabled and not yet shown; an unknown
        // role becomes -1.
        val roleBean = FamilyInfoBean.RoleBean(selfRoleId ?: -1, "")
        if (roleBean.isOwner() && AppSettings.isFamilyPageTipEnabled() && !AppSettings.hasFamilyPageTipShown()) {
          holder.newTip.visibility = View.VISIBLE
        } else {
          holder.newTip.visibility = View.GONE
        }


        //根据标志位判断 是否显示tip

      }
    }

    holder.itemView.setOnDebouncedClick {
      interaction.onClick(model)
      model.key?.let {
        // Saves the button's own time under its key, which makes isShowRedDot false on the next
        // bind.
        if (isShowRedDot(model) || isChildBtnHasRedDot(model)) {
          AppSettings.setUpdateTime(it, model.lastUpdateTime)
        }
      }
      // The family page tip is not hidden here; its visibility follows only the AppSettings flags
      // on the next bind.
      if (!("family_page" == model.key)) {
        holder.newTip.visibility = View.GONE
      }
    }

    holder.txtTitle.text = model.text
    // No image is loaded when the context is missing or fails isValidContext.
    val request = holder.itemView.context?.takeIf { it.isValidContext() }?.let {
      Glide.with(it)
    }?.load(model.icon)
    request?.centerCrop()?.into(holder.imgCover)

    // A non-empty list shows its first icon and starts the loop with the delayed shrink; null or
    // empty hides the avatar.
    model.animIcons?.apply {
      if (this.isNotEmpty()) {
        holder.icAnimAvatar.visibility = View.VISIBLE
        holder.icAnimAvatar.loadAnimatedAvatar(getShowIcon(this))
        animIcons = this
        showIconScaleSmallAnim(holder, this)
      } else {
        holder.icAnimAvatar.visibility = View.GONE

      }
    } ?: also { holder.icAnimAvatar.visibility = View.GONE }


    // parseColor throws on strings it does not recognise, so any bad value falls back to the
    // default.
    val colorInt = try {
      model.bgColor?.let(Color::parseColor) ?: defaultBgColor
    } catch (ex: Exception) {
      defaultBgColor
    }
    //设置背景
    holder.labelLayout.background = ColorUtils.createGradientDrawable(intArrayOf(colorInt, colorInt), bgCorner)

  }

  /**
   * Grows from 0 to 1 over 200 ms with no delay; listeners of the previous animator are removed
   * first so it cannot chain a second loop.
   */
  private fun showIconScaleBigAnim(holder: ViewHolder, animIcons: List<String>) {
    scaleBigAnim?.removeAllListeners()
    scaleBigAnim?.removeAllUpdateListeners()
    scaleBigAnim = ValueAnimator.ofFloat(0f, 1f)
    scaleBigAnim?.duration = SCALE_ANIM_DURATION
    scaleBigAnim?.addUpdateListener { valueAnimator ->
      val animatedValue = valueAnimator.animatedValue as Float
      holder.icAnimAvatar.scaleX = animatedValue
      holder.icAnimAvatar.scaleY = animatedValue
    }
    scaleBigAnim?.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        showIconScaleSmallAnim(holder, animIcons)
      }

      override fun onAnimationStart(animation: Animator) {
      }
    })
    scaleBigAnim?.start()
  }

  /**
   * Waits 3000 ms, then shrinks over 200 ms, so each icon cycle lasts 3000 + 200 + 200 = 3400 ms.
   */
  private fun showIconScaleSmallAnim(holder: ViewHolder, animIcons: List<String>) {
    scaleSmallAnim?.removeAllListeners()
    scaleSmallAnim?.removeAllUpdateListeners()
    scaleSmallAnim = ValueAnimator.ofFloat(1f, 0f)
    scaleSmallAnim?.duration = SCALE_ANIM_DURATION
    scaleSmallAnim?.startDelay = SCALE_DELAY_DURATION
    scaleSmallAnim?.addUpdateListener { valueAnimator ->
      val animatedValue = valueAnimator.animatedValue as Float
      holder.icAnimAvatar.scaleX = animatedValue
      holder.icAnimAvatar.scaleY = animatedValue
    }
    //缩小结束后换成下一个图标再放大
    scaleSmallAnim?.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        holder.icAnimAvatar.loadAnimatedAvatar(getShowIcon(animIcons))
        showIconScaleBigAnim(holder, animIcons)
      }

      override fun onAnimationStart(animation: Animator) {
      }

    })
    scaleSmallAnim?.start()
  }

  /**
   * Removes only listeners; with the end listeners gone, a running animator finishes but no next
   * step is started.
   */
  fun destoryScaleAnim() {
    this.scaleSmallAnim?.removeAllUpdateListeners()
    this.scaleSmallAnim?.removeAllListeners()
    this.scaleBigAnim?.removeAllUpdateListeners()
    this.scaleBigAnim?.removeAllListeners()
  }

  /**
   * Needs a prior bind with non-empty icons, and begins with the 3000 ms delay.
   */
  fun startAnim() {
    if (holder != null && animIcons != null && animIcons!!.isNotEmpty()) {
      showIconScaleSmallAnim(this.holder!!,this.animIcons!!)
    }
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imgCover: ImageView by bindView(R.id.Lh)
    val txtTitle: TextView by bindView(R.id.CH)
    val newTip: ImageView by bindView(R.id.Ds)
    val icAnimAvatar: AvatarView by bindView(R.id.Gb)
    val labelLayout: View by bindView(R.id.nl)
  }

  class ButtonModel(
      val text: String?,
      val icon: String?,
      val deeplink: String,
      val key: String?,
      val lastUpdateTime: Long,
      val animIcons: List<String>?,
      val controlButtonsUpdateTimes: HashMap<String, Long>?,
      val bgColor: String?,
  ) {
    /**
     * A null deeplink from the bean becomes an empty string.
     */
    constructor(bean: MomentFamilyButtonBean, controlButtonsUpdateTimes: HashMap<String, Long>?) : this(bean.text, bean.icon, bean.deeplink ?: "", bean.key, bean.lastUpdateTime, bean.animIcons,
        controlButtonsUpdateTimes,
      bean.bgColor)
  }

  interface Interaction {
    /**
     * Called before the red-dot time is saved.
     */
    fun onClick(model: ButtonModel)
  }
}
