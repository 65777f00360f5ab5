package partyroom

/** A party room's team fight state under the name the team fight page imports. */
typealias TeamFightViewModel = com.lorrenia.ktvlib.feature.teamfight.TeamFightViewModel
