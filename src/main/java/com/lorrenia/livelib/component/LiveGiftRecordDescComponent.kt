/*
 * Binds a GiftRecordDescInfo into a title and a description row, showing a missing title or
 * description as an empty string. The title gets a middle-dot marker on its leading side, which
 * ResourceUtils.isRtl chooses. Both views are nullable holder properties reached through safe
 * calls.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.GiftRecordDescInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView

class LiveGiftRecordDescComponent : LegoComponent<LiveGiftRecordDescComponent.ViewHolder, GiftRecordDescInfo>() {
    override fun onBindData(vh: ViewHolder, bean: GiftRecordDescInfo) {
        // A title "Rules" becomes "·Rules" left-to-right and "Rules·" right-to-left, and a null
        // title leaves only the dot.
        if (ResourceUtils.isRtl()) {
            vh.tvRecordTitle?.let {
                val titleStr = bean.title ?: ""
                it.text = "$titleStr·"
            }
        } else {
            vh.tvRecordTitle?.let {
                val titleStr = bean.title ?: ""
                it.text = "·$titleStr"
            }
        }


        vh.tvRecordContent?.let {
            val contentStr = bean.introduce ?: ""
            it.text = contentStr
        }

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.B0, parent, false))

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvRecordTitle: TextView? by bindOptionalView(R.id.Aj)
        val tvRecordContent: TextView? by bindOptionalView(R.id.zj)
    }
}
