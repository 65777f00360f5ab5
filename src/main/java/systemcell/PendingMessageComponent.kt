package systemcell

/** A chat's message waiting to be sent once the chat has loaded. */
class PendingMessageComponent {
    class PendingModel {
        var name: String? = null

        fun updateName(name: String?) {
            this.name = name
        }
    }
}
