package com.lorrenia.ktvlib.utils

/** The room audio dumps' folder and upload ([AudioDumpUploader]) under the name the room's view model imports. */
typealias PartyAudioDumpHelper = AudioDumpUploader
