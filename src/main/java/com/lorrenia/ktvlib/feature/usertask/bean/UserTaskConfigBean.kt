package com.lorrenia.ktvlib.feature.usertask.bean

/** The room user-task configuration the server answers. */
class UserTaskConfigBean
