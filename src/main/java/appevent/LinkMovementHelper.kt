package appevent

/** The pushed goods update under the name the goods pages subscribe to it by. */
typealias LinkMovementHelper = propevent.LinkMovementHelper
