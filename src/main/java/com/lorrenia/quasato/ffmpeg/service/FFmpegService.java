/*
 * Exposes an AIDL binder that runs FFmpeg commands off the caller's thread: each binder call posts
 * a message to a CommandHandler on a dedicated HandlerThread, which runs commands one at a time
 * through FFmpegCmdJNI and reports completion to the registered log callback. init must be called
 * first, since it starts the thread and creates the handler every other method uses. onBind also
 * hands the service context to STStreamProtocolFactory.
 */
package com.lorrenia.quasato.ffmpeg.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.ffmpeg.FFmpegCmdJNI;
import com.lorrenia.quasato.ffmpeg.protocols.STStreamProtocolFactory;
import com.lorrenia.quasato.mediacore.IFFmpegCmdAidlInterface;
import com.lorrenia.quasato.mediacore.IFFmpegLogcatCallback;

public class FFmpegService extends Service {

    private IFFmpegCmdAidlInterface.Stub stub = new IFFmpegCmdAidlInterface.Stub() {

        // Started in init; a HandlerThread cannot be started twice, so a second init call throws.
        private HandlerThread thread = new HandlerThread("FFmpegService");
        private CommandHandler handler;

        @Override
        public void init() {
            thread.start();
            handler = new CommandHandler(thread.getLooper());
        }

        @Override
        public boolean exeCmd(String cmd) {
            // Returns true once the command is queued; the real outcome arrives later through the
            // callback's complete.
            handler.sendMessage(handler.obtainMessage(1, cmd));
            return true;
        }

        @Override
        public void release() {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void registerCallback(IFFmpegLogcatCallback callback) throws RemoteException {
            // The callback is set directly on the calling binder thread, while clearing it goes
            // through the queue and so waits behind pending commands.
            handler.setCallback(callback);
        }

        @Override
        public void unRegisterCallback() throws RemoteException {
            handler.sendEmptyMessage(4);
        }
    };

    static class CommandHandler extends Handler {

        private IFFmpegLogcatCallback callback;

        public void setCallback(IFFmpegLogcatCallback callback) throws RemoteException {
            this.callback = callback;
        }


        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String cmd = (String) msg.obj;
                    // Blocks the handler thread until the command ends; a result of 0 is reported
                    // as success.
                    int result = FFmpegCmdJNI.getInstance().exeCmd(cmd, callback);
                    IFFmpegLogcatCallback current = callback;
                    if (current != null) {
                        try {
                            current.complete(result == 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no callback registered, the native side is released right after the
                        // command.
                        FFmpegCmdJNI.getInstance().release();
                    }
                    break;

                case 2:
                    FFmpegCmdJNI.getInstance().release();
                    break;
                case 4:
                    callback = null;
                    FFmpegCmdJNI.getInstance().clearCallback();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        STStreamProtocolFactory.setAppContext(this);
        return stub;
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        // Stops the service when the system reports its foreground-service time limit has run out.
        stopSelf();
    }
}
