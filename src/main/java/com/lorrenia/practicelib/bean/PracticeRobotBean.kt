package com.lorrenia.practicelib.bean

import serialization.ConfigKey

/**
 * One practice robot; PracticeActionBean.robotKey names it by key.
 */
data class PracticeRobotBean(
        @ConfigKey("role_key") val key: String? = null,
)
