package transformer

import app.playlist.PlayListSquareDelegate
import com.lorrenia.quasato.playlist.model.PlayListSquareRes
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Turns a page of the playlist square into the rows its list shows (one per category) and the
 * address of the next page (null on the last one).
 */
class ResponseTransformer : ObservableTransformer<PlayListSquareRes, Pair<List<Any>, String?>> {
    override fun apply(upstream: Observable<PlayListSquareRes>): ObservableSource<Pair<List<Any>, String?>> =
        upstream.map { res ->
            val rows: List<Any> = res.items.orEmpty().map { PlayListSquareDelegate.Model(it) }
            rows to res.callback
        }
}
