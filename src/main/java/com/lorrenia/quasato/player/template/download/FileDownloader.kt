package com.lorrenia.quasato.player.template.download

/** [AtUserModel], the download of one file to a path, under the name the MIDI download imports. */
typealias FileDownloader = AtUserModel
