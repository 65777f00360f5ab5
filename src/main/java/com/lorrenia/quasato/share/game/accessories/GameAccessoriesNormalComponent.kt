package com.lorrenia.quasato.share.game.accessories

/**
 * The game accessories row. The first commit holds only its model, as the module's Lego factory
 * (`LegoFactory_share_game`) reads it: the row's key and the accessory it shows.
 */
class GameAccessoriesNormalComponent {
    class GameAccessoriesNormalModel(
        @JvmField var key: String? = null,
        @JvmField var accessories: GameAccessoriesBean? = null
    )
}
