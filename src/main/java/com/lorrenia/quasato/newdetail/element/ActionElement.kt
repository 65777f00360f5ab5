package com.lorrenia.quasato.newdetail.element

/** The detail page's action bar (BottomElement draws it) as the page hears its buttons. */
object ActionElement {
    interface ActionListener {
        fun onSingClick()
        fun onLikeClick()
        fun onShareClick()
        fun onGiftClick(fromActionBar: Boolean)
        fun onCommentClick(isEmoji: Boolean)
    }
}
