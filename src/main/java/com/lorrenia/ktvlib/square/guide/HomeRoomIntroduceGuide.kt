package com.lorrenia.ktvlib.square.guide

/** The party square's room introduction guide: GuideHelper's home introduce guide. */
typealias HomeRoomIntroduceGuide = GuideHelper
