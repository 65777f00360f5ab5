package com.lorrenia.quasato.test.develop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.test.develop.server.ApiService
import kotlinx.coroutines.launch
import logmodel.LogResult
import service.ServiceBuilder

/** The server log page's data: the client log lines the API keeps for a user over a time range. */
class ServerLogViewModel : ViewModel() {
    private val logs = MutableLiveData<LogResult?>()

    fun logs(): LiveData<LogResult?> = logs

    /** Asks for [userId]'s lines from [startTime] to [endTime] (ms); a failed request gives null. */
    fun query(userId: String, startTime: Long, endTime: Long) {
        viewModelScope.launch {
            logs.value = try {
                ServiceBuilder.Builder(App.INSTANCE).build(ApiService::class.java)
                    .loadReportList(userId.toLongOrNull() ?: 0L, startTime, endTime)
            } catch (e: Exception) {
                null
            }
        }
    }
}
