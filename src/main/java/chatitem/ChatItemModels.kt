package chatitem

/** Kinds of rows in a chat's message list. */
object ChatItemModels {

    /** A row that goes from the list once it no longer applies (a follow tip once the user follows). */
    interface RemovableModel {
        fun isRemovable(): Boolean
    }
}
