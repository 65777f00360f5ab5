/*
 * Edit-profile reply carrying needRace, which is false unless a value is given.
 */
package com.lorrenia.quasato.user.model

import he.c_2

data class EditProfileResponse(
    @c_2("need_race")
    val needRace: Boolean = false
)
