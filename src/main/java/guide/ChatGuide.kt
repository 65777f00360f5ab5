package guide

/**
 * A guide shown over a room's chat (follow the anchor, reserve a show, send a gift, ...): which kind
 * it is, whether only one of its kind may wait at a time, and whether it is a real guide rather
 * than a hint that yields to others.
 */
interface ChatGuide {
    fun businessType(): Class<*>
    fun isSingle(): Boolean
    fun isRealGuide(): Boolean
}
