/*
 * Decodes the KTV chat kick-queue response, and only its base part is used. parseData reads a
 * KTVChatKickQueueResponse from the bytes, and getBaseResponse passes its base to
 * SMGatewayResponse for the result status.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChatKickQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KtvChatKickQueueRes extends SMGatewayResponse< KTVChatKickQueueResponse > {
	public KtvChatKickQueueRes( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	/**
	 * Nothing beyond the base response is read, because this class has no fields of its own to
	 * fill.
	 */
	@Override
	protected void handleResponseData( KTVChatKickQueueResponse ktvChatKickQueueResponse ) throws InvalidProtocolBufferException
	{

	}

	@Override
	public String toString()
	{
		return super.toString() + "KtvChatKickQueueRes{" +
			'}';
	}

	@Override
	protected BaseResponse getBaseResponse( KTVChatKickQueueResponse in )
	{
		return in.getBase();
	}

	@Override
	protected KTVChatKickQueueResponse parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return KTVChatKickQueueResponse.parseFrom( bytes );
	}
}
