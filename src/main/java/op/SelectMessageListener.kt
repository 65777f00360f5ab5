package op

/** The select-messages listener under the name this package's importers use. */
typealias SelectMessageListener = chat.menu.SelectMessageListener
