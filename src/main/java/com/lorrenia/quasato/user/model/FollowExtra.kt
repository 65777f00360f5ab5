/*
 * Pairs a nullable type with its nullable type info, both read from JSON.
 */
package com.lorrenia.quasato.user.model

import json.SerializedName

class FollowExtra(@SerializedName("type") val type: String?, @SerializedName("type_info") val typeInfo: String?) {}
