// Stand-in for the audio engine's accompaniment server (the engine is native code, not rebuilt): an
// AudioServer of the given type that also keeps which of recording and playback are on.
package com.lorrenia.quasato.audio.server;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.SMAudioInfo;
import com.lorrenia.quasato.audio.parms.SMAudioServerParam;
import com.lorrenia.quasato.audio.parms.SMSourceParam;

import java.util.ArrayList;
import java.util.List;

public class BgmServer extends AudioServer {
    private final SMAudioServerParam.ServerType type;
    private boolean recordOn = true;
    private boolean playOn = true;

    public BgmServer(SMAudioServerParam.ServerType type) {
        this.type = type;
    }

    public List<SMAudioInfo> getBgmSourceInfos(List<SMSourceParam> sourceParams) throws SMAudioException {
        List<SMAudioInfo> infos = new ArrayList<>();
        for (SMSourceParam param : sourceParams) {
            infos.add(readSourceInfo(param));
        }
        return infos;
    }

    public void seek(long fixedVolumePos, long avSyncPos) throws SMAudioException {
        seekTo(fixedVolumePos, avSyncPos);
    }

    public synchronized void enableRecorderPlayer(boolean onRecord, boolean onPlay) throws SMAudioException {
        checkNotReleased();
        recordOn = onRecord;
        playOn = onPlay;
    }
}
