package op

/** The buttons of a user's introduction card (menu.UserIntroInteraction) under the name the intro cells take it by. */
typealias BucketViewModel = menu.UserIntroInteraction
