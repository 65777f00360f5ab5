// Stand-in for the video SDK's encoder callback (the SDK's encoder is native code, not rebuilt): gives
// the encoder the position (ms) to stamp a frame with.
package com.lorrenia.stvideosdk.core.encoder;

public interface EncoderCallback {
    long getPosition();
}
