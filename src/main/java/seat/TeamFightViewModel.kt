package seat

/** A party room's team fight state under the name the multi-voice float imports. */
typealias TeamFightViewModel = com.lorrenia.ktvlib.feature.teamfight.TeamFightViewModel
