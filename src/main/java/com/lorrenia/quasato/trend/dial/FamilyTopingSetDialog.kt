/*
 * Bottom-sheet menu for one family post that offers to pin or unpin it, hide it in the family, or
 * cancel. The model value picks both the row labels and the hide message. onViewCreated wires the
 * three rows and sets their text from model and isTop. Each row reports its click to the optional
 * listener and then dismisses the sheet. The sheet also dismisses itself in onStop, so it does not
 * stay up once the host goes to the background.
 */
package com.lorrenia.quasato.trend.dial

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class FamilyTopingSetDialog(
    private val tweetId: String?,
    private val isTop: Boolean,
    private val onItemClickListener: OnItemClickListener?,
    private val model: Int
) : BaseDialogFragment() {
    private fun onTopClick(view: View) {
        // Requests the opposite of the current pin state, with model widened to Long for the
        // listener; the sheet closes even when there is no listener.
        onItemClickListener?.onTopSelected(tweetId, !isTop, model.toLong())
        dismissAllowingStateLoss()
    }

    private fun onShieldClick(view: View) {
        // With a null tweetId nothing is reported and the sheet stays open.
        tweetId?.let {
            onItemClickListener?.onShieldSelected(tweetId, getShieldMessage(model))
            dismissAllowingStateLoss()
        }
    }

    /**
     * Models 2 and 3 share the cover message, 0 uses the moment message and 4 the duet message;
     * other models get no message text.
     */
    private fun getShieldMessage(model: Int): String = when (model) {
        3 -> ResourceUtils.getString(R.string.family_pin_shield_cover_dialog_msg)
        2 -> ResourceUtils.getString(R.string.family_pin_shield_cover_dialog_msg)
        0 -> ResourceUtils.getString(R.string.family_pin_shield_moment_dialog_msg)
        4 -> ResourceUtils.getString(R.string.family_pin_shield_duet_dialog_msg)
        else -> ""
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The activity is cast straight to Context, so this must run while the fragment is
        // attached; a tap outside the sheet closes it.
        return BottomSheetDialog(activity as Context, R.style.NoBackgroundDialog).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_family_top_set, container, false)
    }

    /**
     * The state-loss variant avoids the exception that a plain dismiss throws once the host's
     * state has been saved.
     */
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTop = view.findViewById<TextView>(R.id.tv_top)
        val tvShieldInFamily = view.findViewById<TextView>(R.id.tv_shield_in_family)
        val tvCancel = view.findViewById<View>(R.id.tv_cancel)
        tvTop.setOnClickListener { onTopClick(it) }
        tvShieldInFamily.setOnClickListener { onShieldClick(it) }
        tvCancel.setOnClickListener { onCancelClick(it) }

        // Only models 0, 2, 3 and 4 set labels; for any other model the rows keep the text from
        // the layout.
        when (model) {
            3 -> {
                tvTop.text = if (isTop) {
                    ResourceUtils.getString(R.string.family_pin_sing_cancel)
                } else {
                    ResourceUtils.getString(R.string.family_pin_sing)
                }

                tvShieldInFamily.text = ResourceUtils.getString(R.string.family_pin_shield_cover)
            }
            2 -> {
                tvTop.text = if (isTop) {
                    ResourceUtils.getString(R.string.family_pin_feed_cancel)
                } else {
                    ResourceUtils.getString(R.string.family_pin_sing)
                }
                tvShieldInFamily.text = ResourceUtils.getString(R.string.family_pin_shield_cover)
            }
            0 -> {
                tvTop.text = if (isTop) {
                    ResourceUtils.getString(R.string.family_pin_feed_cancel)
                } else {
                    ResourceUtils.getString(R.string.family_pin_feed)
                }
                tvShieldInFamily.text = ResourceUtils.getString(R.string.family_pin_shield_moment)
            }
            4 -> {
                tvTop.text = if (isTop) {
                    ResourceUtils.getString(R.string.family_pin_duet_cancel)
                } else {
                    ResourceUtils.getString(R.string.family_pin_duet)
                }
                tvShieldInFamily.text = ResourceUtils.getString(R.string.family_pin_shield_duet)
            }
        }
    }

    companion object

    /**
     * Callbacks for the two actions; the cancel row reports nothing to the listener.
     */
    interface OnItemClickListener {
        fun onTopSelected(tweetId: String?, isTop: Boolean, model: Long)
        fun onShieldSelected(tweetId: String?, message: String)
    }
}
