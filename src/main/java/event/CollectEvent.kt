package event

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/** A GIF added to the user's collection: the expression panels add it to their collection page. */
class CollectEvent(val gifBean: ChatGifBean, val watermarkUrl: String?)
