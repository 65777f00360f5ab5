package hash

/** [com.lorrenia.quasato.core.toolkit.HashUtils] under the package the newcomer card's preview names. */
typealias HashUtils = com.lorrenia.quasato.core.toolkit.HashUtils
