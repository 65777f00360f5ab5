package quavano

import io.reactivex.Observable

/** The record info page's cover editor as its presenter reads it when the page saves. */
interface CoverHost {

    /** The cover's file path (a video's frame is saved to a file first). */
    fun getCoverPath(): Observable<String>

    fun isCoverChanged(): Boolean

    /** Whether the shown cover was picked and cropped by the user. */
    fun isCoverPicked(): Boolean

    /** Where the cover came from: 1 the camera, 2 the gallery. */
    fun getCoverState(): Int
}
