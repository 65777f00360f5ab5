package event

/** Tells the publish details panel that the user came from the creator plan, so its join box starts ticked for a plan member. */
class CreatorPlanEvent
