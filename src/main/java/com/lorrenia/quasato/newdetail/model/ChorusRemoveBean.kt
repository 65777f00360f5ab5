/*
 * Response built on BaseResponseBean that carries a list of ChorusUserBean entries under the
 * "items" key.
 */
package com.lorrenia.quasato.newdetail.model

import com.lorrenia.quasato.core.network.model.BaseResponseBean
import json.SerializedName

/**
 * Description : 重新演唱更换成员 数据
 */
class ChorusRemoveBean : BaseResponseBean() {

    @SerializedName("items")
    var items : ArrayList<ChorusUserBean>? = null
}
