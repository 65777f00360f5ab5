package config

import selection.ButtonKeyOrBuilder

/** The photo album's settings (selection.ButtonKeyOrBuilder) under the name the chat's picture panel imports. */
object AlbumConfig {
    @JvmStatic
    fun getInstance(): ButtonKeyOrBuilder = ButtonKeyOrBuilder.getInstance()
}
