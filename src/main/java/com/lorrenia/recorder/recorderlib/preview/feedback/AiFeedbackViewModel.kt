package com.lorrenia.recorder.recorderlib.preview.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.toolkit.App
import kotlinx.coroutines.launch
import service.ServiceBuilder

/**
 * The AI tuner's feedback (AiDelegate): the feedback the server asks for ([ApiService.getFeedBackOptions]) and the
 * answers sent back ([ApiService.submitFeedBack]); a submit with an option that fails is told (toast).
 */
class AiFeedbackViewModel : ViewModel() {
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val feedback = MutableLiveData<AiFeedback>()
    private val toast = MutableLiveData<Boolean>()

    fun feedbackLiveData(): LiveData<AiFeedback> = feedback

    fun toastLiveData(): LiveData<Boolean> = toast

    fun fetchFeedback() {
        viewModelScope.launch {
            runCatching { api.getFeedBackOptions() }.onSuccess { feedback.value = it }
        }
    }

    fun submit(body: Map<String, Any?>) {
        viewModelScope.launch {
            runCatching { api.submitFeedBack(body.filterValues { it != null }.mapValues { it.value!! }) }
        }
    }

    fun submitWithOption(body: Map<String, Any?>) {
        viewModelScope.launch {
            runCatching { api.submitFeedBack(body.filterValues { it != null }.mapValues { it.value!! }) }
                .onFailure { toast.value = true }
        }
    }
}
