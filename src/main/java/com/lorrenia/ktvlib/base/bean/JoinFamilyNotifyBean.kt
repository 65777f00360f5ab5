/*
 * Holds a family-join notice read from JSON: stage name, family name and family id, each nullable.
 */
package com.lorrenia.ktvlib.base.bean

import json.SerializedName

class JoinFamilyNotifyBean() {

    @SerializedName("stage_name")
    var stageName: String? = null

    @SerializedName("family_name")
    var familyName: String? = null

    @SerializedName("family_id")
    val familyId: String? = null

}
