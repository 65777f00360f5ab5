/*
 * Passed as the item background listener and adds no behaviour of its own.
 */
package com.lorrenia.quasato.trend.stagger

import itembackground.ItemBackgroundConfig

internal class PlaceholderCallback : ItemBackgroundConfig.ItemBinderListener
