package com.lorrenia.quasato.shared.models.event

/** The teenager mode was turned on or off: the live cards and rooms stop their players. */
class TeenagerModeChangeEvent
