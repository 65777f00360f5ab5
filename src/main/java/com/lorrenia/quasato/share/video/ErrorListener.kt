package com.lorrenia.quasato.share.video

import com.lorrenia.quasato.player.MediaPlayer

// Relies on the interface's default error handling
internal class ErrorListener : MediaPlayer.PlayerEventListener {}
