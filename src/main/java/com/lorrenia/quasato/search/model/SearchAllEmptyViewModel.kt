package com.lorrenia.quasato.search.model

/** The row that tells a search found nothing; it carries no data. */
class SearchAllEmptyViewModel
