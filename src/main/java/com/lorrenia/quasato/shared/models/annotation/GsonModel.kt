package com.lorrenia.quasato.shared.models.annotation

/** Marks a model that Gson reads and writes (its fields keep their names). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GsonModel
