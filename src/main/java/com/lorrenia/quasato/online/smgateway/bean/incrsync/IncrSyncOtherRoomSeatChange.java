/*
 * Decodes an incremental-sync message about a seat change in another room. The constructor passes
 * the raw bytes to IncrSyncData, parseData turns bytes into an OtherRoomSeatChangeMsg, and
 * handleIncrSyncData copies that message's fields into the public fields here.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.OtherRoomSeatChangeMsg;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

public class IncrSyncOtherRoomSeatChange extends IncrSyncData< OtherRoomSeatChangeMsg > implements Cloneable {
	public int type;
	public int seatId;
	public long opUid;
	public long targetUid;
	public long startLight;
	public String opUserName;
	public String targetUserName;
	public long roomId;
	public int pkScore;
	public UserInfo opUserInfo;
	public int seatStatus;

	public IncrSyncOtherRoomSeatChange( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	/**
	 * No field is copied here, so whether opUserInfo ends up shared with the clone depends
	 * entirely on super.clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException

	{
		IncrSyncOtherRoomSeatChange obj = ( IncrSyncOtherRoomSeatChange ) super.clone();
		return obj;
	}

	@Override
	public String toString()
	{
		return "IncrSyncOtherRoomSeatChange{" +
			"type=" + type +
			", seatId=" + seatId +
			", opUid=" + opUid +
			", targetUid=" + targetUid +
			", startLight=" + startLight +
			", opUserName=" + opUserName +
			", targetUserName=" + targetUserName +
			", roomId=" + roomId +
			", pkScore=" + pkScore +
			", opUserInfo=" + opUserInfo +
			", seatStatus=" + seatStatus +
			'}';
	}

	@Override
	protected void handleIncrSyncData( OtherRoomSeatChangeMsg in ) throws InvalidProtocolBufferException
	{
		this.seatId = in.getSeatId();
		this.opUid = in.getOpUid();
		this.targetUid = in.getTargetUid();
		this.startLight = in.getStartlight();
		// Takes the raw enum number through getTypeValue, so a type value this client's enum does
		// not know still arrives as its int.
		this.type = in.getTypeValue();
		this.opUserName = in.getOpUserName();
		this.targetUserName = in.getTargetUserName();
		this.roomId = in.getRoomId();
		this.pkScore = in.getPkScore();
		// opUserInfo is set only when the message carries one. Otherwise it keeps its current
		// value, which is null on a freshly built object.
		if(in.hasOpUserInfo()){
			this.opUserInfo = new UserInfo().parseProto( in.getOpUserInfo() );
		}
		seatStatus = in.getSeatStatus();
	}

	@Override
	protected OtherRoomSeatChangeMsg parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return OtherRoomSeatChangeMsg.parseFrom( bytes );
	}
}
