/*
 * Parses a LiveSeatChangeMsg from the synced bytes and copies its operation type, seat, operator,
 * target and extra into public fields. The base constructor runs parseData and then
 * handleIncrSyncData, so the fields are set before this constructor returns. A parse failure
 * throws out of the constructor.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.LiveOperateType;
import com.lorrenia.quasato.online.proto.LiveSeatChangeMsg;

/** A live room's guest seat changed: applied, modified (extra holds the seat's JSON) or pulled. */
public class IncrSyncLiveMultiSeatChange extends IncrSyncData<LiveSeatChangeMsg> {
	public LiveOperateType operateType;
	public int seat_id;
	public long op_uid;
	public long target_uid;
	public String extra;

	/**
	 * Null bytes are parsed as an empty message, so every field gets its protobuf default.
	 */
	public IncrSyncLiveMultiSeatChange( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	@Override
	protected void handleIncrSyncData( LiveSeatChangeMsg in )
	{
		this.operateType = in.getOperateType();
		this.seat_id = in.getSeatId();
		this.op_uid = in.getOpUid();
		this.target_uid = in.getTargetUid();
		this.extra = in.getExtra();
	}

	@Override
	protected LiveSeatChangeMsg parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return LiveSeatChangeMsg.parseFrom( bytes );
	}

	@Override
	public String toString()
	{
		return "IncrSyncLiveMultiSeatChange{operateType=" + operateType + ", seat_id=" + seat_id
			+ ", op_uid=" + op_uid + ", target_uid=" + target_uid + ", extra=" + extra + '}';
	}
}
