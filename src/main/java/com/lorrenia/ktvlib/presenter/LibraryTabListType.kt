package com.lorrenia.ktvlib.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.feature.sing.bean.LibraryBean

/** The song library index's type, as the library tabs' cache keeps it. */
class LibraryTabListType : TypeToken<List<LibraryBean>>()
