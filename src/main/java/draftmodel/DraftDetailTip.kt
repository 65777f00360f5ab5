package draftmodel

/** The drafts list's tip row: its binder (DraftDetailTipBinder) shows a fixed text and reads nothing from it. */
class DraftDetailTip
