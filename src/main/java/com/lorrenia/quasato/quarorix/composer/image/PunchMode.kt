package com.lorrenia.quasato.quarorix.composer.image

import androidx.annotation.IntDef

/** How a picture's background is made: 1 a colour gradient, 2 an image. */
@IntDef(1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class PunchMode
