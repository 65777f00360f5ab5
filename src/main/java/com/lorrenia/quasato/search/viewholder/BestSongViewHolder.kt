package com.lorrenia.quasato.search.viewholder

/** A song row of the search results (the best match's too): SearchSongViewHolder under the name the song binders import. */
typealias BestSongViewHolder = SearchSongViewHolder
