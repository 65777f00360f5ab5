package com.lorrenia.quasato.familylib.utils

/** The tail lights' common light (a label's icon and text) under the name the family rows import. */
typealias ButtonKeyOrBuilder = taillights.ButtonKeyOrBuilder
