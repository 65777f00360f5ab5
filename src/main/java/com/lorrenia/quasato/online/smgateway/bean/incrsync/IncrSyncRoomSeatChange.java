/*
 * Reads a seat change from a RoomSeatChangeMsg: parseData parses the bytes, and handleIncrSyncData
 * copies its seven fields, from seat and status to the acting and target users' ids and names.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.RoomSeatChangeMsg;

/** A seat of this room changed: type 1 sat down, 2 and 6 left, 3 applied, 4 and 5 invited. */
public class IncrSyncRoomSeatChange extends IncrSyncData<RoomSeatChangeMsg> implements Cloneable {
	public int type;
	public int seatId;
	public long opUid;
	public long targetUid;
	public String opUserName;
	public String targetUserName;
	public int seatStatus;

	public IncrSyncRoomSeatChange( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	/**
	 * Widens Object's protected clone to public; because the class implements Cloneable the copy
	 * is shallow, and its own fields are primitives or immutable strings.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	@Override
	public String toString()
	{
		return "IncrSyncRoomSeatChange{" +
			"type=" + type +
			", seatId=" + seatId +
			", opUid=" + opUid +
			", targetUid=" + targetUid +
			", opUserName=" + opUserName +
			", targetUserName=" + targetUserName +
			", seatStatus=" + seatStatus +
			'}';
	}

	@Override
	protected void handleIncrSyncData( RoomSeatChangeMsg in ) throws InvalidProtocolBufferException
	{
		// Every field is copied as is; an unset one reads as protobuf's default, 0 or an empty
		// string.
		this.type = in.getType();
		this.seatId = in.getSeatId();
		this.opUid = in.getOpUid();
		this.targetUid = in.getTargetUid();
		this.opUserName = in.getOpUserName();
		this.targetUserName = in.getTargetUserName();
		this.seatStatus = in.getSeatStatus();
	}

	@Override
	protected RoomSeatChangeMsg parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return RoomSeatChangeMsg.parseFrom( bytes );
	}
}
