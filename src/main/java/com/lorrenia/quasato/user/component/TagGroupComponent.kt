package com.lorrenia.quasato.user.component

import com.lorrenia.quasato.user.interest.InterestRepository

/** The interest page's tag groups (its list's rows are the page's, out of the build). */
class TagGroupComponent {
    /** One group of tags: its [title], [icon] and [tags]. */
    class TagGroupItem(val title: String, val icon: String, val tags: List<InterestRepository.TagModel>)
}
