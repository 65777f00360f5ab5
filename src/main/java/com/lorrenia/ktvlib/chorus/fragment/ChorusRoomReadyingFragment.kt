/*
 * Shows the user from a sing-confirm notification in the chorus room by observing the room
 * notifications of ChorusRoomViewModel. When a ChorusSingConfirmNotify carries user info, it fills
 * in the avatar, the nickname and the tail lights. The binding is created in onCreateView, the
 * click and the observer are set up in onViewCreated, and both are released in onDestroyView. The
 * view is therefore updated only between those calls.
 */
package com.lorrenia.ktvlib.chorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.chorus.bean.BaseChorusRoomNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingConfirmNotify
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.utils.AvatarLoader
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import binding.ChorusReadyingBinding
import locator.ServiceLocator

class ChorusRoomReadyingFragment : PartyBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every access goes through ?., so a
     * notification after teardown does nothing.
     */
    private var binding: ChorusReadyingBinding? = null
    private val viewModel = ServiceLocator.getViewModel(ChorusRoomViewModel::class.java)

    /**
     * Kept as a field so the same instance can be removed in onDestroyView.
     */
    private val notifyObserver = Observer<BaseChorusRoomNotify> {
        onNotifyChanged(it)
    }

    private fun onNotifyChanged(notify: BaseChorusRoomNotify?) {
        // Null and other notification types are ignored, and a sing-confirm notification without
        // userInfo leaves the view unchanged.
        when (notify) {
            is ChorusSingConfirmNotify -> {
                notify.userInfo?.let {
                    showUserInfo(it)
                }
            }
            else -> {
            }
        }
    }

    private fun setupAvatarClick() {
        binding?.avatarClick?.onClick {
            // Sends message code 860002 with no payload through the base fragment's sendMessage.
            sendMessage(860002, null)
        }
    }

    private fun observeNotify() {
        viewModel.getRoomNotify().observe(viewLifecycleOwner, notifyObserver)
    }

    private fun showUserInfo(info: UserInfo) {
        AvatarLoader.load(binding?.avatarImage, info)
        binding?.nickName?.text = info.nickName
        binding?.tailLight?.setTailLights(TailLightUtils.getTailLights(info))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ChorusReadyingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer is removed before the binding is cleared.
        viewModel.getRoomNotify().removeObserver(notifyObserver)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAvatarClick()
        // Observing starts only after the click handler is attached to the new binding.
        observeNotify()
    }
}
