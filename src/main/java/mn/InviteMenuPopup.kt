package mn

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.ktvlib.R

/**
 * A tapped game seat's menu: one row for each action of [InviteMenuData] (0 take, 1 leave, 2 remove the user, 3 the
 * user's card); a picked one goes to the host with the seat and its user. No file of the first commit holds it.
 */
class InviteMenuPopup(
    context: Context,
    private val data: InviteMenuData,
    private val host: GameVoiceSeatHost
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        data.userInfo?.nickName?.let { setTitle(it) }
        data.actions.sorted().forEach { action ->
            val label = LABELS.getOrNull(action) ?: return@forEach
            list.addView(TextView(context).apply {
                setText(label)
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    dismissPopup()
                    host.onGameSeatMenuSelected(action, data.userInfo, data.seat)
                }
            })
        }
        setContentView(list)
    }

    fun showPopup() = show()

    fun dismissPopup() = dismiss()

    private companion object {
        val LABELS = intArrayOf(
            R.string.seat_action_take_seat, R.string.seat_action_leave_seat, R.string.seat_action_remove_from_seat,
            R.string.seat_action_view_profile
        )
    }
}
