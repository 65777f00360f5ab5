package app.holder

/** A visitor row's holder under the name the visitor list's binder imports. */
typealias VisitorItemViewHolder = com.lorrenia.quasato.message.holder.MessageVisitorHolder
