/*
 * Keeps the complete generic type CollectionModel<GroupTplBean> for Gson, which would otherwise
 * lose it to erasure.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.general.base.CollectionModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean

class CacheGroupDataType : TypeToken<CollectionModel<GroupTplBean>>()
