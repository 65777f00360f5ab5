package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

@Keep
public interface IEnvNoiseStatusDetectCallBack {
    /**
     * UNKNOWN is not among the documented results. The other values rise from quiet to too loud.
     */
    int ENV_NOISE_STATUS_UNKNOWN = -1;
    int ENV_NOISE_STATUS_QUIET = 0;
    int ENV_NOISE_STATUS_NOISE_NORMAL = 1;
    int ENV_NOISE_STATUS_NOISE_TOO_LOUD = 2;
    /**
     * 环境检测结果回调
     * @param res 检测结果，可能为以下值
     *            {@link #ENV_NOISE_STATUS_QUIET} 环境安静
     *            {@link #ENV_NOISE_STATUS_NOISE_NORMAL} 环境吵闹
     *            {@link #ENV_NOISE_STATUS_NOISE_TOO_LOUD} 环境太吵
     */
    @Keep
    void onEnvNoiseStatusDetect(int res);
}
