package zw

/** A party room's team fight state under the name the video and multi-voice screens import. */
typealias TeamFightViewModel = com.lorrenia.ktvlib.feature.teamfight.TeamFightViewModel
