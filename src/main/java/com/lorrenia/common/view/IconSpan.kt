package com.lorrenia.common.view

/** A network icon drawn inline in a text view's text (a chat row's gift or badge), under the name the chat rows import. */
typealias IconSpan = com.lorrenia.quasato.shared.view.EmojiSpanDrawable
