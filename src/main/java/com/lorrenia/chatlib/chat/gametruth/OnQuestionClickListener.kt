package com.lorrenia.chatlib.chat.gametruth

/** Told when a truth-game question row (or the change-tab row) is tapped, with its position. */
interface OnQuestionClickListener {
    fun onQuestionClick(model: GameTruthQuestionComponent.QuestionModel, position: Int)
}
