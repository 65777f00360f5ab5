package shareguide

/** The share guide's switch under the name the repost detail page names it by. */
typealias ShareGuideConfig = ShareGuideSwitch
