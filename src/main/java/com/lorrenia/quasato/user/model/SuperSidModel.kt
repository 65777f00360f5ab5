package com.lorrenia.quasato.user.model

/** Marks a user's ID as a special ("super") one, which the profile shows in its own style. */
class SuperSidModel
