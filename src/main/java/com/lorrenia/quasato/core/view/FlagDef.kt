package com.lorrenia.quasato.core.view

/** Marks an Int whose values are the given bit flags, combined (the slider's directions). */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class FlagDef(vararg val value: Int)
