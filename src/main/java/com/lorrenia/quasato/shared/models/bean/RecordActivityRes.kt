/*
 * Defines the placeholder token that marks a highlight position inside text.
 */
package com.lorrenia.quasato.shared.models.bean

const val HIGH_LIGHT_PLACE = "{highlight}"
