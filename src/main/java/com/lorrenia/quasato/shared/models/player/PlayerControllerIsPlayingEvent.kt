package com.lorrenia.quasato.shared.models.player

/** Posted on the app's event bus when the shared audio player starts or stops playing. */
class PlayerControllerIsPlayingEvent(val isPlaying: Boolean)
