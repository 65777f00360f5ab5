/*
 * A bottom sheet listing three effect-quality rows in the order 2, 1, 0, which are shown through
 * QualityAdapter inside a LegoAdapter. A row tap goes into QualityAdapter, which stores the
 * quality and then calls effectInterAction, while the close button only dismisses the sheet.
 * showQualities builds new items each time it is called, and that is how the selected marker picks
 * up the current setting.
 */
package com.lorrenia.ktvlib.magicstage.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.magicstage.component.QualityAdapter
import com.lorrenia.ktvlib.magicstage.component.QualityAdapter.QualitySelectListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindDialogView

class EffectQualityDialog(
    context: Context,
    private val effectInterAction: QualitySelectListener?
) : BottomSheetDialog(context) {


    private val adapter = LegoAdapter()

    /**
     * New items are created on every call, so each one reads the current effect quality from
     * GiftSettings when it is built.
     */
    private fun buildQualityItems(): List<QualityAdapter.QualityItem> {
        return listOf(
            QualityAdapter.QualityItem(
                quality = 2,
                text = ResourceUtils.getString(R.string.L4)
            ),
            QualityAdapter.QualityItem(
                quality = 1,
                text = ResourceUtils.getString(R.string.N4)
            ),
            QualityAdapter.QualityItem(
                quality = 0,
                text = ResourceUtils.getString(R.string.M4)
            )
        )
    }

    private val imbClose: ImageButton by bindDialogView(R.id.t6)

    private val itemRecyclerView: RecyclerView by bindDialogView(R.id.Ok)

    private val lytDialog: ViewGroup by bindDialogView(R.id.ig)

    init {
        setContentView(R.layout.magic_stage_effect_quality)
        // Runs after setContentView so the RecyclerView it sets up is already part of the inflated
        // layout.
        itemRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Call this whenever the sheet is shown; items built earlier would keep a selected flag that
     * may be out of date.
     */
    fun showQualities() {
        adapter.u(buildQualityItems())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.run {
            setDimAmount(0f)
            setBackgroundDrawableResource(android.R.color.transparent)
            (lytDialog.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun onContentChanged() {
        imbClose.setOnClickListener {
            dismiss()
        }
        // The QualityAdapter is given the same listener the dialog received, so a quality choice
        // reaches effectInterAction only if it is not null.
        itemRecyclerView.setAdapter(adapter.apply {
            B(QualityAdapter(effectInterAction))
        })
    }

    companion object
}
