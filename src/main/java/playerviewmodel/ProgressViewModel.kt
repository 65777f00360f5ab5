package playerviewmodel

/** The player's progress under the name the lyric page imports. */
typealias ProgressViewModel = viewmodel.ProgressViewModel
