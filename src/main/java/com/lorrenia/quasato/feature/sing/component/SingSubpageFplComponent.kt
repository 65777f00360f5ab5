/*
 * Binds FLPInfo items in a traced list and reports clicks and one show event per item to
 * FplInteraction. The click listeners are set once per holder and read the item that onBindData
 * last stored in the view tag. A visible row schedules a delayed show log and keeps its handle in
 * holder.callback. A new visibility event or detaching cancels that handle, and isShow prevents a
 * second log.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.collection.arrayMapOf
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.feature.sing.viewholder.SingSubpageFplViewHolder
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.FLPInfo
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import java.util.concurrent.TimeUnit

class SingSubpageFplComponent constructor(var extraLogPrams: Map<String, Any?>?, var singSubpageFplInteraction: FplInteraction) :
    TraceLegoComponent<SingSubpageFplViewHolder, FLPInfo>() {
    override fun getViewHolder(parent: ViewGroup): SingSubpageFplViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.lorrenia.starmakerapp.R.layout.Ia, parent, false)
        val fplViewHolder = SingSubpageFplViewHolder(view)

        // If no FLPInfo tag has been set yet, these listeners do nothing.
        view.setOnClickListener { v ->
            (v.getTag(R.id.J1) as FLPInfo?)?.let {
                singSubpageFplInteraction.onItemClick(it, getLogParams(fplViewHolder, it))
            }
        }
        fplViewHolder.musicParent.setOnClickListener { v ->
            (v.getTag(R.id.J1) as FLPInfo?)?.let {
                singSubpageFplInteraction.onItemClick(it, getLogParams(fplViewHolder, it))
            }
        }
        return fplViewHolder
    }

    override fun onBindData(holder: SingSubpageFplViewHolder, model: FLPInfo) {
        holder.bind(model)
        holder.itemView.setTag(R.id.J1, model)
        holder.musicParent.setTag(R.id.J1, model)
    }

    override fun onViewVisible(holder: SingSubpageFplViewHolder, model: FLPInfo) {
        if (model.isShow)
            return
        val position = IntArray(2)
        holder.itemView.getLocationInWindow(position)
        val height = holder.itemView.height
        // This returns when the row's top is at or below the status bar and its bottom reaches the
        // screen height. For example, with a 60 px status bar and a 2000 px screen, a row at top
        // 1800 with height 300 ends at 2100, so no log is scheduled.
        if (position[1] >= ScreenUtils2.getStatusBarHeight() && position[1] + height >= ScreenUtils2.getScreenHeight()) {
            return
        }
        disposeShowLog(holder, "onViewVisible")
        // The block runs after the configured delay. It logs only if the row is still attached and
        // has a position, and only then sets isShow.
        holder.callback = q71.a_2.a().scheduleDirect({
            if (isAttachedToWindow(holder) && holder.adapterPosition != RecyclerView.NO_POSITION) {
                model.isShow = true
                singSubpageFplInteraction.onShowLog(getLogParams(holder, model)
                )
            }
        }, AppConfig.getShowLogDelayMillis(), TimeUnit.MILLISECONDS)
    }

    override fun onDetached(holder: SingSubpageFplViewHolder) {
        super.onDetached(holder)
        disposeShowLog(holder, "onDetached")
    }


    interface FplInteraction {
        fun onShowLog(params: MutableMap<String, Any?>)

        fun onItemClick(flp: FLPInfo, params: MutableMap<String, Any?>)
    }

    private fun disposeShowLog(holder: SingSubpageFplViewHolder, stag: String) {
        // Only a pending handle that is not yet disposed is disposed and cleared. An already
        // disposed handle stays in callback until it is replaced.
        if (holder.callback?.isDisposed == false) {
            holder.callback?.dispose()
            holder.callback = null
        }
    }

    private fun isAttachedToWindow(holder: SingSubpageFplViewHolder): Boolean {
        return holder.itemView.isAttachedToWindow
    }

    fun getLogParams(holder: SingSubpageFplViewHolder, model: FLPInfo?): MutableMap<String, Any?> {
        // A new map is built on each call. index and data_source_index both hold the adapter
        // position at call time, and reason is added only when rReason is not null.
        val mLogArray = arrayMapOf<String, Any?>()
        mLogArray.put("index",
            holder.adapterPosition
        )
        mLogArray.put("data_source_index",
            holder.adapterPosition.minus(0)
        )
        mLogArray.put("media_type",
        model?.type
        )
        model?.rReason?.let {
            mLogArray["reason"] =
                it
        }
        return mLogArray
    }
}
