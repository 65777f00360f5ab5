package ninepatch

/** The nine-patch background target under the name the chat bubble container imports. */
typealias NinePatchTarget = com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
