/*
 * Holds one message's fields behind getters and setters, several of which are aliases that read or
 * write the same field under another name. The constructor sets the starting send state from the
 * direction. Equality and hashing use only missiveId, targetId and category, so the same message
 * built twice compares equal whatever its content or status.
 */
package com.lorrenia.imsdk.entity;

import com.lorrenia.imsdk.entity.content.AbstractContentEntity;
import im.MissiveFlags;

/**
 * One IM message as the IM store keeps it. missiveId is the server's id (a negative local id until
 * the server answers), localId the client's sequence, targetId and category the conversation,
 * sessionId the conversation's key in the store, contentType the @EntityType name of content.
 */
public class MissiveEntity {
    private long missiveId;
    private long localId;
    private long targetId;
    private ChatTargetType category;
    private long sessionId;
    private MessageDirection direction;
    private UserEntity user;
    private String contentType;
    private AbstractContentEntity content;
    private String extra;
    /**
     * No constructor sets seq, sortSeq or localSeq, so they read 0 until their setters run.
     * Likewise recvStatus, flags and mention read null until set.
     */
    private long seq;
    private long sortSeq;
    private SendStatus status;
    private RecvStatus recvStatus;
    private MissiveFlags flags;
    private long localSeq;
    /**
     * Holds the device clock's milliseconds at the time the entity is built, until setTimestamp
     * replaces it.
     */
    private long timestamp = System.currentTimeMillis();
    private MentionEntity mention;

    public MissiveEntity(long missiveId, long localId, long targetId, ChatTargetType category, long sessionId,
            MessageDirection direction, UserEntity user, String contentType, AbstractContentEntity content) {
        // The shorter constructor passes null for extra.
        this(missiveId, localId, targetId, category, sessionId, direction, user, contentType, content, null);
    }

    public MissiveEntity(long missiveId, long localId, long targetId, ChatTargetType category, long sessionId,
            MessageDirection direction, UserEntity user, String contentType, AbstractContentEntity content,
            String extra) {
        this.missiveId = missiveId;
        this.localId = localId;
        this.targetId = targetId;
        this.category = category;
        this.sessionId = sessionId;
        this.direction = direction;
        this.user = user;
        this.contentType = contentType;
        this.content = content;
        this.extra = extra;
        // Outgoing messages start as SENDING (1) and incoming ones as SENT (2). SendStatus.of
        // builds a new instance on each call, so compare statuses with equals or getCode, not ==.
        this.status = SendStatus.of(direction == MessageDirection.SEND ? SendStatus.SENDING : SendStatus.SENT);
    }

    public long getMissiveId() { return missiveId; }
    /**
     * equals and hashCode read missiveId, so changing it while the entity sits in a HashSet or is
     * a HashMap key leaves it filed under its old hash.
     */
    public void setMissiveId(long missiveId) { this.missiveId = missiveId; }
    public long getLocalId() { return localId; }
    public long getTargetId() { return targetId; }
    public ChatTargetType getCategory() { return category; }
    /** The conversation's kind under the names the callers use (type, missive type). */
    public ChatTargetType getType() { return category; }
    public ChatTargetType getMissiveType() { return category; }
    public long getSessionId() { return sessionId; }
    public MessageDirection getDirection() { return direction; }
    public UserEntity getUser() { return user; }
    public void setUser(UserEntity user) { this.user = user; }
    public UserEntity getSender() { return user; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public AbstractContentEntity getContent() { return content; }
    public void setContent(AbstractContentEntity content) { this.content = content; }
    /** The content, under the short name some callers use. */
    public AbstractContentEntity f() { return content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public long getSeq() { return seq; }
    public void setSeq(long seq) { this.seq = seq; }
    public long getSortSeq() { return sortSeq; }
    public void setSortSeq(long sortSeq) { this.sortSeq = sortSeq; }
    public SendStatus getStatus() { return status; }
    public void setStatus(SendStatus status) { this.status = status; }
    public SendStatus getSendStatus() { return status; }
    public RecvStatus getRecvStatus() { return recvStatus; }
    public void setRecvStatus(RecvStatus recvStatus) { this.recvStatus = recvStatus; }
    public MissiveFlags getFlags() { return flags; }
    public void setFlags(MissiveFlags flags) { this.flags = flags; }
    /** missiveId under the name the chat presenters match their rows by (a row's messageId is its message's missiveId). */
    public long getMessageId() { return missiveId; }
    /**
     * Writes the same field as setMissiveId, so it changes equality and the hash in the same way.
     */
    public void setMessageId(long messageId) { this.missiveId = messageId; }
    public long getLocalSeq() { return localSeq; }
    public void setLocalSeq(long localSeq) { this.localSeq = localSeq; }
    public long getTimestamp() { return timestamp; }
    /** The timestamp under the name the inbox cards read. */
    public long getStamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public MentionEntity getMention() { return mention; }
    public void setMention(MentionEntity mention) { this.mention = mention; }

    /**
     * A null direction also gives false, the same as a received message.
     */
    public boolean isSelf() { return direction == MessageDirection.SEND; }

    @Override
    public boolean equals(Object other) {
        // instanceof rejects null, so equals(null) is false.
        if (!(other instanceof MissiveEntity)) return false;
        MissiveEntity that = (MissiveEntity) other;
        // Two messages with the same server id but different conversations are unequal; localId,
        // content and status play no part.
        return that.missiveId == missiveId && that.targetId == targetId && that.category == category;
    }

    @Override
    public int hashCode() {
        // category is left out of the hash, but equal entities still share missiveId and targetId,
        // so their hashes match. For missiveId 5 and targetId 7 the hash is 5 × 31 + 7 = 162.
        return Long.hashCode(missiveId) * 31 + Long.hashCode(targetId);
    }
}
