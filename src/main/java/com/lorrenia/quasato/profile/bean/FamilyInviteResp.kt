/*
 * Holds nullable text and button strings, each annotated on its backing field.
 */
package com.lorrenia.quasato.profile.bean

import he.c_2

class FamilyInviteResp(@field:c_2("text")
    var text: String?,

                       @field:c_2("button")
    var button: String?)
