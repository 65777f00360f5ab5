package com.lorrenia.quasato.shared.abtest

/** The A/B tests the user is in, under the name these importers use. */
typealias AbTestManager = abtest.AbTestManager
