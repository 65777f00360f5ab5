/*
 * Supplies the common assembly layout to the base view, as a getter because the base constructor
 * reads it early.
 */
package com.lorrenia.quasato.online.feature.assembly

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.onlinelib.R

open class AssemblyCommonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AssemblyBaseCommonView(context, attrs) {
    override val layoutId get() = R.layout.layout_assembly_common_view
}
