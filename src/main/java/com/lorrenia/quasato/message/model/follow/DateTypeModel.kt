package com.lorrenia.quasato.message.model.follow

/** A date heading between the rows of a message list ("Today", "Earlier", ...). */
class DateTypeModel(@JvmField var typeName: String? = null)
