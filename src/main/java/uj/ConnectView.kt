package uj

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.R

/** The overlay shown over a chat screen while the IM is disconnected: a notice and a connect button. */
class ConnectView(context: Context) : LinearLayout(context) {

    private val connectButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        isClickable = true
        addView(TextView(context).apply { setText(R.string.chat_disconnected) })
        connectButton.setText(R.string.chat_connect)
        addView(connectButton)
    }

    fun setOnConnectButtonClickListener(listener: () -> Unit) {
        connectButton.setOnClickListener { listener() }
    }
}
