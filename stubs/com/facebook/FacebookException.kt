// Stand-in for the Facebook Android SDK's FacebookException (the SDK is not on Maven Central here).
package com.facebook

open class FacebookException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) :
    RuntimeException(message, cause)
