package com.lorrenia.quasato.shared.publish.utils

import com.lorrenia.baserecord.model.RalviRaInfo
import lyriclayer.ButtonKeyOrBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The publish page's default song template (template 0, as the template view loads it): unpacked from the app's assets
 * into the take's folder and laid out for the take, its lyric layer shows the take's lyric lines within its cut, each
 * with the singer the take's player list gives it by its place in the whole lyric, from the cut's start.
 */
@RunWith(RobolectricTestRunner::class)
class PublishTemplateUtilsTest {

    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun theDefaultTemplateShowsTheTakesLyricWithinItsCutWithEachLinesSinger() {
        val lyric = dir.newFile("lyric.json").apply {
            writeText("""{"lyric":[${listOf(0, 4000, 8000, 12000).joinToString(",") { start ->
                """{"start":$start,"length":3000,"line":[{"start":$start,"length":3000,"text":"line$start"}]}"""
            }}]}""")
        }
        val take = RalviRaInfo(filesDir = dir.root.absolutePath).apply {
            lyricInfo.lyricPath = lyric.absolutePath
            cutStartTime = 3000
            cutEndTime = 9000
            playerList = "[1,2,1,3]"
        }

        val (template, message) = PublishTemplateUtils.loadDefaultTemplate(take.filesDir!!)
        assertEquals("success", message)
        val info = PublishTemplateUtils.buildSongTemplateInfo(template, take, 60_000L)
        assertNotNull(info)
        val layouts = PublishTemplateUtils.buildPagLayouts(info!!, take)!!

        assertEquals(2, layouts.size)
        assertTrue(layouts.all { File(it.pagFile.path).parentFile!!.path.startsWith(dir.root.path + "/template_pag") })
        val lyricLayer = layouts[1].replacements[0] as ButtonKeyOrBuilder
        assertEquals(listOf(4000, 8000), lyricLayer.lines.map { it.start })
        assertEquals(listOf(2, 1), lyricLayer.lines.map { it.player })
        assertEquals(3000L, lyricLayer.config.starTimeOffset)
    }
}
