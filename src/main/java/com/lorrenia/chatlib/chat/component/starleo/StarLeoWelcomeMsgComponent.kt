/*
 * Shows the StarLeo welcome message as an opening text, a vertical nested list of guide entries
 * and a closing text. StarLeoWelcomeModel.update fills these from a StarLeoWelcomeMsgEntity.
 * onBindContent writes both texts and wraps each GuideMessageEntity in a clickable
 * ItemStarLeoWelcomeMsgComponent.GuideMessageModel for the nested adapter. The ViewHolder builds
 * that nested RecyclerView once, with its layout manager, divider and adapter. A tap on a guide
 * link reaches openDeeplink, which opens the link and logs a click event.
 */
package com.lorrenia.chatlib.chat.component.starleo

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.GuideMessageEntity
import com.lorrenia.chatlib.entity.StarLeoWelcomeMsgEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.StarLeoWelcomeMsgBinding
import router.DeepLinkRouter

class StarLeoWelcomeMsgComponent : BaseCellComponent<StarLeoWelcomeMsgComponent.ViewHolder, StarLeoWelcomeMsgComponent.StarLeoWelcomeModel>() {

    override fun getModelClass(): Class<*> = StarLeoWelcomeModel::class.java

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = StarLeoWelcomeMsgBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, binding.root)
    }

    /**
     * Guide models are rebuilt on every bind, so their tags change each time. When guideMsgs is
     * null, nothing is handed to the adapter, and it keeps the entries from the holder's previous
     * message.
     */
    override fun onBindContent(holder: ViewHolder, model: StarLeoWelcomeModel) {
        val binding = holder.binding
        binding.tvStartContent.text = model.startContent
        binding.tvEndContent.text = model.endContent
        model.guideMsgs?.let { guideMsgs ->
            (holder.binding.rvGuideMsg.adapter as? LegoAdapter)?.q(guideMsgs.map {
                ItemStarLeoWelcomeMsgComponent.GuideMessageModel(
                    it,
                    true
                )
            })
        }
        // The show event is logged once per model instance, because the flag lives on the model
        // and not on the recycled holder.
        if (!model.shown) {
            model.shown = true
            AnalyticsTracker.logEvent("common_messagechatpage_newuserlandingmsg_show")
        }
    }

    /**
     * ウェルカムメッセージの入れ物
     *
     * @property shown Boolean 一度表示したかどうか
     * @property guideMsgs List<GuideMessageEntity>? Inner属性
     * @property startContent String Inner属性
     * @property endContent String Inner属性
     */
    class StarLeoWelcomeModel : MessageModel() {
        var shown: Boolean = false
        @JvmField
        var guideMsgs: List<GuideMessageEntity>? = null
        @JvmField
        var startContent: String = ""
        @JvmField
        var endContent: String = ""

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val entity = missive?.content as? StarLeoWelcomeMsgEntity ?: return
            // targetId is taken from the entity's value as a string, replacing any value it held
            // before.
            targetId = entity.targetId.toString()
            startContent = entity.startContent
            guideMsgs = entity.guideMsg
            endContent = entity.endContent
        }
    }

    /**
     * viewHolder
     *
     * @property binding StarLeoWelcomeMsgBinding
     */
    class ViewHolder(val binding: StarLeoWelcomeMsgBinding, itemView: View) : BaseCellHolder(itemView) {

        /**
         * This setup runs once per holder, not once per bind, so a recycled holder keeps a single
         * adapter and a single divider decoration instead of stacking new ones.
         */
        init {
            binding.rvGuideMsg.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            binding.rvGuideMsg.addItemDecoration(DividerItemDecoration(binding.rvGuideMsg.context, RecyclerView.VERTICAL).apply {
                setDrawable(DividerDrawable(ResourceUtils.parseColor("#F5F6F6")))
            })
            binding.rvGuideMsg.adapter =
                LegoAdapter().apply {
                    // The callback closes over this holder, so a guide tap opens the link with
                    // this holder's nested list as its context source.
                    x(ItemStarLeoWelcomeMsgComponent {
                        openDeeplink(this@ViewHolder, it)
                    })
                }
        }

        /**
         * Deeplinkを開く
         *
         * @param holder ViewHolder
         * @param deeplink String
         */
        private fun openDeeplink(holder: ViewHolder, deeplink: String) {
            // The nested list's context is used for navigation, so the router starts from the
            // screen that hosts this cell.
            val context = holder.binding.rvGuideMsg.context
            DeepLinkRouter.open(
                context,
                deeplink
            )
            AnalyticsTracker.logEventWithParams(
                "common_messagechatpage_newuserlandingmsg_click",
                AnalyticsTracker.EventBuilder()
                    .put("link", deeplink)
            )
        }

        /**
         * 高さ1dpの区切り線
         */
        internal class DividerDrawable(color: Int) : ColorDrawable(color) {
            /**
             * DividerItemDecoration takes its line thickness from the drawable's intrinsic height.
             * A plain ColorDrawable reports -1, so no line would be drawn. Returning 1dp in pixels
             * gives a visible rule between rows.
             */
            override fun getIntrinsicHeight(): Int {
                return ResourceUtils.dpToPx(1)
            }
        }
    }
}
