/*
 * Gson type token that keeps the ArrayList<MainTabBean> element type available at runtime despite
 * generic erasure.
 */
package com.lorrenia.quasato.main

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.bean.MainTabBean

class LocalMainTabListType : TypeToken<ArrayList<MainTabBean>>()
