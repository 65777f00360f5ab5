package intentutil

/** What the detail page reads from the intent that opened it, under the name it imports. */
typealias IntentUtils = intents.IntentUtils
