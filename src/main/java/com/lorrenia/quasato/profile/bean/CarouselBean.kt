package com.lorrenia.quasato.profile.bean

/** The same class as CarouselBean of com.lorrenia.quasato.shared.models.bean, under the package these importers name. */
typealias CarouselBean = com.lorrenia.quasato.shared.models.bean.CarouselBean
