package com.lorrenia.quasato.feature.virtualcharacters.manager

import com.lorrenia.quasato.feature.virtualcharacters.data.GameVirtualCharacterResourceItem

/**
 * Keeps what the character engine is to show: the game and resources handed to it, the scene it
 * shows them in, and the shared [state] of the engine's view (active, suppressed while it refreshes).
 */
object VirtualCharacterManager {

    class State {
        private var active = false
        private var suppressed = false

        fun isActive(): Boolean = active

        fun setActive(active: Boolean) {
            this.active = active
        }

        fun isSuppressed(): Boolean = suppressed

        fun setSuppressed(suppressed: Boolean) {
            this.suppressed = suppressed
        }
    }

    val state = State()

    var gameId: String? = null
        private set

    var resources: List<GameVirtualCharacterResourceItem> = emptyList()
        private set

    var scene: String? = null
        private set

    var sceneHeight = 0
        private set

    /** Hands the game's resources to the engine (each a copy: the caller keeps its own list). */
    fun downloadResources(gameId: String, items: List<GameVirtualCharacterResourceItem>?) {
        this.gameId = gameId
        resources = items.orEmpty().map { it.clone() }
    }

    /** The engine shows the resources in [scene], [height] pixels high. */
    fun showScene(scene: String, height: Int) {
        this.scene = scene
        sceneHeight = height
    }
}
