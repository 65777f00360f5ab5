package com.lorrenia.practicelib.bean

import serialization.ConfigKey

/** The practice robots of a scene: who they are, what they do on each action, the first visit's guide. */
data class PracticeRobotConfig(
        @ConfigKey("roles") val robots: List<PracticeRobotBean>? = null,
        @ConfigKey("actions") val actions: List<PracticeActionBean>? = null,
        @ConfigKey("first_visit_guide") val firstVisitGuide: PracticeFirstVisitGuide? = null,
)
