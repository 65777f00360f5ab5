package captureevent

/** Posted by the capture page when its last filmed section is deleted and nothing filmed is left. */
class SectionDeletedEvent
