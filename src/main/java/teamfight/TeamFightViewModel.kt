package teamfight

/** A party room's team fight state under the name its seat and room screens import. */
typealias TeamFightViewModel = com.lorrenia.ktvlib.feature.teamfight.TeamFightViewModel
