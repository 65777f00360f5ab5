package app.holder

/** The visitor list header's holder under the name the visitor list's binder imports. */
typealias VisitorHeadViewHolder = com.lorrenia.quasato.message.holder.MessageVisitorHeadHolder
