package com.lorrenia.live.module.effect

/** The effect files' helper under the name the chat bubble container uses. */
typealias AtUserModel = EffectResources
