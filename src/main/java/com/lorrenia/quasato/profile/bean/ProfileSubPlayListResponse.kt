/*
 * Groups three nullable playlist sections, default, my and collect, each a
 * ProfileSubPlayListSubResponse annotated on its backing field.
 */
package com.lorrenia.quasato.profile.bean

import he.c_2

class ProfileSubPlayListResponse(
        @field:c_2("default")
        val defaultPlayListDetail: ProfileSubPlayListSubResponse?,

        @field:c_2("my")
        val myPlayListDetail: ProfileSubPlayListSubResponse?,

        @field:c_2("collect")
        val collectionPlayListDetail: ProfileSubPlayListSubResponse?)
