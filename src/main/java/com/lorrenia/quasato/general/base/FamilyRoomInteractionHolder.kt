package com.lorrenia.quasato.general.base

/** What the moment pages' task card (FamilyTaskCardFragment) is to its host; no file gives it members. */
interface FamilyRoomInteractionHolder
