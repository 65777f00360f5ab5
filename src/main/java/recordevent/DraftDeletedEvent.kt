package recordevent

/** Posted when the publish page deletes the recording it was editing. */
class DraftDeletedEvent
