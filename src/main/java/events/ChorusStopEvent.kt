package events

/** A heartbeat chorus song stopped (the room's sing-stop notify): the sing page closes its exit confirm. */
class ChorusStopEvent
