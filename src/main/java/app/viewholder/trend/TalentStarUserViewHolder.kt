package app.viewholder.trend

/** The talent star user row under the name the talent star adapter imports. */
typealias TalentStarUserViewHolder = com.lorrenia.quasato.newsing.holder.TalentStarUserHolder
