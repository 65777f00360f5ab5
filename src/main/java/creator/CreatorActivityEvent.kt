package creator

/** Sticky while the composer was opened from a creator activity (its "isCreatorActivity" extra). */
class CreatorActivityEvent
