package converter

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.api.model.MissiveModel
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import im.ContentTypes
import im.MessageDirection

/**
 * A message as the server lists it (a group's history) as the chat store keeps it for the user [userId]: sent
 * when its sender is that user, its content read back from its bytes by its type.
 */
fun MissiveModel.toMissiveEntity(userId: Long, type: ChatTargetType): MissiveEntity {
    val senderId = sender?.id ?: 0L
    val direction = if (senderId == userId) MessageDirection.SEND else MessageDirection.RECV
    val body = content?.let { ContentTypes.decode(this.type, ByteString.copyFrom(it)) }
    return MissiveEntity(id, localId, targetId, type, targetId, direction, UserEntity(senderId, sender?.title, sender?.avatar),
        this.type, body, extra).also {
        it.seq = seq
        it.timestamp = timestamp
    }
}
