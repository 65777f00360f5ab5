package mapper

import app.bgm.song.BgmSongAdapter.BgmSongModel
import com.lorrenia.quasato.general.base.PagedResponse
import com.quasato.lorrenia.capturelib.talrivia.model.BgmRecordingRes
import io.reactivex.functions.Function

/** Turns a page of music recordings into the list's rows, keeping the next page's URL. */
class BgmConvertMapper : Function<BgmRecordingRes, PagedResponse<Any>> {
    override fun apply(res: BgmRecordingRes): PagedResponse<Any> = PagedResponse<Any>().also { page ->
        page.items = res.items.orEmpty().map { BgmSongModel().bindRecordings(it) }
        page.callback = res.callback
    }
}
