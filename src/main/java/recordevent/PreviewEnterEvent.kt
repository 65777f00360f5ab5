package recordevent

/** Posted when the publish page of a finished recording opens. */
class PreviewEnterEvent
