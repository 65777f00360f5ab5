package mironix

/** The billboard list's first row, the rank's introduction and title: the rule row its tabs register. */
typealias IntroductionItem = model.RuleItem
