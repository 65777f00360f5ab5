/*
 * Renders a template or effect tag on a recording's detail page and logs matching analytics. Each
 * bind logs a show event. A tap asks for login and passes the deeplink to onItemClick only when
 * login succeeds. The click event is logged on every tap, whether or not login succeeds.
 */
package com.lorrenia.quasato.newdetail.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.LoginSource
import databinding.TemplateTagBinding
import login.LoginDialogHelper

class TemplateAndEffectTagComponent(val onItemClick: (String) -> Unit) :
    LegoComponent<TemplateAndEffectTagComponent.ViewHolder, TemplateAndEffectTagComponent.Model>() {

    private fun logEvent(isClick: Boolean, templateId: String?, effectType: String?) {
        // Template takes priority over effect. For example, a click with templateId "t1" and
        // effectType "e1" logs templatetag_click. With both fields null or empty, nothing is
        // logged.
        val event = when {
            isClick && !templateId.isNullOrEmpty() -> "community_feeddetailsrecordingpage_templatetag_click"
            isClick && !effectType.isNullOrEmpty() -> "community_feeddetailsrecordingpage_effecttag_click"
            !isClick && !templateId.isNullOrEmpty() -> "community_feeddetailsrecordingpage_templatetag_show"
            !isClick && !effectType.isNullOrEmpty() -> "community_feeddetailsrecordingpage_effecttag_show"
            else -> null
        }
        event?.let {
            // Both fields are sent with every logged event, so an effect event still carries a
            // null or empty template_id.
            AnalyticsTracker.track(
                it,
                AnalyticsTracker.EventBuilder()
                    .putString("template_id", templateId)
                    .putString("effect_type", effectType)
            )
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(TemplateTagBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {

        // name is non-nullable in Model, unlike the other three fields, so every tag gets text.
        viewHolder.binding.tvTagName.text = model.name
        viewHolder.binding.root.setOnClickListener {
            val context = viewHolder.binding.root.context
            // The deep link is only opened once the user is logged in.
            LoginDialogHelper.requireLogin(context, true, LoginSource.DETAIL) { _, isSuccess ->
                if (isSuccess) {
                    model.deeplink?.let {
                        onItemClick(it)
                    }
                }
            }
            logEvent(true, model.templateId, model.effectType)
        }
        logEvent(false, model.templateId, model.effectType)
    }

    class ViewHolder(val binding: TemplateTagBinding) : RecyclerView.ViewHolder(binding.root)

    data class Model(
        @JvmField val name: String,
        @JvmField val deeplink: String?,
        @JvmField val templateId: String?,
        @JvmField val effectType: String?)
}
