/*
 * Gives the music pickers' interaction listener this package's name, as an alias.
 */
package bgm

typealias BgmInteractionListener = bgminteraction.BgmInteractionListener
