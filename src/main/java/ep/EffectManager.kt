package ep

/** The users' decorations by id under the name this package's importers use. */
typealias EffectManager = com.lorrenia.live.module.effect.EffectManager
