package event

/** A comment flying over the detail page (a barrage) was tapped: [commentId] is the comment's id. */
class BarrageClickEvent(val commentId: String)
