/*
 * Shows each NewTaskLevelGroup as a tappable icon in a list, choosing margins from the holder's
 * adapter position and the icon from the group's completion state. The icon loads through Glide
 * with the application context, using the same drawable as placeholder and error image. Tapping
 * the icon passes the bound group to callBack.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.NewTaskLevelGroup
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.onlinelib.R as OnlineR

class LiveNewTaskListComponent(val callBack: (NewTaskLevelGroup) -> Unit) :
    LegoComponent<LiveNewTaskListComponent.ViewHolder, NewTaskLevelGroup>() {

    /**
     * Eight dp converted to pixels once, when the component is created.
     */
    private val halfSpace = ResourceUtils.dpToPx(8)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.I0, parent, false))
    }

    override fun onBindData(vh: ViewHolder, bean: NewTaskLevelGroup) {
        // First item has no start margin, last item has no end margin
        when (vh.bindingAdapterPosition) {
            0 -> {
                vh.rootView.setStartMarginPx(ResourceUtils.dpToPx(0))
                vh.rootView.applyMarginEnd(ResourceUtils.dpToPx(halfSpace))
            }

            (vh.bindingAdapter?.itemCount ?: 0) - 1 -> {
                vh.rootView.setStartMarginPx(ResourceUtils.dpToPx(halfSpace))
                vh.rootView.applyMarginEnd(ResourceUtils.dpToPx(0))
            }

            else -> {
                vh.rootView.setStartMarginPx(ResourceUtils.dpToPx(halfSpace))
                vh.rootView.applyMarginEnd(ResourceUtils.dpToPx(halfSpace))
            }
        }
        // When no application is held or it fails isContextValid, loading is skipped and the icon
        // keeps whatever it showed before.
        AppContextHolder.getApplication()?.takeIf { it.isContextValid() }?.let {
            Glide.with(it).load(if (bean.isCompleted) bean.completedLevelIcon else bean.unCompletedLevelIcon)
                ?.placeholder(OnlineR.drawable.z)?.error(OnlineR.drawable.z)?.into(vh.ivTaskIcon)
        }
        // The listener is replaced on every bind so the callback receives the group currently
        // shown.
        vh.ivTaskIcon.setOnClickListener {
            callBack.invoke(bean)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivTaskIcon: ImageView by bindView(R.id.w6)
        val rootView: RelativeLayout by bindView(R.id.af)
    }
}
