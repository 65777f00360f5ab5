/*
 * Binds a fixed two-slot tools panel from a list of tools. The first entry fills the breath slot
 * and the second fills the rhythm slot. Each slot gets an image, a name, a click action that logs
 * which tool was tapped and opens the tool's deep link with its name appended as a title
 * parameter, and a background color. Entries after the second are ignored. A slot with no matching
 * entry keeps whatever its views already hold.
 */
package com.lorrenia.quasato.feature.sing.practics.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.sing.practics.bean.PracticeTeachResp
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.starmakerapp.R
import databinding.PracticeTeachToolBinding
import router.DeepLinkRouter

class PracticeTeachToolComponent : LegoComponent<PracticeTeachToolComponent.Holder, PracticeTeachToolComponent.PracticeTeachToolModel>() {

    override fun getViewHolder(parent: ViewGroup): Holder = Holder(
        PracticeTeachToolBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindData(holder: Holder, model: PracticeTeachToolModel) {
        //呼吸练习
        holder.binding.apply {
            // Slot order is positional: index 0 is always treated as breath, whatever the entry
            // is. For example, a one-element list binds breath and skips the rhythm block.
            model.model.getOrNull(0)?.let { tool ->
                ivBreath.let { view -> view.context.isContextValid().takeIf { valid -> valid }?.let { Glide.with(view) } }
                    ?.load(tool.img)
                    ?.into(ivBreath)

                tvBreath.text = tool.name
                layoutBreath.setOnClickListener {
                    AnalyticsTracker2.logEvent(
                        "sing_learntab_tools_click",
                        AnalyticsTracker2.EventBuilder()
                            .put("tool_type", "breath")
                    )
                    DeepLinkRouter.open(
                        it.context,
                        UrlParamUtils.appendParam(tool.deeplink, "title", tool.name)
                    )
                }
                try {
                    // The server color is parsed, and the layout's own color resource is used as
                    // the fallback. Any exception is printed and swallowed, which leaves the
                    // current background in place and lets the rest of the bind continue.
                    layoutBreath.setBackgroundColor(ColorUtils.parseColor(tool.bgColor, ResourceUtils.getColor(R.color.practice_tool_breath_bg)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //节奏练习
        holder.binding.apply {
            // Same steps as the breath slot, but using index 1, a different analytics tool_type
            // and the rhythm fallback color.
            model.model.getOrNull(1)?.let { tool ->
                ivRhythm.let { view -> view.context.isContextValid().takeIf { valid -> valid }?.let { Glide.with(view) } }
                    ?.load(tool.img)
                    ?.into(ivRhythm)

                tvRhythm.text = tool.name
                layoutRhythm.setOnClickListener {
                    AnalyticsTracker2.logEvent(
                        "sing_learntab_tools_click",
                        AnalyticsTracker2.EventBuilder()
                            .put("tool_type", "rhythm")
                    )
                    DeepLinkRouter.open(
                        it.context,
                        UrlParamUtils.appendParam(tool.deeplink, "title", tool.name)
                    )
                }
                try {
                    layoutRhythm.setBackgroundColor(ColorUtils.parseColor(tool.bgColor, ResourceUtils.getColor(R.color.practice_tool_rhythm_bg)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    class Holder(
        val binding: PracticeTeachToolBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class PracticeTeachToolModel(
        val model: List<PracticeTeachResp.Tool>
    )
}
