/*
 * newInstance stores the callback in a field and the current type's number in the arguments.
 * onViewCreated reads that number back, selects the matching row and wires every row to the
 * callback.
 */
package com.lorrenia.livelib.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.proto.ApplySeatType

/**
 * The multi-player settings' seat permission panel: anyone may take a guest seat, a guest applies first, or only the
 * invited. The current one is selected; the one tapped goes back to the settings, which send it to the room.
 */
class LiveMultiPlayerApplyPermissionFragment : Fragment() {
    private var onSelected: ((ApplySeatType) -> Unit)? = null

    companion object {
        private const val KEY_APPLY_SEAT = "apply_seat"

        @JvmStatic
        fun newInstance(onSelected: (ApplySeatType) -> Unit, applySeatType: ApplySeatType): LiveMultiPlayerApplyPermissionFragment =
            LiveMultiPlayerApplyPermissionFragment().also {
                it.onSelected = onSelected
                // The protobuf enum is stored as its int number so the Bundle holds a plain int;
                // onViewCreated turns it back with forNumber.
                it.arguments = bundleOf(KEY_APPLY_SEAT to applySeatType.number)
            }

        @JvmStatic
        fun getShowText(applySeatType: ApplySeatType): String = ResourceUtils.getString(
            when (applySeatType) {
                // Any other type, LIVE_APPLYSEAT_NONE or an unrecognized one, gets the none text.
                ApplySeatType.LIVE_APPLYSEAT_NEED -> R.string.live_apply_seat_need
                ApplySeatType.LIVE_APPLYSEAT_ONLY_INVITE -> R.string.live_apply_seat_only_invite
                else -> R.string.live_apply_seat_none
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_multi_player_apply_permission, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments read as 0 and still go through forNumber; a number it does not map
        // gives null, which falls back to LIVE_APPLYSEAT_NONE.
        val current = ApplySeatType.forNumber(arguments?.getInt(KEY_APPLY_SEAT) ?: 0) ?: ApplySeatType.LIVE_APPLYSEAT_NONE
        listOf(
            R.id.tv_apply_seat_none to ApplySeatType.LIVE_APPLYSEAT_NONE,
            R.id.tv_apply_seat_need to ApplySeatType.LIVE_APPLYSEAT_NEED,
            R.id.tv_apply_seat_only_invite to ApplySeatType.LIVE_APPLYSEAT_ONLY_INVITE
        ).forEach { (id, type) ->
            view.findViewById<View>(id).apply {
                // Exactly one row ends up selected, since each row's type is compared with the
                // single current value.
                isSelected = type == current
                // A tap only reports the type and does not move the selection here; with no
                // callback set, the tap does nothing.
                setOnClickListener { onSelected?.invoke(type) }
            }
        }
    }
}
