/*
 * Declares the list-item listener used in TopicStaggerFragment's item background config.
 */
package com.lorrenia.quasato.trend.stagger

import itembackground.ItemBackgroundConfig

internal class TopicStaggerSpanLookup : ItemBackgroundConfig.ItemBinderListener
