package com.lorrenia.quasato.detail.ui.social

/** Told the text a reply input sends. */
interface CommentSubmitListener {
    fun onSubmit(text: String?)
}
