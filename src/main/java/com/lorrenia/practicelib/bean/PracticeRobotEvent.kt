package com.lorrenia.practicelib.bean

import serialization.ConfigKey

/** The robot actions the server sends for a scene, and the rooms a robot invites back to. */
data class PracticeRobotEvent(
        @ConfigKey("actions") val actions: List<PracticeActionBean>? = null,
        @ConfigKey("back_robots") val backRobots: List<BackPracticeRobotBean>? = null,
)
