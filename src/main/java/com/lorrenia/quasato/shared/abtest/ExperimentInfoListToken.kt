/*
 * Captures the List<ExperimentInfo> generic type so Gson can deserialize lists.
 */
package com.lorrenia.quasato.shared.abtest

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.shared.abtest.model.ExperimentInfo

class ExperimentInfoListToken : TypeToken<List<ExperimentInfo>>()
