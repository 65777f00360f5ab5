// Stand-in for the PAG template engine's slideshow layer (the engine renders natively and is not rebuilt): its size,
// its time offset in the song and its timed pictures.
package slideshow

class BucketViewModel {
    var width: Int = 0
    var height: Int = 0
    var starTimeOffset: Long = 0L
    var providers: List<TimedBitmapProvider> = emptyList()
}
