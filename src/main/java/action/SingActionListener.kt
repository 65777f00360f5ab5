package action

/** The sing home's row listener under the name the pro song rows import. */
typealias SingActionListener = listener.SingActionListener
