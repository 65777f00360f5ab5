package com.lorrenia.quasato.general.view.guideview

/** A shown guide, as GuideBuilder.createGuide() makes it. */
typealias GuideView2 = Guide
