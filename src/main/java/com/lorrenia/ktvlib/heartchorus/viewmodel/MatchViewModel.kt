package com.lorrenia.ktvlib.heartchorus.viewmodel

/**
 * The match page's matching state under the name its start and matching views take it by: the page's own view model
 * (the same instance, from the page's view model store), whose match they follow and cancel.
 */
typealias MatchViewModel = HeartbeatChorusViewModel
