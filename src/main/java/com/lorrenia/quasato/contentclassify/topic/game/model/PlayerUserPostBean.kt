/*
 * Bundles a topic id, images, introduction and PlayerTabConfig tabs for a player post; the tabs
 * key maps to the field named lables.
 */
package com.lorrenia.quasato.contentclassify.topic.game.model

import serialization.ConfigKey

data class PlayerUserPostBean(@ConfigKey("topic_id")
                              var topicId: Long?,
                              @ConfigKey("images")
                              var images: List<String>?,
                              @ConfigKey("tabs")
                              var lables: List<PlayerTabConfig.Tab>?,
                              @ConfigKey("introduce")
                              var introduce: String?
)
