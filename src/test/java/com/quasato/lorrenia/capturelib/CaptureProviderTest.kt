/*
 * Works with the capture service that ARouter's path lookup returns, in one test that runs as a
 * sequence. A capture is saved, checked with hasSeldaZa, loaded back, composed with a progress
 * listener, and checked again once the compose is done. A second capture that has no recorded
 * file, and an id that no save returned, cover the failure side.
 */
package com.quasato.lorrenia.capturelib

import callback.ComposeProgressListener
import com.alibaba.android.arouter.launcher.ARouter
import com.quasato.lorrenia.capturefacade.ICaptureService
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The capture module's service (`/capture/provider`, looked up as ARouter finds it): a kept capture is a draft until it
 * is composed; a composing that fails keeps it a draft.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureProviderTest {

    @Test
    fun aKeptCaptureStaysADraftUntilItsVideoIsComposed() {
        val service = ARouter.getInstance().build("/capture/provider").navigation() as ICaptureService
        // The folder must exist before the recorded file is written into it.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "capture4406").apply { mkdirs() }
        val recorded = File(dir, "origin.mp4").apply { writeText("frames") }
        val capture = CaptureInfo(dir.path).apply { videoInfo.originVideoOutputFilePath = recorded.path }
        // !! turns a null id into a failure right at the save.
        val id = service.saveCaptureInfo(capture, null)!!
        assertTrue(service.hasSeldaZa(id))
        assertEquals(recorded.path, service.loadCaptureInfo(id)!!.videoInfo.originVideoOutputFilePath)

        val seen = mutableListOf<Float>()
        val result = service.synthesizeDraft(id, object : ComposeProgressListener {
            override fun onProgress(progress: Float) {
                seen.add(progress)
            }
        })

        assertTrue(result.isSuccess)
        assertEquals("frames", File(result.outPutPath).readText())
        // The listener sees only the start and end values, with no steps between them.
        assertEquals(listOf(0f, 1f), seen)
        assertFalse("a composed capture is no draft", service.hasSeldaZa(id))

        // This capture's folder is never created and no origin video path is set, so composing it
        // has no video to read.
        val unrecorded = service.saveCaptureInfo(CaptureInfo(File(dir, "none").path), null)!!
        assertFalse(service.synthesizeDraft(unrecorded, null).isSuccess)
        assertTrue("a failed composing keeps the draft", service.hasSeldaZa(unrecorded))
        // -1 is an id that no save returned; a null listener is accepted.
        assertFalse(service.synthesizeDraft(-1L, null).isSuccess)
    }
}
