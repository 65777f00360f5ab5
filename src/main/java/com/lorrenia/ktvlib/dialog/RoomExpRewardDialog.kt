/*
 * Shows a full-screen dialog that lists the rewards from a KtvRoomTodayExpInfoBean.RewardsBean in
 * a wrapping, centred flexbox grid, with a rules title and the rules text from getDescListStr. The
 * dialog cannot be cancelled or closed by touching outside it. The back key and the close icon
 * both close it through dismissSafely. With no bean, the inflated views are left unfilled.
 */
package com.lorrenia.ktvlib.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lorrenia.common.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.KtvPrivilegeTitleElement
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpInfoBean

/**
 * The bean comes in through the constructor and defaults to null, in which case bindRewards fills
 * nothing.
 */
class RoomExpRewardDialog(private val rewardBean: KtvRoomTodayExpInfoBean.RewardsBean? = null) : BaseFullScreenDialogFragment() {
    private lateinit var ivClose: ImageView
    private lateinit var rvReward: RecyclerView
    private lateinit var tvRules: TextView
    private lateinit var rewardRuleElement: KtvPrivilegeTitleElement

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.m0, container, false)
        // The ?. calls skip these settings if no dialog exists yet when the view is created.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true consumes the back key so that only dismissSafely handles it; other keys
        // return false and are handled as usual.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissSafely()
                true
            } else {
                false
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose = view.findViewById(R.id.W8)
        rvReward = view.findViewById(R.id.zm)
        tvRules = view.findViewById(R.id.Jr)
        rewardRuleElement = view.findViewById(R.id.hl)

        ivClose.onClick {
            dismissSafely()
        }
        bindRewards()
    }

    private fun bindRewards() {
        // A null bean returns before the list, the rules title and the rules text are set.
        rewardBean ?: return
        // A null rewards list leaves the RecyclerView without an adapter or layout manager, but
        // the rules title and text are still set.
        rewardBean.rewardsList?.let {
            rvReward.adapter = RoomExpRewardDialogAdapter(requireContext(), it)
            // Items run left to right in rows, wrap to a new row when a row is full, and each row
            // is centred.
            FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.CENTER
            }.let {
                rvReward.layoutManager = it
            }
        }
        rewardRuleElement.setCenterText(ResourceUtils.getString(R.string.T2))
        rewardRuleElement.setCenterTextSize(14f)
        tvRules.text = rewardBean.getDescListStr()
    }
}
