/*
 * Re-exports the shared gradient text view type under this package's name.
 */
package com.lorrenia.common.view.shimmer

typealias LinearGradientTextView = com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
