package roomevent

/** A long press on a GIF in the live chat ([event.SendGifEvent]) under the name the live mode page takes it by. */
typealias ExpressionGifEvent = event.SendGifEvent
