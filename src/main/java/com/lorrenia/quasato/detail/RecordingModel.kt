/*
 * Bundles a recording with its song, two user models (the second keyed user_invite) and a
 * container_type string, and every one of these parts is nullable.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

@Keep
data class RecordingModel(@c_2("container_type") val containerType: String?,
                          @c_2("recording") val recording: RecordingXModel?,
                          @c_2("song") val song: SongModel?,
                          @c_2("user") val user: UserModel?,
                          @c_2("user_invite") val userInvite: UserModel?)
