package inboxevent

/** An inbox entrance row ([indexId], as "lego_index_chat_request") must be read again; [data] what changed. */
class RefreshIndexEvent(val indexId: String?, val data: Any?)
