package app.chat

/** The group chat rules page's view under the name its presenter's base imports. */
typealias TopicView = contract.GroupChatRuleView
