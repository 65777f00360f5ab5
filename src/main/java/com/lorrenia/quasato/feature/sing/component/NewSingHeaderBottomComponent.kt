/*
 * Binds one category shortcut card from a LabelBean. It tints the container's GradientDrawable
 * background with the bean's colour, loads its icon with Glide while the context is alive, sets
 * the title, and gives the card a minimum width of one third of the screen width less 40dp. A
 * click opens the bean's url through DeepLinkRouter and logs a click event. onViewVisible logs a
 * show event at most once per Model by setting its isShow flag. Both events carry the model's key
 * as tab_type and "S" as card_type.
 */
package com.lorrenia.quasato.feature.sing.component

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LabelBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.SingHeaderBottomBinding
import router.DeepLinkRouter

class NewSingHeaderBottomComponent :
    TraceLegoComponent<NewSingHeaderBottomComponent.ViewHolder, NewSingHeaderBottomComponent.Model>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            SingHeaderBottomBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        val labelBean = model.itemBean
        ((holder.binding.container.background) as GradientDrawable).apply {
            // The cast needs the container's background to be a GradientDrawable; any other
            // drawable type throws ClassCastException. A nullable backColor is passed straight to
            // ColorUtils.parseColor.
            setColor(ColorUtils.parseColor(labelBean?.backColor))
        }
        val context = holder.itemView.context
        if (context != null && context.isAlive()) {
            Glide.with(context)
                .load(labelBean?.icon)
                .into(holder.binding.ivIcon)
        }
        // A null bean or text shows an empty title.
        holder.binding.tvTitle.text = labelBean?.text ?: ""
        holder.binding.container.apply {
            // Example: a 1080px-wide screen at density 3 gives 40dp = 120px, so the minimum width
            // is (1080 - 120) / 3 = 320px.
            minimumWidth = (ScreenUtils.getScreenWidth() - 40f.dp()) / 3
        }
        holder.itemView.setOnClickListener {
            DeepLinkRouter.openUrl(holder.itemView.context, labelBean?.url)
            AnalyticsTracker2.log(
                "sing_singhomepage_aicategorytab_click",
                AnalyticsTracker2.EventBuilder()
                    .putString("tab_type", model.key)
                    .putString("card_type", "S")
            )
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: Model) {
        // The flag lives on the Model, so rebinding the same Model after a scroll does not log
        // again, while a newly built Model logs once more.
        if (model.isShow) {
            return
        }
        model.isShow = true
        AnalyticsTracker2.log(
            "sing_singhomepage_aicategorytab_show",
            AnalyticsTracker2.EventBuilder()
                .putString("tab_type", model.key)
                .putString("card_type", "S")
        )
    }

    class Model(
        @JvmField val key: String? = "",
        @JvmField val itemBean: LabelBean? = null,
        @JvmField var isShow: Boolean = false,
    )

    class ViewHolder(val binding: SingHeaderBottomBinding) :
        RecyclerView.ViewHolder(binding.root)
}
