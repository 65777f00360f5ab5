package com.lorrenia.quasato.shared.models.event

/** Posted once the user has set the account's security questions. */
class OnSetSecurityQuestionsSuccessEvent
