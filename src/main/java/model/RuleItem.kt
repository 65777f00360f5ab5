package model

import com.lorrenia.quasato.trend.bean.IntroductionBean

/** The rule row of a billboard list: its title and the rules its help icon shows. */
class RuleItem(var rule: IntroductionBean?, var title: String?)
