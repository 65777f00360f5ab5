/*
 * Renders one recording card in a RecyclerView list, with cover, grade, song title, description,
 * join or view stats, the user's name and badges, and join hints, and reports the card once when
 * it comes on screen. onCreateViewHolder inflates the row and wires its clickable views to the
 * item-click listener, each passing the holder's boundItem. onBindViewHolder stores the item in
 * boundItem and stops early when recording, song or user is null; otherwise it calls bindRecording
 * and bindUser. The description goes through buildLayout and ellipsize, and both measure text with
 * the companion's shared paint and width. checkItemVisibility uses item.isShow as a flag on the
 * item so the show event and callback fire once per Recordings object.
 */
package com.lorrenia.quasato.feature.sing.binder

import android.content.Context
import android.graphics.Paint
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bj0.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isActive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R as AppR
import app.deeplink.DeeplinkRouter as DeepLinkRouter

/**
 * Collab类型的Binder
 */
class SingSubCollabRecordBinder(
    context: Context,
    subItemClick: BaseSingBinder.ItemClickListener?,
    private val pageName: String,
    private val sourceName: String,
    private val routeInterceptListener: DeepLinkRouter.RouteInterceptor,
    // when recordings visible in viewport this callback will be triggered
    private val onViewVisibleCallback: ((position: Int, Recordings) -> Unit)? = null,
) : BaseSingBinder<Recordings, SingSubCollabRecordBinder.ViewHolder>(context, subItemClick) {

  // Reports the item once, the first time it is laid out on screen.
  override fun checkItemVisibility(holder: ViewHolder, item: Recordings) {
    // The base class runs first; after that the isShow flag makes an item that was already
    // reported return at once.
    super.checkItemVisibility(holder, item)
    if (item.isShow) return
    val position = IntArray(2)
    holder.itemView.getLocationInWindow(position)
    val viewHeight = holder.itemView.height
    // Skips the item while its top is at or below the screen height and its bottom is at or below
    // the display height. Example: with both heights at 2000, a top of 2100 and a height of 300
    // give 2100 >= 2000 and 2400 >= 2000, so the item is not reported yet.
    if (position[1] >= ScreenUtils.getScreenHeight() && position[1] + viewHeight >= ScreenUtils.getDisplayHeight()) {
      return
    }
    // The flag is set before logging, so any later check of this same item returns at the isShow
    // test.
    item.isShow = true
    val rInfo = item.rInfo ?: ""
    // The map is built read-only and then copied to a mutable one so the extra fields can be
    // added; null values are stored as they are, and the page name goes in twice, as data_source
    // and module_type.
    mapOf<String, Any?>(
      "song_id" to item.song?.id,
      "index" to holder.bindingAdapterPosition,
      "form" to "join",
      "r_info" to rInfo,
      "data_source" to pageName
    ).toMutableMap().let {
      it["target_uid"] = item.user?.userID
      it["sm_id"] = item.recording?.smId
      it["gender"] = item.user?.gender
      it["source"] = sourceName
      it["module_type"] = pageName
      AnalyticsTracker2.logEvent("sing_duethomepage_item_show", AnalyticsTracker2.EventBuilder().putAll(it))
    }
    // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not attached to
    // an adapter position.
    onViewVisibleCallback?.invoke(holder.bindingAdapterPosition, item)
  }

  override fun onBindViewHolder(holder: ViewHolder, item: Recordings) {
    // boundItem is set before the null check below, so the click listeners report this item even
    // when the row's other views are left as they were.
    holder.boundItem = item
    // The description is hidden on every bind and shown again only by bindRecording when
    // recordingDesc is non-null; without this, a recycled row would keep an earlier description.
    holder.txtRecordingDesc.visibility = View.GONE
    with(item) {
      // This return leaves onBindViewHolder itself, because with is inline, so an item missing any
      // of the three parts leaves the other views with their earlier content.
      if (recording == null || song == null || user == null) return
    }
    // A null or empty title leaves whatever title text the view already had.
    item.song!!.title.takeIf { !it.isNullOrEmpty() }?.let {
      holder.txtSongTitle.text = ResourceUtils.formatDisplayText(it)
    }
    // The non-null assertions rely on the check above.
    bindRecording(holder, item.recording!!, item.song!!.isSongPoetry())
    bindUser(holder, item.user!!)
    holder.llChorusGift.visibility = if (item.useProInvitePrivilege) View.VISIBLE else View.GONE
  }

  private fun bindRecording(holder: ViewHolder, recording: RecordingBean, isSongPoetry: Boolean) {
    // The cover is loaded with Glide only while the context is active; the placeholder and the
    // error image are the same drawable, and the corners are rounded by 2dp converted to pixels.
    if (context?.isActive() == true) {
      context?.let {
        Glide.with(it)
      }?.load(recording.cover_image)?.placeholder(SharedR.drawable.M)?.error(SharedR.drawable.M)
          ?.transform(RoundedCorners(DensityUtils.dp2px(2f)))?.into(holder.coverImage)
    }
    recording.recordingDesc?.let {
      holder.txtRecordingDesc.visibility = View.VISIBLE
      holder.txtRecordingDesc.setTextLayout(buildLayout(context, it))
    }
    //拓展 - 视频合唱标签
    holder.imgCollabInvite.visibility = if (recording.isVideoCollabInvite()) View.VISIBLE else View.GONE

    // The grade text comes from NumberFormatter at size 12 and is put in the builder, which is
    // then set as the text; an empty grade or an empty formatted result hides the view.
    SpannableStringBuilder().apply {
      if (recording.grade.isNullOrEmpty()) {
        holder.txtGrade.visibility = View.GONE
      } else {
        NumberFormatter.buildColoredText(recording.grade, ResourceUtils.getColor(AppR.color.o), 12).let {
          if (it.isNotEmpty()) {
            append(it)
            holder.txtGrade.visibility = View.VISIBLE
            holder.txtGrade.text = this
          } else {
            holder.txtGrade.visibility = View.GONE
          }
        }
      }
    }

    // Exactly one branch sets the label, the icon and the stats text, tested in this order:
    // chorus, then poetry song, then collab style, then the rest; a chorus recording takes the
    // chorus branch even when its song is poetry.
    val txtRecordingData = SpannableStringBuilder()
    if (recording.isChorus()) {
      // A missing collabGroupExtra or canJoin counts as false.
      if (recording.collabGroupExtra?.canJoin == true) {
        holder.joinLabel.setText(SharedR.string.dX)
      } else {
        holder.joinLabel.setText(SharedR.string.A)
      }
      holder.joinIcon.setImageResource(AppR.drawable.A4)
      txtRecordingData.append(
        ResourceUtils.formatString(
          SharedR.string.Vj0, recording.collabGroupExtra?.joinNum?.let {
            it.formatCount()
          } ?: 0
        )
      )
    } else if (isSongPoetry) {
      if (recording.isCollabStyle()) {
        // 诗歌二人合唱
        holder.joinLabel.setText(SharedR.string.dX)
        // A null joins value counts as 0.
        txtRecordingData.append(
          ResourceUtils.formatString(
            SharedR.string.Vj0, NumberFormatUtils.formatCount(
              recording.joins?.toLong() ?: 0L
            )
          )
        )
        holder.joinIcon.setImageResource(AppR.drawable.k5)
      } else {
        // 诗歌独唱
        holder.joinLabel.setText(SharedR.string.fX)
        txtRecordingData.append(
          ResourceUtils.formatString(
            SharedR.string.fh0,
            NumberFormatUtils.formatCount(recording.views.toLong())
          )
        )
        holder.joinIcon.setImageResource(AppR.drawable.l5)
      }
    } else if (recording.isCollabStyle()) {
      holder.joinLabel.setText(SharedR.string.jp)
      // joins is parsed with toLongOrNull, and the nullable result goes straight to the
      // formatCount extension.
      txtRecordingData.append(
        ResourceUtils.formatString(
          SharedR.string.Vj0, recording.joins?.toLongOrNull().formatCount()
        )
      )
      holder.joinIcon.setImageResource(AppR.drawable.g2)
    } else {
      holder.joinLabel.setText(SharedR.string.A)
      txtRecordingData.append(ResourceUtils.formatString(SharedR.string.fh0, recording.views.toLong().formatCount()))
      holder.joinIcon.setImageResource(AppR.drawable.h2)
    }
    holder.txtStats.text = ResourceUtils.formatDisplayText(txtRecordingData)
  }

  private fun bindUser(holder: ViewHolder, userModel: UserModel) {
    holder.imgUserIcon.run {
      setAvatarInfo(
          userModel.avatar,
          userModel.verifiedInfo?.verifiedType,
          userModel.portraitPendantInfo?.url,
          userModel.portraitPendantInfo?.type
      )
    }
    holder.txtUserName.run {
      setUserInfo(
        ResourceUtils.formatDisplayText(userModel.stageName),
        0,
        userModel.vipLevelTag(),
        userModel.getVipLevelIcon(),
        userModel.isProAndSwitch(),
        userModel.getProIcon()
      )
      familySlogan = userModel.family
      // The animation is turned on first; the noble branch below then sets it again, and the last
      // call wins.
      setColorAnimationStart(true)
      // The noble image and name colors are used only when the user is noble and that is visible;
      // both the base and the light color must be non-empty, or the animation is turned off. The
      // other branch resets the image and stops the animation.
      if (userModel.isNoble && userModel.isNobleVisiable) {
        holder.txtUserName.setNobleUserImg(userModel.nobleUserModel.nobleImage)
        if (!NumberFormatUtils.isEmpty(userModel.userNameColorModel.baseColor)
          && !NumberFormatUtils.isEmpty(userModel.userNameColorModel.lightColor)
        ) {
          setNameColors(userModel.userNameColorModel.baseColor, userModel.userNameColorModel.lightColor)
          setColorAnimationStart(true)
        } else {
          setColorAnimationStart(false)
        }
      } else {
        holder.txtUserName.setNobleUserImg("")
        setColorAnimationStart(false)
      }
      // The name color order is VIP color first, then pro color, then the default color resource.
      setTextColor(
        when {
          userModel.isCanShowVipNameColor() -> userModel.vipNameColor()
          userModel.isCanShorProNameColor() -> userModel.proNameColor()
          else -> ResourceUtils.getColor(SharedR.color.I1)
        }
      )
    }
    // The follow button is hidden both for users already followed and for the current user.
    holder.txtUserFollow.visibility =
      if (userModel.isFollowed || UserManager.isCurrentUser(userModel.userID)) View.GONE else View.VISIBLE

    // A null joinDuetNewUser gives a null description, which hides the whole container. The icon
    // is shown only when its URL is non-empty, and it is loaded only while its context is active.
    if (!userModel.joinDuetNewUser?.getUserJoinDesc().isNullOrEmpty()) {
      holder.newJoinedUserContainer.visibility = View.VISIBLE
      holder.newJoinedText.text = userModel.joinDuetNewUser?.getUserJoinDesc()
      if (userModel.joinDuetNewUser?.getUserJoinIcon().isNullOrEmpty()) {
        holder.newJoinedIcon.visibility = View.GONE
      } else {
        holder.newJoinedIcon.visibility = View.VISIBLE
        if (holder.newJoinedIcon.context.isActive()) {
          holder.newJoinedIcon.context?.let {
            Glide.with(it)
          }?.load(userModel.joinDuetNewUser?.getUserJoinIcon())?.into(holder.newJoinedIcon)
        }
      }
    } else {
      holder.newJoinedUserContainer.visibility = View.GONE
    }

    // The reward text is shown only when it is non-null and has at least one character.
    if (userModel.joinDuetNewUser?.getJoinRewardText() != null &&
        (userModel.joinDuetNewUser?.getJoinRewardText()?.length ?: 0) > 0
    ) {
      holder.tvJoinRewardText.visibility = View.VISIBLE
      holder.tvJoinRewardText.text = userModel.joinDuetNewUser?.getJoinRewardText()
    } else {
      holder.tvJoinRewardText.visibility = View.GONE
    }

    // intimacyDesc wins over the registration text; when both are null or empty, the view is
    // hidden.
    if (userModel.intimacyDesc != null &&
        (userModel.intimacyDesc?.length ?: 0) > 0
    ) {
      holder.tvRegistrationText.visibility = View.VISIBLE
      holder.tvRegistrationText.text = userModel.intimacyDesc
    } else if (userModel.joinDuetNewUser?.getRegistrationText() != null &&
        (userModel.joinDuetNewUser?.getRegistrationText()?.length ?: 0) > 0
    ) {
      holder.tvRegistrationText.visibility = View.VISIBLE
      holder.tvRegistrationText.text = userModel.joinDuetNewUser?.getRegistrationText()
    } else {
      holder.tvRegistrationText.visibility = View.GONE
    }
  }

  /**
   * Cuts text longer than 7 lines at the 7th line and appends a highlighted ellipsis text.
   */
  private fun ellipsize(originText: CharSequence?): CharSequence? {
    // Null or empty input is returned unchanged.
    if (originText.isNullOrEmpty()) return originText
    // The measuring layout uses the shared paint and width, a 1.2 line-spacing multiplier, and no
    // font padding.
    val layout: StaticLayout = StaticLayout(
      originText, textPaint, contentWidth,
      Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false
    )
    // Only text longer than seven lines is cut. The cut is made inside the seventh line, whose
    // index is 6, and keeps the text from the start up to a point before that line's end.
    if (layout.lineCount > 7) {
      val start: Int = layout.getLineStart(6)
      val end: Int = layout.getLineEnd(6)
      // This value is a character count, not pixels: it is the end offset of the first line when "
      // .." plus the ellipsis text is laid out at contentWidth, so it is the whole suffix length
      // when the suffix fits on one line.
      var ellipsizedWidth =
        StaticLayout(" .." + ellipsisText, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false).run {
          getLineEnd(0)
        }
      // The number of characters to remove is scaled by how many suffix lengths fit into the
      // seventh line's characters. Example: with 40 characters on the line and a 12-character
      // suffix, 40 / 12 = 3 gives 36, so the text is kept up to end - 36. When the line is shorter
      // than the suffix, only 1 character is removed.
      when ((end - start) / ellipsizedWidth) {
        0 -> ellipsizedWidth = 1
        1 -> ellipsizedWidth *= 1
        2 -> ellipsizedWidth *= 2
        else -> ellipsizedWidth *= 3
      }
      // The constructor copies the spans that lie inside the kept range, such as the parsed
      // hashtags. The highlight color then covers only the ellipsis text, not the " .." before it.
      val builder: SpannableStringBuilder = SpannableStringBuilder(originText, 0, end - ellipsizedWidth)
        .append(" ..").append(ellipsisText)
      builder.setSpan(ForegroundColorSpan(HashtagUtils.highlightColor), builder.length - ellipsisText.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      return builder
    } else {
      return originText
    }
  }

  /**
   * Each view is looked up with findViewById on first access and then cached by lazy.
   */
  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val coverImage: ImageView by lazy { itemView.findViewById(AppR.id.bd) }
    val txtGrade: TextView by lazy { itemView.findViewById(AppR.id.IO) }
    val joinIcon: ImageView by lazy { itemView.findViewById(AppR.id.Pc) }

    /**
     * Written by onBindViewHolder and read by the click listeners when a click happens.
     */
    var boundItem: Recordings? = null

    val imgUserIcon: BadgeAvatarView by lazy { itemView.findViewById(AppR.id.od) }

    //拓展 - 合唱邀请标签
    val imgCollabInvite: ImageView by lazy { itemView.findViewById(AppR.id.ag) }

    val layoutJoinMusic: LinearLayout by lazy { itemView.findViewById(AppR.id.mm) }
    val llChorusGift: LinearLayout by lazy { itemView.findViewById(AppR.id.In) }
    val newJoinedText: TextView by lazy { itemView.findViewById(AppR.id.As) }
    val newJoinedIcon: ImageView by lazy { itemView.findViewById(AppR.id.Bs) }
    val newJoinedUserContainer: View by lazy { itemView.findViewById(AppR.id.Cs) }
    val txtStats: TextView by lazy { itemView.findViewById(AppR.id.uO) }
    val joinLabel: TextView by lazy { itemView.findViewById(AppR.id.vH) }
    val txtSongTitle: TextView by lazy { itemView.findViewById(AppR.id.JO) }
    val txtRecordingDesc: TrendTextView by lazy { itemView.findViewById(AppR.id.BF) }
    val tvJoinRewardText: TextView by lazy { itemView.findViewById(AppR.id.QB) }
    val tvRegistrationText: TextView by lazy { itemView.findViewById(AppR.id.XB) }
    val txtUserFollow: TextView by lazy { itemView.findViewById(AppR.id.eP) }
    val txtUserName: UserNameView by lazy { itemView.findViewById(AppR.id.fP) }
  }

  /**
   * Null or empty text gives no layout. Hashtags are parsed with mode 1 when the route interceptor
   * intercepts for this context, and with mode 0 when it does not or the context is null. The
   * final layout includes font padding, unlike the measuring layouts in ellipsize.
   */
  private fun buildLayout(context: Context?, source: CharSequence?): Layout? {
    if (source.isNullOrEmpty()) return null
    val spannable = HashtagUtils.parseHashtags(
      source, context, if (context != null && routeInterceptListener.shouldIntercept(context, null, null)) 1 else 0
    )
    val trimmed = ellipsize(spannable)
    return StaticLayout(trimmed, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, true)
  }

  /**
   * The listeners are set once per holder and read boundItem when clicked, so a recycled holder
   * reports the item it currently shows. Only the follow button uses the debounced click.
   */
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    return ViewHolder(inflater.inflate(AppR.layout.Ha, parent, false)).apply {
      itemView.setOnClickListener {
        itemClickListener?.onItemClick(itemView, SingSubCollabRecordBinder::class.java, boundItem)
      }
      layoutJoinMusic.setOnClickListener {
        itemClickListener?.onItemClick(layoutJoinMusic, SingSubCollabRecordBinder::class.java, boundItem)
      }
      imgUserIcon.setOnClickListener {
        itemClickListener?.onItemClick(imgUserIcon, SingSubCollabRecordBinder::class.java, boundItem)
      }
      txtUserName.setOnClickListener {
        itemClickListener?.onItemClick(txtUserName, SingSubCollabRecordBinder::class.java, boundItem)
      }
      txtUserName.setOnRouteInterceptListener(routeInterceptListener)
      txtUserFollow.setOnDebouncedClick {
        itemClickListener?.onItemClick(txtUserFollow, SingSubCollabRecordBinder::class.java, boundItem)
      }
    }
  }

  companion object {
    /**
     * These values are computed once, when the companion is first used, and are shared by every
     * instance. The width is the screen width minus 94dp. Because ellipsize and buildLayout use
     * the same paint and width, the lines they measure are the lines that get drawn.
     */
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
      textSize = ResourceUtils.getDimension(R.dimen.p)
    }
    private val contentWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(94f)
    private val ellipsisText: String by lazy { ResourceUtils.getString(SharedR.string.hh) }
  }

}
