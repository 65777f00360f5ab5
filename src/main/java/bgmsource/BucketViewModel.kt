package bgmsource

import com.lorrenia.quasato.general.base.PagedLoader
import com.lorrenia.quasato.general.base.PagedResponse
import com.quasato.lorrenia.capturelib.talrivia.component.BgmComponent.BgmItem
import talrivia.TalriViaLoader

/**
 * The capture module's music list loader (NominateFragment's): a tab's recordings at [url], as the
 * pickers' loader gives them, each a BgmComponent row.
 */
class BucketViewModel(url: String?, tabKey: String?) : PagedLoader<Any> by TalriViaLoader(url, tabKey, { res ->
    PagedResponse<Any>().also { page ->
        page.items = res.items.orEmpty().map { BgmItem().fromRecordings(it) }
        page.callback = res.callback
    }
})
