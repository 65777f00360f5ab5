package com.lorrenia.quasato.user.model

import com.lorrenia.quasato.user.UserManager

/** The current user's task guides under the name the chat presenter reads them by. */
typealias TaskGuidesBean = UserManager.TaskGuideModel
