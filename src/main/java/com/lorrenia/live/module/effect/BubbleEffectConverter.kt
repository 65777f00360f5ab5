package com.lorrenia.live.module.effect

/** The effect files' helper under the name the live chat's normal row uses. */
typealias BubbleEffectConverter = EffectResources
