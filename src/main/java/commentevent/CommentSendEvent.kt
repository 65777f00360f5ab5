package commentevent

import com.lorrenia.quasato.newdetail.model.UniComment

/**
 * A comment being sent: [state] 2 shown while sending, 0 sent (it replaces [pending]), 1 failed.
 */
class CommentSendEvent(val comment: UniComment?, val state: Int, val pending: UniComment?)
