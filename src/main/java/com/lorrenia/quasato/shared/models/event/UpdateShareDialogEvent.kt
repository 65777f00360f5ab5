package com.lorrenia.quasato.shared.models.event

/** Posted when a share view's friend row has been filled, so the dialog holding it can lay itself out again. */
class UpdateShareDialogEvent
