package binder

/** A party user's task tag holder, under the name the party users' rows (`PartyUserAdapter`) import. */
typealias PartyTaskViewHolder = com.lorrenia.ktvlib.binder.PartyControlCenterUserTaskHolder
