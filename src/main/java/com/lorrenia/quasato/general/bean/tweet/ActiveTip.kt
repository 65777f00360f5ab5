/*
 * Holds an activity tip's logo, title, description and button text from JSON; every field defaults
 * to empty.
 */
package com.lorrenia.quasato.general.bean.tweet

import json.JsonKey

class ActiveTip(@JsonKey("active_logo") val activeLogo: String? = "",
                @JsonKey("title") val title: String? = "",
                @JsonKey("active_desc") val activeDesc: String? = "",
                @JsonKey("button_text") val buttonText: String? = "")
