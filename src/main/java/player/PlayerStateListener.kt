package player

/** A card that the in-place play page plays, under the name this package's importers use. */
typealias PlayerStateListener = interaction.PlayerStateListener
