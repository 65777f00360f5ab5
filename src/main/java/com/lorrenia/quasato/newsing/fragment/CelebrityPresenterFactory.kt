/*
 * Creates a new ReviewCardTracker tagged "celebrity_page" on each call, which the celebrity
 * fragment invokes once, lazily.
 */
package com.lorrenia.quasato.newsing.fragment

import com.lorrenia.quasato.newsing.component.ReviewCardTracker

object CelebrityPresenterFactory : () -> ReviewCardTracker {
    override fun invoke(): ReviewCardTracker {
        return ReviewCardTracker("celebrity_page")
    }
}
