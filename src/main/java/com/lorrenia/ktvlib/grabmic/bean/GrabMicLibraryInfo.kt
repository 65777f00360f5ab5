/*
 * Names a song library, and @JvmField exposes name as a public field with no accessors.
 */
package com.lorrenia.ktvlib.grabmic.bean

import he.c_2

class GrabMicLibraryInfo {
    @JvmField
    @c_2("song_library_name")
    var name:String? = null
}
