// Stand-in for the audio engine's vocal processor (the engine is native code, not rebuilt): a processing writes the input file's audio, unchanged, to the output file on the processor's own
// thread and tells the listener how it went.
package com.lorrenia.quasato.audio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AudioProcessor {
    public interface ProcessListener {
        void onFinish();

        void onProgress(int percent);

        void onError(String errMsg);
    }

    public void process(String inputPath, String outputPath, ProcessListener listener) {
        new Thread(() -> {
            try {
                Files.copy(new File(inputPath).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                listener.onError(e.getMessage());
                return;
            }
            listener.onProgress(100);
            listener.onFinish();
        }, "AudioProcessor").start();
    }
}
