package event

/** An action taken on a community's members elsewhere (one removed or blocked), after which its member list loads again. */
class ActionEvent
