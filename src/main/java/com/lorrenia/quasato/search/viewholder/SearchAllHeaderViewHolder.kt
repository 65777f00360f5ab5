package com.lorrenia.quasato.search.viewholder

/** The all-results list's section header: SearchHeaderViewHolder under the name the header binder imports. */
typealias SearchAllHeaderViewHolder = SearchHeaderViewHolder
