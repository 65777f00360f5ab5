/*
 * Shows one or two program entries, each as a period line and a name line, with a state icon drawn
 * at the start of the period text. setData fills the first row from index 0 and the second row
 * only when the list holds exactly two items. loadIcon starts a Glide request for each icon, and
 * ProgramIconTarget sizes the drawable and attaches it once it is ready.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.square.PartySquareProgramEntry

import target.ImageTarget
import transition.ImageTransition

class ProgramContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, intStyDef: Int = 0) :
    LinearLayout(context, attrs, intStyDef) {
    private val tvProgrammeTime: TextView by bindView(R.id.EA)
    private val tvProgrammeContent: TextView by bindView(R.id.CA)
    private val tvProgrammeTimeNew: TextView by bindView(R.id.FA)
    private val tvProgrammeContentNew: TextView by bindView(R.id.DA)
    /**
     * The exact list size that fills the second row; a list of three or more still shows only the
     * first row.
     */
    private val pairSize = 2

    init {
        LayoutInflater.from(context).inflate(R.layout.Z5, this, true)
        orientation = VERTICAL
    }
    /**
     * The list must not be empty, or reading index 0 throws. With one item the second-row views
     * are not cleared, so they keep whatever text they already had.
     */
    fun setData(programmeList: List<PartySquareProgramEntry.ProgramItemBean>) {
        tvProgrammeTime.text = programmeList[0].period
        tvProgrammeContent.text = programmeList[0].name
        loadIcon(tvProgrammeTime, (programmeList[0].stateIcon))
        if (programmeList.size == pairSize) {
            tvProgrammeTimeNew.text = programmeList[1].period
            tvProgrammeContentNew.text = programmeList[1].name
            loadIcon(tvProgrammeTimeNew, programmeList[1].stateIcon)
        }
    }
    private fun loadIcon(textView: TextView, imageUrl: String?) {
        // When the context is invalid no request is made, and the period text keeps its current
        // drawable.
        if (context.isContextValid()) {
            Glide.with(this).load(imageUrl)
                .placeholder(R.drawable.R5)
                .into(ProgramIconTarget(textView))
        }
    }
    class ProgramIconTarget(private val view: TextView) : ImageTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: ImageTransition<in Drawable>?) {
            // setCompoundDrawablesRelative draws the drawable at its own bounds, so they must be
            // set first: here a 12dp square with 3dp of padding before the text.
            resource.setBounds(0, 0, ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(12))
            view.compoundDrawablePadding = ResourceUtils.dpToPx(3)
            view.setCompoundDrawablesRelative(resource, null, null, null)
        }
    }
}
