package com.lorrenia.quasato.general.base

/** The page loader under the name the music lists' loaders import (their fetch is its loadData). */
typealias PagedLoader<T> = PageDataSource<T>
