package com.lorrenia.quasato.general.view.taillight

/** The native tail-light (name badge) configuration of ConfigBean; no caller reads a field of it. */
class TailLightConfig
