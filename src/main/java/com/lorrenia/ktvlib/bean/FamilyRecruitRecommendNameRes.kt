/*
 * Holds a nullable list of room name strings under the room_names key.
 */
package com.lorrenia.ktvlib.bean

import he.c_2

class FamilyRecruitRecommendNameRes {

    @c_2("room_names")
    var roomNames: List<String>? = null
}
