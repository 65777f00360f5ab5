package metrics

import requestlog.RequestEventListener

/** The request metrics: the listener that each finished request is handed to. */
object MomentsHeaderCountViewHolder {
    private var listener: RequestEventListener? = null

    @JvmStatic
    fun setListener(listener: RequestEventListener) {
        this.listener = listener
    }
}
