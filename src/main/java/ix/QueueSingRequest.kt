package ix

/** [ktvevent.QueueSingRequest] under the name the viewer page and the queue row import. */
typealias QueueSingRequest = ktvevent.QueueSingRequest
