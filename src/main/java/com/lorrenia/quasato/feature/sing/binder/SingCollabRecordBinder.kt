/*
 * Binds one sing-collaboration recording item in a RecyclerView list: cover, title, a description
 * cut to seven lines, grade, a join or view count with a matching button label and icon, and the
 * singer's name row. createViewHolder sets the click listeners once; bindViewHolder stores the
 * item on the holder and hands off to bindRecording and bindUser. The description goes through
 * buildLayout, which parses hashtags and calls ellipsizeText; both measure with the same shared
 * paint and width, so the cut point matches the drawn lines. checkItemVisibility sends a single
 * show event per item and then calls the optional visibility callback.
 */
package com.lorrenia.quasato.feature.sing.binder

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bj0.NumberFormatter
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import app.deeplink.DeeplinkRouter as DeepLinkRouter

/**
 * Constructor values pageName, sourceName and routeInterceptListener are reused on every bind,
 * click and show event; onViewVisibleCallback may be null, and then only the analytics event is
 * sent.
 */
class SingCollabRecordBinder(context: Context, subItemClick: BaseSingBinder.ItemClickListener?, private val pageName: String, private val sourceName: String, private val routeInterceptListener: DeepLinkRouter.RouteInterceptListener, private val onViewVisibleCallback: ((Int, Recordings) -> Unit)?) : BaseSingBinder<Recordings, SingCollabRecordBinder.ViewHolder>(context, subItemClick) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on each bind and read when a click happens, so a recycled holder reports the item it
         * shows now.
         */
        var recordings: Recordings? = null

        /**
         * Each view is looked up on first access and then cached for the life of the holder.
         */
        val coverImage by lazy { view.findViewById<ImageView>(R.id.bd) }

        val sing by lazy { view.findViewById<TextView>(R.id.vH) }

        val titleText by lazy { view.findViewById<TextView>(R.id.JO) }

        val statsText by lazy { view.findViewById<TextView>(R.id.uO) }

        val gradeText by lazy { view.findViewById<TextView>(R.id.IO) }

        val imgUserIcon by lazy { view.findViewById<StableAvatarView>(R.id.od) }

        val txtUserName by lazy { view.findViewById<UserNameView>(R.id.fP) }

        val extraText by lazy { view.findViewById<TextView>(R.id.pM) }

        val descView by lazy { view.findViewById<TrendTextView>(R.id.BF) }

        val newJoinedUserContainer by lazy { view.findViewById<View>(R.id.Cs) }

        val newJoinedIcon by lazy { view.findViewById<ImageView>(R.id.Bs) }

        val newJoinedText by lazy { view.findViewById<TextView>(R.id.As) }
    }

    companion object {
        /**
         * Shared by every binder instance; both StaticLayouts in this class measure with this
         * paint, so wrapping stays consistent between the ellipsis check and the drawn layout.
         */
        private val measurePaint: TextPaint =
            TextPaint(1).apply { this.textSize = ResourceUtils.getDimension(com.lorrenia.quasato.general.R.dimen.p) }
        /**
         * Fixed once when the class loads: the screen width minus 94dp of horizontal space. For
         * example, a 1080px screen where 94dp comes to 282px gives 798px.
         */
        private val contentWidth = ScreenUtils2.getScreenWidth() - DensityUtils.dpToPx(94f)

        /**
         * The highlighted suffix string is read from resources the first time a description needs
         * cutting.
         */
        private val lazyText = lazy {
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.hh)
        }
    }

    // Cuts text longer than 7 lines and appends a highlighted suffix.
    private fun ellipsizeText(originText: CharSequence?): CharSequence? {
        // Null or empty text is returned unchanged; buildLayout has already turned empty input
        // into a null layout.
        if (originText.isNullOrEmpty()) {
            return originText
        }
        val layout = StaticLayout(
            originText, measurePaint, contentWidth,
            Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false
        )
        // Text that fits in seven lines or fewer is returned as is.
        if (layout.lineCount <= 7) {
            return originText
        }
        // Line index 6 is the seventh visible line; only its bounds matter, because everything
        // after it is dropped.
        val start = layout.getLineStart(6)
        val end = layout.getLineEnd(6)
        val subText = lazyText.value
        val ellipsizeLayout = StaticLayout(
            " .." + subText, measurePaint, contentWidth,
            Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false
        )
        // The first-line end of the suffix layout is the suffix length, including the " .."
        // prefix, when it fits on one line.
        val ellipsizeTextLength = ellipsizeLayout.getLineEnd(0)
        val multiply = end - start
        val cutLength = when (multiply / ellipsizeTextLength) {
            0 -> 1
            1 -> ellipsizeTextLength
            2 -> ellipsizeTextLength * 2
            else -> ellipsizeTextLength * 3
        }

        return SpannableStringBuilder(
            originText,
            0,
            end - cutLength
        )
            .append(" ..")
            .append(subText)
            .apply {
                // Only the suffix gets the hashtag highlight colour; the " .." before it keeps the
                // normal text colour.
                val span = ForegroundColorSpan(HashtagUtils.highlightColor)
                setSpan(span, this.length - subText.length, this.length, 33)
            }
    }

    override fun bindViewHolder(holder: ViewHolder, item: Recordings) {
        holder.recordings = item
        // Both views are hidden before the null checks, so a recycled holder never shows an old
        // description; bindRecording shows the description again only when one exists.
        holder.descView.setVisibility(View.GONE)
        holder.extraText.setVisibility(View.GONE)
        // An item missing its recording, song or user stops the bind here, and the remaining views
        // keep what they held before.
        val recording = item.recording ?: return
        val song = item.song ?: return
        val user = item.user ?: return
        val title: String? = song.title
        // The title is only written when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            holder.titleText.text = ResourceUtils.safeText(title ?: "")
        }
        bindRecording(holder, recording, item.song?.isSongPoetry == true)
        bindUser(holder, user)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.Ca, parent, false)
        return ViewHolder(view).apply {
            // Every listener passes the view that was tapped plus this binder's class, so the
            // shared listener can tell the card, the sing button, the avatar and the name apart.
            itemView.setOnClickListener {
                itemClickListener?.onItemClick(itemView, SingCollabRecordBinder::class.java, recordings)
            }
            sing.setOnClickListener {
                itemClickListener?.onItemClick(sing, SingCollabRecordBinder::class.java, recordings)
            }

            imgUserIcon.setOnClickListener {
                itemClickListener?.onItemClick(imgUserIcon, SingCollabRecordBinder::class.java, recordings)
            }
            txtUserName.setOnClickListener {
                itemClickListener?.onItemClick(txtUserName, SingCollabRecordBinder::class.java, recordings)
            }
            // The name view gets the same route interceptor that buildLayout asks when it parses
            // hashtags.
            txtUserName.setOnRouteInterceptListener(routeInterceptListener)
        }
    }

    private fun bindRecording(holder: ViewHolder, recording: RecordingBean, isSongPoetry: Boolean) {
        val context = this.context
        // Glide is only used with a non-null, valid context; otherwise the cover image is not
        // requested at all.
        val glide = if (context != null && isContextValid(context)) Glide.with(context) else null
        glide?.load(recording.cover_image)
            ?.p0(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.p(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.G0(RoundedCorners(DensityUtils.dpToPx(2f)))
            ?.into(holder.coverImage)
        val desc = recording.recordingDesc
        // A non-null but empty description makes the view visible with a null layout, because
        // buildLayout returns null for empty text.
        if (desc != null) {
            holder.descView.setVisibility(View.VISIBLE)
            holder.descView.setTextLayout(buildLayout(context, desc))
        }
        val gradeText = SpannableStringBuilder()
        val grade = recording.grade
        // The grade row is shown only when the raw grade and its coloured form are both non-empty;
        // in every other case it is hidden.
        if (!grade.isNullOrEmpty()) {
            val gradeSpannable =
                NumberFormatter
                    .buildColoredText(grade, ResourceUtils.getColor(R.color.o), 12)
            if (gradeSpannable.toString().isNotEmpty()) {
                gradeText.append(gradeSpannable)
                holder.gradeText.setVisibility(View.VISIBLE)
                holder.gradeText.setText(gradeText)
            } else {
                holder.gradeText.setVisibility(View.GONE)
            }
        } else {
            holder.gradeText.setVisibility(View.GONE)
        }
        val statsText = SpannableStringBuilder()
        // There are four branches, poetry or not times collab style or not. Collab style shows the
        // join count and every other style shows the view count; each branch also sets its own
        // button label and start icon.
        if (isSongPoetry) {
            if (recording.isCollabStyle) {
                holder.sing.setText(com.lorrenia.quasato.shared.resource.R.string.dX)
                // joins is turned into a long here with toLong, with 0 used when it is null.
                statsText.append(
                    ResourceUtils.getFormattedString(
                        com.lorrenia.quasato.shared.resource.R.string.Vj0,
                        NumberFormatUtils.formatNumber(recording.joins?.toLong() ?: 0L)
                    )
                )
                holder.sing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.k5, 0, 0, 0)
            } else {
                holder.sing.setText(com.lorrenia.quasato.shared.resource.R.string.fX)
                statsText.append(
                    ResourceUtils.getFormattedString(
                        com.lorrenia.quasato.shared.resource.R.string.fh0,
                        NumberFormatUtils.formatNumber(recording.views)
                    )
                )
                holder.sing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.l5, 0, 0, 0)
            }
        } else if (recording.isCollabStyle) {
            holder.sing.setText(com.lorrenia.quasato.shared.resource.R.string.Xo)
            // This branch uses toLongOrNull and the formatNumber extension in place of toLong.
            statsText.append(
                ResourceUtils.getFormattedString(
                    com.lorrenia.quasato.shared.resource.R.string.Vj0,
                    recording.joins?.toLongOrNull().formatNumber()
                )
            )
            holder.sing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.N5, 0, 0, 0)
        } else {
            holder.sing.setText(com.lorrenia.quasato.shared.resource.R.string.A)
            statsText.append(
                ResourceUtils.getFormattedString(
                    com.lorrenia.quasato.shared.resource.R.string.fh0,
                    recording.views.formatNumber()
                )
            )
            holder.sing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.l5, 0, 0, 0)
        }
        holder.statsText.text = ResourceUtils.safeText(statsText)
    }

    private fun bindUser(holder: ViewHolder, user: UserModel) {
        // Avatar, verification type and pendant are set together, so every bind replaces all
        // three.
        holder.imgUserIcon.setAvatarWithBadge(
            user.avatar,
            user.verifiedInfo?.verifiedType,
            user.portraitPendantInfo?.url,
            user.portraitPendantInfo?.type
        )
        holder.txtUserName.setName(
            ResourceUtils.safeText(user.stageName),
            0,
            user.vipLevelTag(),
            user.getVipLevelIcon()
        )
        holder.txtUserName.setFamilySlogan(user.family)
        // This value is always replaced by one of the branches below: it stays true only for
        // visible noble users who have both name colours.
        holder.txtUserName.setColorAnimationStart(true)
        if (user.isNoble && user.isNobleVisiable) {
            holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
            // The gradient is applied only when the base and light colours are both present.
            if (!NumberFormatUtils.isNullOrEmpty(user.userNameColorModel.baseColor)
                && !NumberFormatUtils.isNullOrEmpty(user.userNameColorModel.lightColor)
            ) {
                holder.txtUserName.setGradient(
                    user.userNameColorModel.baseColor,
                    user.userNameColorModel.lightColor
                )
                holder.txtUserName.setColorAnimationStart(true)
            } else {
                holder.txtUserName.setColorAnimationStart(false)
            }
        } else {
            // Non-noble users, or nobles who are not visible, get an empty noble image, which
            // clears one left from a recycled row.
            holder.txtUserName.setNobleUserImg("")
            holder.txtUserName.setColorAnimationStart(false)
        }
        // This text colour is applied after the noble branch. It is the VIP name colour when the
        // user may show it, and the default resource colour otherwise.
        holder.txtUserName.setTextColor(
            if (user.isCanShowVipNameColor)
                user.vipNameColor()
            else
                ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.I1)
        )

        // The new-joiner row is hidden when there is no join description, including when
        // joinDuetNewUser is null.
        if (user.joinDuetNewUser?.getUserJoinDesc().isNullOrEmpty()) {
            holder.newJoinedUserContainer.visibility = View.GONE
        } else {
            holder.newJoinedUserContainer.visibility = View.VISIBLE
            holder.newJoinedText.text = user.joinDuetNewUser?.getUserJoinDesc()

            if (user.joinDuetNewUser?.getUserJoinIcon().isNullOrEmpty()) {
                holder.newJoinedIcon.visibility = View.GONE
            } else {
                holder.newJoinedIcon.visibility = View.VISIBLE
                // The icon loads with the icon view's own context, and only when that context is
                // valid.
                holder.newJoinedIcon.context?.let {
                    var requestManager: RequestManager? = null
                    if (isContextValid(it)) {
                        requestManager = Glide.with(it)
                    }
                    requestManager?.load(user.joinDuetNewUser?.getUserJoinIcon())
                        ?.into(holder.newJoinedIcon)
                }
            }
        }

    }

    private fun buildLayout(context: Context?, source: CharSequence?): Layout? {
        if (source.isNullOrEmpty()) {
            return null
        }
        // The interception result picks the mode value, 1 or 0, passed to hashtag parsing.
        val intercepted = routeInterceptListener.isIntercepted(context, null, null)
        // The text is measured with the same paint and width as in ellipsizeText, so the cut
        // description wraps to at most seven lines here too; includePad is true only in this
        // layout.
        return StaticLayout(
            ellipsizeText(HashtagUtils.parseHashtags(source, context, if (intercepted) 1 else 0)),
            measurePaint, contentWidth,
            Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true
        )
    }

    override fun checkItemVisibility(holder: ViewHolder, item: Recordings) {
        super.checkItemVisibility(holder, item)
        // isShow is stored on the item, so each item object logs its show event at most once, even
        // when it is bound again.
        if (item.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // Passes when the item's top is above the screen top, or its bottom edge is above the
        // screen bottom. Example: a top of 500, a height of 300 and a bottom of 2000 give 800 <
        // 2000, so the event is logged.
        if (location[1] < ScreenUtils2.getScreenTop() || location[1] + height < ScreenUtils2.getScreenBottom()) {
            // The flag is set before logging, so a repeat check during the same scroll cannot send
            // the event twice.
            item.isShow = true
            val dict = mutableMapOf<String, Any?>(
                "song_id" to item.song?.id,
                "index" to holder.bindingAdapterPosition,
                "form" to "join",
                "r_info" to (item.rInfo ?: ""),
                "data_source" to pageName,
            )
            // These values may be null when the user or recording is missing; the map type accepts
            // null values.
            dict["target_uid"] = item.user?.userID
            dict["sm_id"] = item.recording?.smId
            dict["gender"] = item.user?.gender
            dict["source"] = sourceName
            dict["module_type"] = pageName
            AnalyticsTracker2.logEvent(
                "sing_duethomepage_item_show",
                AnalyticsTracker2.EventBuilder().withParams(dict)
            )
            // The callback gets the same adapter position that was logged as "index".
            onViewVisibleCallback?.invoke(holder.bindingAdapterPosition, item)
        }
    }
}
