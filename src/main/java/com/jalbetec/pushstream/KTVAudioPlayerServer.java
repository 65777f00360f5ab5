/*
 * Holds a native player handle created in the constructor and passes it to native calls that
 * initialise, stop and destroy the player. initPlayer turns a nonzero native result into an
 * exception.
 */
package com.jalbetec.pushstream;

import com.lorrenia.quasato.audio.exception.SMIllegalArgumentException;

public class KTVAudioPlayerServer {
    /**
     * Set once in the constructor and then passed to every native call.
     */
    private long m_instanceHandle;

    public KTVAudioPlayerServer() {
        m_instanceHandle = nativeCreateInstance();
    }

    private native long nativeCreateInstance();

    public long getInstanceHandle() {
        return m_instanceHandle;
    }

    public void initPlayer(long m_sessionHandle, int iPort, int iMaxConnNum, int maxQnum, double vol) throws SMIllegalArgumentException {
        int initRet = nativeIntPlayer(m_instanceHandle, m_sessionHandle, iPort, iMaxConnNum, maxQnum, vol);
        // 初始化失败，抛出对应的异常
        if (initRet != 0) {
            // The native error code goes into the exception, so callers can tell which failure
            // happened.
            throw new SMIllegalArgumentException(initRet, "Init AudioServer's params are illegal!");
        }
    }

    private native void nativeDestroy(long id);

    private native int nativeIntPlayer(long id, long sessionHandle, int port, int iMaxConn, int maxQnum, double vol);

    private native void nativeStop(long id);

    public void destroy() {
        nativeDestroy(m_instanceHandle);
    }

    public void stopPlayer() {
        nativeStop(m_instanceHandle);
    }
}
