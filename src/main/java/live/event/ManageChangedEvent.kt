package live.event

/** A user's management role in the live room changed; open user cards show their manage button again. */
class ManageChangedEvent
