/*
 * Wraps one mutable hide flag; unlike the models beside it, it is not Parcelable.
 */
package com.lorrenia.quasato.user.model

import he.c_2

class IntimacyHide(@JvmField @c_2("hide") var hide: Boolean)
