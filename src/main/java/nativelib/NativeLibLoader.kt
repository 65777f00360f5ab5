package nativelib

/** Loads one of the app's native libraries by its short name (libNAME.so). */
object NativeLibLoader {
    @JvmStatic
    fun load(name: String) = System.loadLibrary(name)
}
