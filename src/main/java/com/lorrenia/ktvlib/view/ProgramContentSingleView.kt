/*
 * Shows one program entry as its period and name, with a state icon loaded by Glide and drawn at
 * the start of the period text. setData fills both texts and starts the icon load.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import a6.i_2
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.ktv.bean.square.PartySquareProgramEntry
import vs.ProgramContentSingleBinding

class ProgramContentSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * The binding is inflated straight into this view, so its views are children of this layout.
     */
    private val binding = ProgramContentSingleBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(data: PartySquareProgramEntry.ProgramItemBean) {
        binding.tvProgrammeTime.text = data.period
        binding.tvName.text = data.name
        loadStateIcon(binding.tvProgrammeTime, data.stateIcon)
    }

    private fun loadStateIcon(textView: TextView, imageUrl: String?) {
        // If the context is not valid, no load is started and the period text keeps whatever icon
        // it already had.
        val requestManager = if (context.isValidContext()) Glide.with(this) else null
        requestManager?.load(imageUrl)?.placeholder(R.drawable.R5)?.into(object : i_2<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
                // setCompoundDrawablesRelative uses the drawable's bounds as given, so the icon is
                // sized here to 12dp square. The relative start side puts it on the left in
                // left-to-right layouts and on the right in right-to-left layouts.
                resource.setBounds(0, 0, ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(12))
                textView.compoundDrawablePadding = ResourceUtils.dpToPx(3)
                textView.setCompoundDrawablesRelative(resource, null, null, null)
            }
        })
    }
}
