/*
 * Binds one party task chip: its value text, an optional type icon, and a background and text
 * color that depend on status. Status 1 picks the first entry of each resource list, and any other
 * status picks the second. The "star" type gets no background at all.
 */
package com.lorrenia.ktvlib.binder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.ktv.bean.PartyUserTaskBean
import com.lorrenia.quasato.shared.resource.R as ResourceR

class PartyControlCenterUserTaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val container by bindView<LinearLayout>(R.id.Hr)
    private val ivType by bindView<ImageView>(R.id.pf)
    private val tvValue by bindView<TextView>(R.id.tD)

    /**
     * Indexed by the when block in bind: 0 is star, 1 and 2 are time, and 3 and 4 are sing, each
     * pair ordered as status 1 first, then any other status.
     */
    private val iconResIds =
        arrayListOf(R.drawable.w4, R.drawable.z4, R.drawable.A4, R.drawable.x4, R.drawable.y4)

    private val colorResIds =
        arrayListOf(ResourceR.color.Z, ResourceR.color.T)

    private val bgResIds =
        arrayListOf(R.drawable.S0, R.drawable.T0)

    fun bind(model: PartyUserTaskBean) {
        tvValue.text = model.value
        if (model.type == "star") {
            container.background = null
        } else {
            container.setBackgroundResource(if (model.status == 1) bgResIds[0] else bgResIds[1])
        }
        // icon index by task type and status, -1 for no icon
        when (model.type) {
            "star" -> {
                0
            }
            "time" -> {
                if (model.status == 1) 1 else 2
            }
            "sing" -> {
                if (model.status == 1) 3 else 4
            }
            else -> -1
        }.let {
            // Example: type "sing" with status 0 gives index 4, which is in range, so
            // iconResIds[4] (y4) is shown with 1dp start padding. An unknown type gives -1, which
            // hides the icon and widens the start padding to 4dp.
            if (it in iconResIds.indices) {
                container.setPaddingRelative(DensityUtils.dp2px(1f), 0, DensityUtils.dp2px(4f), 0)
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(iconResIds[it])
            } else {
                container.setPaddingRelative(DensityUtils.dp2px(4f), 0, DensityUtils.dp2px(4f), 0)
                ivType.visibility = View.GONE
            }
        }

        if (model.status == 1)
            tvValue.setTextColorRes(colorResIds[0])
        else
            tvValue.setTextColorRes(colorResIds[1])

    }
}
