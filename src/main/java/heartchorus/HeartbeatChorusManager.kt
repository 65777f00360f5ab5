package heartchorus

/** The heartbeat chorus settings under the name the match page imports: [fw.HeartbeatChorusManager]. */
typealias HeartbeatChorusManager = fw.HeartbeatChorusManager
