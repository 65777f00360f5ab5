package feed

/** The feed's ad slots under the name the message pages import. */
typealias ListViewHolder = listholder.ListViewHolder
