package solobean

/** The chorus confirm list's solo row under the name the confirm page imports. */
typealias ChorusSoloItem = chorus.ChorusSoloItem
