package com.lorrenia.quasato.message.holder

import android.view.View

/** A star collab row: the singer's avatar, the line and the join button. */
class StarCollabHolder(itemView: View) : MessageButtonHolder(itemView)
