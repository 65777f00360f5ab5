/*
 * Supplies the shared card layout and binding for buddy messages, leaving the inner content to
 * subclasses. createContentViewHolder inflates a self or peer card, asks the subclass for its
 * inner holder through createBuddyViewHolder and nests it in customFlContainer. onBindContent then
 * hands the model to that inner holder through onBindBuddyContent and fills the common parts:
 * category header, text, backgrounds, source label, settings entries and text colours. Taps on the
 * card open the model's deeplink, and a show event goes to AnalyticsTracker2 the first time a
 * model is bound.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.ChatBuddyMessageSettingActivity
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.ChatBuddyMsgModel
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.isDestroyedActivity
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.emoji.EmojiTextView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import deeplink.DeepLinkRouter
import imageloader.load

abstract class ChatBuddyBaseComponent<BVH : ChatBuddyBaseComponent.ChatBuddyBaseHolder, BM : ChatBuddyBaseComponent.ChatBuddyBaseModel> :
    BaseCellComponent<ChatBuddyBaseComponent.BuddyHolder<BVH>, BM>() {
    /**
     * Every view is nullable, so each use below goes through a safe call and a missing view just
     * skips its step.
     */
    class BuddyHolder<BVH>(buddyView: View) : BaseCellComponent.BaseCellHolder(buddyView) {
        val messageContainer: EnhancedRelativeLayout? by bindView(R.id.t8)
        val bgCategory: EnhancedRelativeLayout? by bindView(R.id.G)
        val ivCategory: ImageView? by bindView(R.id.i5)
        val txtCategory: TextView? by bindView(R.id.Pe)
        val customFlContainer: FrameLayout? by bindView(R.id.v2)
        val txtContent: EmojiTextView? by bindView(R.id.Qe)
        val txtMsgSource: TextView? by bindView(R.id.Ze)
        val txtSettings: TextView? by bindView(R.id.cf)
        val ivMore: ImageView? by bindView(R.id.X5)

        /**
         * Set in createContentViewHolder; stays null when customFlContainer is absent, and then
         * onBindBuddyContent is never called.
         */
        var childHolder: BVH? = null

        init {
            ivMore?.extendTouchDelegate(4.dpToPx(), 4.dpToPx())
        }
    }

    open class ChatBuddyBaseHolder(buddyItemView: View) : BaseCellComponent.BaseCellHolder(buddyItemView)

    open class ChatBuddyBaseModel : ChatBuddyMsgModel()

    override fun getContentBackGround(): Int = SharedR.color.K1

    open fun getContentText(model: BM): String = model.content.orEmpty()

    /**
     * Target opened by a card tap; subclasses can override it to route elsewhere.
     */
    open fun getMessageContainerDeeplink(model: BM): String? = model.deeplink

    override fun createContentViewHolder(parent: ViewGroup): BuddyHolder<BVH> {
        // isSelf() picks between the two card layouts. The inner holder is created with the
        // FrameLayout as parent and then added to it, so its layout params come from that
        // container.
        val layout = if (isSelf()) R.layout.R1 else R.layout.Q1
        val layoutInflater = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return BuddyHolder<BVH>(layoutInflater).apply {
            customFlContainer?.let { fl ->
                val holder = createBuddyViewHolder(fl)
                fl.addView(holder.itemView)
                childHolder = holder
            }
        }
    }

    abstract fun createBuddyViewHolder(parent: ViewGroup): BVH

    override fun onBindContent(holder: BuddyHolder<BVH>, model: BM) {
        // Binding stops before touching any view when the context is a destroyed Activity, which
        // also skips the image load and the show event.
        val context = holder.itemView.context ?: return
        if (context is Activity && context.isDestroyedActivity()) {
            return
        }
        holder.childHolder?.run {
            // The inner holder gets the model before onBindBuddyContent, so the subclass code can
            // read it during the bind.
            this.model = model
            onBindBuddyContent(this, model)
        }
        holder.ivCategory?.load(model.style?.categoryIcon)
        holder.txtCategory?.text = model.style?.name
        holder.txtContent?.text = getContentText(model)
        model.style?.categoryBgColor?.let {
            val colors = it
            val orientation = if (ResourceUtils.isRtl()) {
                GradientDrawable.Orientation.RIGHT_LEFT
            } else {
                GradientDrawable.Orientation.LEFT_RIGHT
            }
            // Fewer than two colours give a flat rounded background from the first entry, or null
            // for an empty list. Two or more are parsed into a gradient, e.g. [a, b] runs from a
            // to b left to right, or right to left in an RTL layout.
            val drawable = if (colors.size < 2) {
                ColorUtils.createRoundedBackground(colors.firstOrNull(), 0)
            } else {
                val intArray: List<Int> = colors.map { color -> ColorUtils.parseColor(color) }
                val startColors = intArray.toIntArray()
                ColorUtils.createGradient(startColors, 0, orientation)
            }
            holder.bgCategory?.background = drawable
        }
        model.style?.bgColor?.let {
            val colors = it
            // Same rule as the category background, but the gradient uses createGradient's default
            // orientation whatever the layout direction.
            val drawable = if (colors.size < 2) {
                ColorUtils.createRoundedBackground(colors.firstOrNull(), 0)
            } else {
                val intArray: List<Int> = colors.map { color -> ColorUtils.parseColor(color) }
                val colorsArray = intArray.toIntArray()
                ColorUtils.createGradient(colorsArray, 0)
            }
            holder.messageContainer?.background = drawable
        }
        // The deeplink is resolved at tap time, not at bind time. It opens directly only when
        // handleInteraction returns false.
        holder.messageContainer?.setOnClickListener {
            val doClick: () -> Unit = {
                DeepLinkRouter.openDeepLink(context, getMessageContainerDeeplink(model))
            }
            if (!commonInteraction.handleInteraction(it, model, doClick)) {
                doClick()
            }
        }
        holder.txtSettings?.setOnClickListener {
            ChatBuddyMessageSettingActivity.launch(context)
        }
        holder.ivMore?.setOnClickListener {
            ChatBuddyMessageSettingActivity.launch(context)
        }
        // "check" shows a different source label capped at 240 dp and hides both settings entries.
        // Any other value, null included, shows them again and caps the label at 150 dp. Both
        // branches set every one of these fields, so a recycled holder keeps nothing from the
        // previous model.
        if (model.messageFrom == "check") {
            holder.txtMsgSource?.text = ResourceUtils.getString(SharedR.string.FI)
            holder.txtMsgSource?.maxWidth = 240.dpToPx()
            holder.ivMore?.setGone()
            holder.txtSettings?.setGone()
        } else {
            holder.txtMsgSource?.maxWidth = 150.dpToPx()
            holder.ivMore?.setVisible()
            holder.txtSettings?.setVisible()
            holder.txtMsgSource?.text = ResourceUtils.getString(SharedR.string.EI)
        }
        // The flag lives on the model, so binding the same model again, e.g. after scrolling back,
        // sends no second show event.
        if (!model.hasLoggered) {
            model.hasLoggered = true
            logShowEvent(model)
        }
        // A null hasPageBackground is treated like false and gets colour p.
        if (hasPageBackground != true) {
            holder.txtMsgSource?.setTextColor(ResourceUtils.getColor(R.color.p))
            holder.txtSettings?.setTextColor(ResourceUtils.getColor(R.color.p))
            holder.ivMore?.setColorFilter(ResourceUtils.getColor(R.color.p))
        } else {
            holder.txtMsgSource?.setTextColor(ResourceUtils.getColor(R.color.o))
            holder.txtSettings?.setTextColor(ResourceUtils.getColor(R.color.o))
            holder.ivMore?.setColorFilter(ResourceUtils.getColor(R.color.o))
        }
    }

    abstract fun onBindBuddyContent(holder: BVH, model: BM)
    /**
     * source is "buddy" for "check" messages and "message" otherwise. angle is 1 for peer cards
     * and 0 for self cards. With no style or no id, toString() on the nullable value sends the
     * text "null".
     */
    private fun getCommonLogParams(model: ChatBuddyBaseModel): AnalyticsTracker2.EventBuilder {
        return AnalyticsTracker2.EventBuilder()
            .putParam("partner_id", model.partnerId)
            .putParam("r_info", model.rInfo)
            .putParam("partner_type", model.style?.id.toString())
            .putParam("source", if (model.messageFrom == "check") "buddy" else "message")
            .putIntParam("angle", if (!isSelf()) 1 else 0)
    }

    private fun logShowEvent(model: ChatBuddyBaseModel) {
        AnalyticsTracker2.logEvent("community_partnerchatpage_buddycard_show", getCommonLogParams(model))
    }

    /**
     * cover_type is "collab" only when buddyRecord.isChorus is true. A false or null flag, or no
     * buddyRecord at all, gives "cover".
     */
    protected fun logClickEvent(model: ChatBuddyBaseModel) {
        AnalyticsTracker2.logEvent(
            "community_partnerchatpage_buddycard_click",
            getCommonLogParams(model).putParam("cover_type", if (model.buddyRecord?.isChorus == true) "collab" else "cover")
        )
    }
}
