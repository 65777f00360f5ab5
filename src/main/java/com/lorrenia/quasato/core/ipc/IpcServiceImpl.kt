/*
 * Implements the remote service stub by passing listener registration to IpcManager's listener
 * registry and routing each request to the component that IpcManager.findComponent returns for its
 * type. When no component matches, the sync path returns a failed response and the async path
 * reports that failure through the callback, so the caller always gets an answer instead of an
 * exception.
 */
package com.lorrenia.quasato.core.ipc

import android.os.RemoteException
import ipcbridge.IpcCallback
import ipcbridge.IpcListener
import ipcbridge.IpcManager
import ipcbridge.IpcServiceApi

internal class IpcServiceImpl internal constructor() : IpcServiceApi.IpcServiceStub() {

    @Throws(RemoteException::class)
    override fun registerListener(listener: IpcListener) {
        IpcManager.getListenerRegistry().register(listener)
    }

    @Throws(RemoteException::class)
    override fun unregisterListener(listener: IpcListener) {
        IpcManager.getListenerRegistry().unregister(listener)
    }

    @Throws(RemoteException::class)
    override fun dispatchSync(req: IpcRequest): IpcResponse {
        val component = IpcManager.findComponent(req.type)
        if (component == null) {
            val response = IpcResponse.createFailedRsp("can't find match IpcComponent of type ${req.type}")
            return response
        }

        return component.handleSync(req)
    }

    @Throws(RemoteException::class)
    override fun dispatchAsync(req: IpcRequest, callback: IpcCallback) {
        val component = IpcManager.findComponent(req.type)
        if (component == null) {
            // The async failure goes through the callback, and the method returns right away so
            // handleAsync is never reached.
            callback.onResponse(IpcResponse.createFailedRsp("can't find match IpcComponent of type ${req.type}"))
            return
        }
        component.handleAsync(req, callback)
    }
}
