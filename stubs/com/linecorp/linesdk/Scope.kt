package com.linecorp.linesdk

/** Stand-in for the LINE SDK's Scope (a sign-in service, not rebuilt): a permission a login asks for by its code. */
class Scope private constructor(val code: String) {
    companion object {
        @JvmField
        val PROFILE = Scope("profile")
    }
}
