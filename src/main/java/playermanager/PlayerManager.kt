package playermanager

/** The feed's player pool under the name the music square gives it. */
typealias PlayerManager = com.lorrenia.quasato.player.VirtualPlayerPool
