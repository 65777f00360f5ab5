package commentbus

/** The comment page's request to open the comment input, under the name the repost detail page imports. */
typealias CommentEvent = detail.AddCommentEvent
