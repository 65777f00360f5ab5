/*
 * An exception that carries only a message string and adds nothing else.
 */
package com.lorrenia.quasato.feature.develop.exception

class DevelopTestException(message: String) : Exception(message) {
}
