package com.lorrenia.ktvlib.magicstage.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The magic stage's singer (one for the app, from ServiceLocator). No file holds it: written from its users' calls; so
 * far the pendant page's, the test score that a developer's build sets for each sung line.
 */
class MagicStageSingerViewModel : ViewModel() {

    /** A developer's fixed score for each sung line, used while [testEnable] is on. */
    class TestScoreConfig {
        var testScore = 0
        var testEnable = false
    }

    private val testScoreConfig = TestScoreConfig()

    fun getTestScoreConfig(): TestScoreConfig = testScoreConfig
}
