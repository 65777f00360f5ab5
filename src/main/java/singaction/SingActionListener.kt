package singaction

/** The sing home's row listener under the name the pro sub page imports. */
typealias SingActionListener = listener.SingActionListener
