package event

/** The family home's control-center button was tapped while it showed new controls. */
class FamilyControlEvent
