package com.lorrenia.quasato.shared.models.event

/** Posted once the user has passed an identity check (the security question or another way). */
class OnValidateSecuritySuccessEvent
