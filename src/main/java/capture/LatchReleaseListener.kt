/*
 * Bridges EffectConfig to a CountDownLatch: each onFinish counts it down once; frames are ignored.
 */
package capture

import effect.EffectConfig

import java.util.concurrent.CountDownLatch

class LatchReleaseListener(private val latch: CountDownLatch) : EffectConfig {

    override fun onFinish() {
        latch.countDown()
    }

    override fun onFrame(frame: Any?, width: Int, height: Int) {
    }
}
