/*
 * Supplies the reflected LiveDataBean.LiveData type that LiveCategoryCache passes when reading.
 */
package com.lorrenia.livelib.hall

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.general.bean.LiveDataBean

class CacheTypeToken : TypeToken<LiveDataBean.LiveData>()
