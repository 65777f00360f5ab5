/*
 * Holds the publish screen's state as fields: topic, topic id, cover image, preview image, and a
 * visibility flag. Only visible changes in response to the four event types on the default event
 * bus. observeEvents must be called before any of those events affect visible. Each subscription
 * is passed to addDispose. Each companion handler receives the view model explicitly and writes
 * only its visible value.
 */
package com.lorrenia.quasato.feature.publish.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import eventbus.EventBus
import events.HideLoadingEvent
import events.LoadingDismissedEvent
import events.ShowLoadingEvent
import events.VisibilityChangedEvent

class PublishViewModel : BaseViewModel() {
    val visible = MutableLiveData<Boolean>()

    /**
     * topic is a plain field, so observers are not notified when it changes. topicId is the
     * observable id.
     */
    var topic: TopicModel? = null
    val topicId = MutableLiveData<String>()

    val coverImage = MutableLiveData<PublishImageModel>()

    val previewImage = MutableLiveData<PublishImageModel>()

    companion object {
        private fun onShowLoading(viewModel: PublishViewModel, event: ShowLoadingEvent) {
            // A ShowLoadingEvent with isShow false leaves visible unchanged rather than setting it
            // false.
            if (event.isShow) {
                viewModel.visible.value = true
            }
        }

        private fun onHideLoading(viewModel: PublishViewModel, event: HideLoadingEvent) {
            viewModel.visible.value = false
        }

        private fun onLoadingDismissed(
            viewModel: PublishViewModel,
            event: LoadingDismissedEvent
        ) {
            viewModel.visible.value = false
        }

        private fun onVisibilityChanged(
            viewModel: PublishViewModel,
            event: VisibilityChangedEvent
        ) {
            viewModel.visible.value = event.isHide
        }
    }

    /**
     * Handlers assign LiveData.value, which must happen on the main thread. No scheduler is
     * applied here, so events must arrive on the main thread.
     */
    private fun subscribeEvents() {
        addDispose(
            EventBus.getDefault().toObservable(ShowLoadingEvent::class.java)
                .subscribe { onShowLoading(this, it) }
        )
        addDispose(
            EventBus.getDefault().toObservable(HideLoadingEvent::class.java)
                .subscribe { onHideLoading(this, it) }
        )
        addDispose(
            EventBus.getDefault().toObservable(LoadingDismissedEvent::class.java)
                .subscribe { onLoadingDismissed(this, it) }
        )
        addDispose(
            EventBus.getDefault().toObservable(VisibilityChangedEvent::class.java)
                .subscribe { onVisibilityChanged(this, it) }
        )
    }

    /**
     * Each call adds four more subscriptions. Calling it twice makes every event update visible
     * twice.
     */
    fun observeEvents() {
        subscribeEvents()
    }
}
