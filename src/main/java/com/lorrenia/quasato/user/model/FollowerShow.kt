/*
 * Wraps one mutable flag that is read from the JSON key show and exposed as a Java field.
 */
package com.lorrenia.quasato.user.model

import json.SerializedName

class FollowerShow(@JvmField @SerializedName("show")  var show :Boolean){}
