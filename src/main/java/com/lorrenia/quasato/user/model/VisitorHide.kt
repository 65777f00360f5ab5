package com.lorrenia.quasato.user.model

import json.FieldName

/**
 * Wraps one boolean hide flag, read from JSON key "hide".
 */
class VisitorHide (
    @FieldName("hide")
    @JvmField
    var hide: Boolean
) {
}
