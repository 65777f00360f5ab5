package com.lorrenia.ktvlib.utils

import android.os.Looper
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer
import java.io.File

/**
 * The room audio the voice engine dumped into the user's dump folder (the folder the room's view model hands the engine)
 * is zipped and put at the link the server gives for it (AudioDumpUploader.uploadIfPending); afterwards the folder is
 * emptied for the next room. Its own sandbox (the instrumented package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class AudioDumpUploaderTest {

    @After
    fun stop() {
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun theRoomsAudioDumpsGoToTheUploadLink() {
        val base = ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "58" })
        ApiServer.answer("GET", "/log/upload-url", 200, "{\"upload_url\":\"$base/files/dump-58.zip\"}")
        val dumps = File(AudioDumpUploader.getDumpDirPath())
        dumps.mkdirs()
        File(dumps, "voice.pcm").writeText("dumped audio")
        val zip = File(dumps.parentFile, "audio_dump.zip")

        AudioDumpUploader.uploadIfPending()
        // the wipe empties the folder, removes it and the zip, then makes the folder again: done once it stands empty without the zip
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ApiServer.lastTo("/files/dump-58.zip") != null && !zip.exists() && dumps.list()?.isEmpty() == true) break
            Thread.sleep(10)
        }

        val put = ApiServer.lastTo("/files/dump-58.zip")!!
        assertEquals("PUT", put.method)
        assertTrue("a zip", put.body.startsWith("PK"))
        assertTrue("holding the dump", put.body.contains("58/voice.pcm"))
        assertTrue(ApiServer.lastTo("/log/upload-url")!!.query!!.contains("file_name=58_"))
        assertEquals(0, dumps.list()!!.size)
    }
}
