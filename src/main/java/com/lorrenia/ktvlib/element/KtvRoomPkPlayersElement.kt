/*
 * Inflates a fixed layout and looks up its five views once. bindData fills in the PK length and
 * both rooms, and every bind adds new click handlers on that room's cover and name. Those handlers
 * pass a tap to whatever listener is set at that moment. The two animation methods fade and scale
 * the whole element in and out.
 */
package com.lorrenia.ktvlib.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRoomInfo

/**
 * The room PK's two rooms side by side (this room left, the opponent right) with the PK's length,
 * as the start dialog shows them.
 */
class KtvRoomPkPlayersElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnItemClickListener {
        /**
         * The Boolean this returns is not read by this view.
         */
        fun onPlayerClick(view: KtvRoomPkPlayersElement, roomInfo: KtvRoomPkRoomInfo): Boolean
    }

    private val imgMyCover: ImageView
    private val txtMyName: TextView
    private val imgOtherCover: ImageView
    private val txtOtherName: TextView
    private val txtDuration: TextView

    private var listener: OnItemClickListener? = null

    init {
        View.inflate(context, R.layout.ktv_room_pk_players_element, this)
        imgMyCover = findViewById(R.id.pk_players_my_cover)
        txtMyName = findViewById(R.id.pk_players_my_name)
        imgOtherCover = findViewById(R.id.pk_players_other_cover)
        txtOtherName = findViewById(R.id.pk_players_other_name)
        txtDuration = findViewById(R.id.pk_players_duration)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /** [duration] is the PK's length in seconds, shown as minutes. */
    fun bindData(duration: Long?, myRoom: KtvRoomPkRoomInfo?, otherRoom: KtvRoomPkRoomInfo?) {
        // A null duration shows 0, and the division drops the remainder, so 150 seconds shows as 2
        // minutes.
        txtDuration.text = context.getString(R.string.room_pk_players_duration, (duration ?: 0L) / 60)
        bindRoom(imgMyCover, txtMyName, myRoom)
        bindRoom(imgOtherCover, txtOtherName, otherRoom)
    }

    private fun bindRoom(cover: ImageView, name: TextView, room: KtvRoomPkRoomInfo?) {
        name.text = room?.roomName
        // An empty or missing cover skips the load, so the image view keeps whatever picture it
        // held before.
        if (!room?.roomCover.isNullOrEmpty()) {
            Glide.with(cover).load(room?.roomCover).into(cover)
        }
        // The listener is read when the tap happens, so one set after bindData still gets taps;
        // with a null room the tap does nothing.
        val click = OnClickListener { room?.let { listener?.onPlayerClick(this, it) } }
        cover.setOnClickListener(click)
        name.setOnClickListener(click)
    }

    fun playShowAnimation(onShow: () -> Unit) {
        // onShow runs before the view is made transparent and scaled to 60%, and then it grows
        // back to full size over 300 ms.
        onShow()
        alpha = 0f
        scaleX = 0.6f
        scaleY = 0.6f
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start()
    }

    fun playDismissAnimation(onDismissed: () -> Unit) {
        // onDismissed runs only if the fade ends normally; the view stays at alpha 0 until
        // playShowAnimation resets it.
        animate().alpha(0f).setDuration(300).withEndAction(onDismissed).start()
    }
}
