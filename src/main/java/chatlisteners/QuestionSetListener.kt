package chatlisteners

/** Told when the user asks, from a chat's gift progress, to pick a question to send. */
interface QuestionSetListener {
    fun onQuestionSetRequested()
}
