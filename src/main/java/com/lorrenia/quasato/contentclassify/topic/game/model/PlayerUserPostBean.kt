package com.lorrenia.quasato.contentclassify.topic.game.model

import serialization.ConfigKey

/**
 * lables maps to the "tabs" key and reuses PlayerTabConfig.Tab, so posted tab selections keep that
 * shape.
 */
data class PlayerUserPostBean(@ConfigKey("topic_id")
                              var topicId: Int?,
                              @ConfigKey("images")
                              var images: MutableList<String>?,
                              @ConfigKey("tabs")
                              var lables: MutableList<PlayerTabConfig.Tab>?,
                              @ConfigKey("introduce")
                              var introduce: String?
)
