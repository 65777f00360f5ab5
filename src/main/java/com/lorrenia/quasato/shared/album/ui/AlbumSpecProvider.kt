/*
 * Declares a factory that returns an AlbumSpec for a given scene name.
 */
package com.lorrenia.quasato.shared.album.ui

interface AlbumSpecProvider {
    fun createForScene(scene: String): AlbumSpec
}
