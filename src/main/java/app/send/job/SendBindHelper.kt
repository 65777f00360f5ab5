/*
 * Starts the send service and binds to it, keeping the binder the service returns so that
 * dispatchJob can hand jobs to it. One ServiceConnection is created on the first bind and reused
 * for every later bind and unbind. Its callbacks store the binder when the service connects and
 * clear it when it disconnects. Until a connection is made, or after it drops, dispatchJob returns
 * false without doing anything.
 */
package app.send.job

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.lorrenia.quasato.general.publish.SendService
import sendjob.SendJob

/**
 * SendBindHelper
 * 连接发布服务
 */
object SendBindHelper {
    private const val TAG = "SendBindHelper"
    private var sendService: SendService.SendBinder? = null
    private var connection: ServiceConnection? = null

    private fun startService(context: Context) {
        try {
            val service = Intent(context, SendService::class.java)
            context.startService(service)
        } catch (e: Exception) {
            Log.e(TAG, "unbind error", e)
        }
    }

    /**
     * 启动发布服务
     */
    fun bindService(context: Context) {
        // The service is started as well as bound. If starting fails, the exception is logged and
        // binding still goes ahead.
        startService(context)
        //初始化与服务连接进程的连接对象
        if (null == connection) {
            // Reusing one connection object lets unbindService pass the same instance that was
            // bound.
            connection = SendConnection()
        }
        val intent = Intent(context, SendService::class.java)
        //绑定发布服务
        try {
            connection?.run {
                // BIND_AUTO_CREATE creates the service if needed. The binder does not come from
                // this call; it arrives later through SendConnection.
                context.bindService(
                    intent,
                    this,
                    Context.BIND_AUTO_CREATE
                )
            }

        } catch (e: Exception) {
            Log.e(TAG, "bind error", e)
        }
    }


    fun dispatchJob(job: SendJob): Boolean {
        // Returns false while no binder is stored.
        return this.sendService?.dispatch(job) ?: false
    }

    @JvmStatic
    fun setSendService(sendService: SendService.SendBinder?) {
        this.sendService = sendService
    }


    /**
     * 解绑服务
     */
    fun unbindService(context: Context) {
        // Does nothing if bindService was never called. An exception from unbinding is logged
        // instead of thrown.
        connection?.run {
            try {
                context.unbindService(this)
            } catch (e: Exception) {
                Log.e(TAG, "unbind error", e)
            }
        }
    }

    /**
     * 发布服务连接
     * 連接對象
     */
    private class SendConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast expects the service to return a SendService.SendBinder; any other binder
            // type throws ClassCastException.
            setSendService(service as SendService.SendBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            setSendService(null)
        }
    }
}
