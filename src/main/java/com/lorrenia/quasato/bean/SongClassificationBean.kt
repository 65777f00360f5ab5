package com.lorrenia.quasato.bean

/** One song classification of the sing home's selection module (its fields are read by no page yet). */
class SongClassificationBean
