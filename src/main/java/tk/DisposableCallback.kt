package tk

/** [callback.DisposableCallback] under the name the video row and the profile's post list import. */
typealias DisposableCallback = callback.DisposableCallback
