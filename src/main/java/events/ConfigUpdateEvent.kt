package events

/** The heartbeat chorus settings changed: the match page shows them again. */
class ConfigUpdateEvent
