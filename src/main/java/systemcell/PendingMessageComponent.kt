package systemcell

/** A chat's message waiting to be sent once the chat has loaded. */
class PendingMessageComponent {
    class PendingModel
}
