package partyevent

/** A room schedule's link to open (a sticky event on the app's bus: the KTV room's page opens it once it shows). */
class ScheduleEvent(val link: String?)
