/*
 * Lets the room switch whether it takes PK invites. The switch starts from the controller's cached
 * PK config. Each change sends the new flag for the current room, and only a successful answer
 * that carries data replaces the cached config and posts a RoomUpdateEvent for other listeners. A
 * failure shows a toast and leaves the cache as it was.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import app.AppHolder
import app.ktv.event.RoomUpdateEvent
import bus.RxBus
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig
import io.reactivex.disposables.Disposable
import ktvapi.HttpClient
import rx.RxSchedulers

/**
 * The room PK's settings (the pager dialog's settings button): whether the room takes PK invites, from the room's PK
 * settings; a change is sent to the API and, once it answers, becomes the room's settings.
 */
class KtvRoomPkSettingsFragment : Fragment() {
    /**
     * Only the latest request is kept: a new toggle disposes the earlier one, and onDestroyView
     * disposes the last.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ktv_room_pk_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val accept = view.findViewById<CompoundButton>(R.id.room_pk_settings_accept)
        // A null config or a null flag reads as off; it is set before the listener, so this first
        // state sends no request.
        accept.isChecked = AppHolder.ktvController.pkConfig?.acceptPk == true
        accept.setOnCheckedChangeListener { _, checked ->
            request?.dispose()
            request = HttpClient.api.updateRoomPKConfig(KtvRoomPkConfig(AppHolder.currentRoomId, acceptPk = checked))
                .compose(RxSchedulers.ioToMain())
                .subscribe({ res ->
                    val config = res.data
                    if (res.isSuccess && config != null) {
                        // The server's returned config, not the local flag, becomes the cached
                        // one.
                        AppHolder.ktvController.pkConfig = config
                        RxBus.getInstance().post(RoomUpdateEvent())
                    } else {
                        ToastUtils.showShort(res.errorMsg)
                    }
                }, { ToastUtils.showShort(ErrorMapper.serverMessage(it) ?: it.message) })
        }
    }

    override fun onDestroyView() {
        // Disposing here means an answer arriving after the view is gone is not handled.
        request?.dispose()
        super.onDestroyView()
    }
}
