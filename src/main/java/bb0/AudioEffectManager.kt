package bb0

/** The player's audio effects under the name the player's action fragment imports. */
typealias AudioEffectManager = yr0.AtUserModel
