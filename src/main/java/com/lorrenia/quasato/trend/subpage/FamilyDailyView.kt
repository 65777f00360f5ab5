package com.lorrenia.quasato.trend.subpage

import com.lorrenia.quasato.general.base.PageView

/** The family daily reports page, as its presenter shows the pages to it. */
interface FamilyDailyView : PageView
