package adpager

/** The feed's ad slots under the name the message presenters import. */
typealias ListViewHolder = listholder.ListViewHolder
