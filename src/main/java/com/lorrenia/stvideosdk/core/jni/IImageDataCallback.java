/*
 * Callback interface that parses an image by path and then exposes its pixel buffer, width and
 * height.
 */
package com.lorrenia.stvideosdk.core.jni;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public interface IImageDataCallback {
    @Keep
    boolean parseImageData(String imagePath);

    @Keep
    ByteBuffer getImageDataBuffer();
    @Keep
    int getWidth();
    @Keep
    int getHeight();
}
