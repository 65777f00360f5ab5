/*
 * An IllegalStateException carrying only a message, with no extra state.
 */
package com.lorrenia.quasato.online.danmaku.exception

class BroadcastAnnouncementClickException(msg: String) : IllegalStateException(msg)
