/*
 * Host-seat variant of the PK seat cell that swaps in its own layout and keeps all of the parent's
 * binding.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.ktvlib.R

class MultiVoicePkSeatHostItemView(context: Context, attributeSet: AttributeSet?) :
    MultiVoicePkSeatItemView(context, attributeSet) {

    override fun getLayoutId() = R.layout.multi_voice_pk_seat_host_item
}
