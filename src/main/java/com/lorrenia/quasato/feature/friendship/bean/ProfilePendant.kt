/*
 * Carries an intimacy tool's profile pendant images, plus profileImgSize, a non-null Int read from
 * the profile_img_size key.
 */
package com.lorrenia.quasato.feature.friendship.bean

import json.SerializedName

class ProfilePendant(
        @SerializedName("profile_img")
        var profileImg: String?, //背景图
        @SerializedName("intimacy_img")
        var intimacyImg: String?,//亲密度
        @SerializedName("profile_img_size")
        var profileImgSize: Int)
