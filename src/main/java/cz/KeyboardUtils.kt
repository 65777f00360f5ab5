package cz

/** The keyboard helper under the name this package's importers use. */
typealias KeyboardUtils = keyboard.KeyboardUtils
