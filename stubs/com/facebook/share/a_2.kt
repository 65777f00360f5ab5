// The Facebook SDK's Sharer.Result under the short name the code imports.
package com.facebook.share

typealias a_2 = Sharer.Result
