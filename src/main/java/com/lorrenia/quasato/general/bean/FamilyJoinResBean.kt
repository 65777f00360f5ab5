package com.lorrenia.quasato.general.bean

/** The outcome of a request to join a family, as an invite-interaction message carries it. */
class FamilyJoinResBean
