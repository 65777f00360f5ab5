/*
 * Shows up to two programme rows, each with a period, a status icon at the start of the period and
 * a programme name. setData fills the first row from the first entry, and it fills the second row
 * only when the list has exactly PROGRAMME_SIZE entries. Each icon is loaded asynchronously
 * through ImageLoader, and ProgrammeIconTarget places it on its TextView when the image is ready.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.square.PartySquareProgramEntry
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.id
import w2.ResourceTarget
import x2.GlideTransition
import yl.ImageLoader

/**
 * @Description 房间节目列表
 */
class ProgrammeListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    val tvProgrammeTime by id<TextView>(R.id.gr)
    val tvProgrammeContent by id<TextView>(R.id.er)
    val tvProgrammeTimeNew by id<TextView>(R.id.hr)
    val tvProgrammeContentNew by id<TextView>(R.id.fr)

    val PROGRAMME_SIZE = 2

    init {
        // attachToRoot true adds the layout's children directly into this vertical LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.K4, this, true)
        orientation = VERTICAL
    }

    fun loadStateIcon(textView: TextView, stateIcon: String?) {
        ImageLoader.with(this)
            .load(stateIcon)
            .placeholder(R.drawable.D3)
            .into(ProgrammeIconTarget(textView))
    }

    /**
     * The list must hold at least one entry, or index 0 throws. With one entry, or with three or
     * more, the second row is not written and keeps its earlier text and icon.
     */
    fun setData(programmeList: List<PartySquareProgramEntry.ProgramItemBean>) {
        tvProgrammeTime.text = programmeList[0].period
        tvProgrammeContent.text = programmeList[0].name
        loadStateIcon(tvProgrammeTime, programmeList[0].stateIcon)
        if (programmeList.size == PROGRAMME_SIZE) {
            tvProgrammeTimeNew.text = programmeList[1].period
            tvProgrammeContentNew.text = programmeList[1].name
            loadStateIcon(tvProgrammeTimeNew, programmeList[1].stateIcon)
        }
    }

    class ProgrammeIconTarget(
        private val textView: TextView
    ) : ResourceTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: GlideTransition<in Drawable>?) {
            // setCompoundDrawablesRelative uses the drawable's existing bounds, so they are set
            // here to a 12dp square. The 3dp padding separates the icon from the text.
            resource.setBounds(0, 0, ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(12))
            textView.compoundDrawablePadding = ResourceUtils.dpToPx(3)
            textView.setCompoundDrawablesRelative(resource, null, null, null)
        }
    }
}
