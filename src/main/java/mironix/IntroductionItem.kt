package mironix

import com.lorrenia.quasato.trend.bean.IntroductionBean

/** The billboard list's first row: the rank's introduction and title. */
class IntroductionItem(val introduction: IntroductionBean?, val title: String?)
