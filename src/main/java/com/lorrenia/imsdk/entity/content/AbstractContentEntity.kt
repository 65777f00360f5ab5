package com.lorrenia.imsdk.entity.content

import android.os.Parcelable
import com.google.protobuf.ByteString

/**
 * The content of one IM message. Each kind is parcelled whole and encodes itself to the bytes that
 * travel in the message body (read back by the kind's ByteString constructor).
 */
abstract class AbstractContentEntity : Parcelable {

    abstract fun encode(): ByteString
}
