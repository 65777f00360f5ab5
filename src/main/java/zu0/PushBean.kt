package zu0

/** A queued push ([model.PushBean]) under the name these importers use. */
typealias PushBean = model.PushBean
