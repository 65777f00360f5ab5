package soundeffect

/** A sound effect the room's menu can play: its sound file. */
class SoundEffectEntity(var soundPath: String? = null)
