/*
 * Holds an activity guide's text, button text, deeplink and image from JSON; every field defaults
 * to empty.
 */
package com.lorrenia.quasato.general.bean.tweet

import json.JsonKey

class ActivityGuide(@JsonKey("text") val text: String? = "",
                    @JsonKey("button_text") val buttonText: String? = "",
                    @JsonKey("deeplink") val deeplink: String? = "",
                    @JsonKey("image") val image: String? = "")
