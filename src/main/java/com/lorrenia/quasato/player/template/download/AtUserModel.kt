package com.lorrenia.quasato.player.template.download

import io.reactivex.Observable
import java.io.File
import java.net.URL

/** Downloads a file of the player's templates (a lyric, ...) to a given path. */
object AtUserModel {

    /** Fetches [url] into [path] when subscribed (through a part file, so a broken download leaves no file) and emits the file. */
    @JvmStatic
    fun download(url: String, path: String): Observable<File> = Observable.fromCallable {
        val file = File(path)
        file.parentFile?.mkdirs()
        val part = File("$path.part")
        URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
        if (!part.renameTo(file)) throw java.io.IOException("can't save $url to $path")
        file
    }
}
