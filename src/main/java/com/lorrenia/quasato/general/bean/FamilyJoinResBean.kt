package com.lorrenia.quasato.general.bean

/** The outcome of a request to join a family, as an invite-interaction message carries it. */
class FamilyJoinResBean {
    /** The request was just sent (the family has still to accept it). */
    var isJustApplied: Boolean = false

    /** The request was accepted: the user is in the family. */
    var isApplyAndJoined: Boolean = false
}
