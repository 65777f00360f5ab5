package com.lorrenia.quasato.message.holder

import android.view.View

/** A gift row: the sender's avatar, the line and the recording's cover the gift went to. */
class MessageSingleGiftHolder(itemView: View) : MessageImageHolder(itemView)
