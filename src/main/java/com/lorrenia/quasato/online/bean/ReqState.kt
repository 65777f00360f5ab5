package com.lorrenia.quasato.online.bean

import androidx.annotation.Keep

@Keep
enum class ReqState {
    LOADING,//加载中
    SUCCESS,//加载成功
    FAIL,//加载失败
    EMPTY,//为空
    LOADING_MORE//加载更多
}
