package com.lorrenia.recorder.recorderlib.view

/** One axis of the five-star score chart: its label and the score shown on it (animated up to the singer's). */
class ScoreItem(val label: String, var score: Int)
