package span

/** A tag (a mentioned user or a topic) in the publish editor's text, as the editor looks its spans up. */
interface TagSpan
