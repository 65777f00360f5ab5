package viewmodel

/** A party room's team fight state under the name the game menu imports. */
typealias TeamFightViewModel = com.lorrenia.ktvlib.feature.teamfight.TeamFightViewModel
