/*
 * Sets the publish button's selected state from two conditions: a non-empty title, observed on
 * channel 2, and network availability, read once and then updated by EventBus events. A click on a
 * selected button posts event 5. Otherwise the click shows a toast that explains why publishing is
 * blocked. The network subscription is held in disposables and disposed in onDestroy.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cf0.PublishEditBinding
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import r71.CompositeDisposable
import ra0.EventBus
import network.connectivity.NetworkAvailableEvent as NetworkStateEvent

class PublishDelegate(
    private val context: Context,
    private val binding: PublishEditBinding,
    delegateManager:  DelegateManager,
) :  BaseDelegate( delegateManager, PublishDelegate ) {

    private var disposables = CompositeDisposable()

    /**
     * Both flags start true, so the button stays unselected until both conditions are known to
     * pass.
     */
    private var titleEmpty = true
    private var offline = true

    init {
        binding.publishButton.isSelected = false
        // A null title gives false here, so it counts as non-empty.
        observeData(2){ treeChanged: String?->
            titleEmpty = treeChanged?.isEmpty() == true
            updateButtonState()
        }
        binding.publishButton.setOnClickListener {
            if (binding.publishButton.isSelected) {
                postEvent(5)
            } else {
                // The offline message takes priority over the empty-title message.
                if (offline) {
                    ToastUtils.showToast(R.string.QL)
                } else if (titleEmpty) {
                    ToastUtils.showToast(R.string.tZ)
                }
            }

        }
        // The network is checked synchronously so the button is correct before the first network
        // event arrives.
        offline = !NetworkUtils.isNetworkAvailable(context)
        updateButtonState()
        disposables.add(
            EventBus.getDefault().ofType(NetworkStateEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    offline = !it.connected
                    updateButtonState()
                }
        )
    }

    private fun updateButtonState() {
        if (!titleEmpty && !offline) {
            binding.publishButton.isSelected = true
        } else {
            binding.publishButton.isSelected = false
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }
    companion object : DelegateManager.DelegateKey<PublishDelegate>
}
