package com.jalbetec.model;

/**
 * The token a room's join answer hands over for its stream (JoinRoomRes, LiveModel); the
 * streaming engine it is meant for reads it, none of the app's own code does.
 */
public class StreamTokenInfo {
    public String token;
    public String channel;
    public long expireTime;
}
