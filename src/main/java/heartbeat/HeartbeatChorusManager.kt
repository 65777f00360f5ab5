package heartbeat

/** The heartbeat chorus settings under the name the playlist sheet imports: [fw.HeartbeatChorusManager]. */
typealias HeartbeatChorusManager = fw.HeartbeatChorusManager
