/*
 * Decodes the KTV chat quit-queue response, keeping only its base status. parseData reads a
 * KTVChatQuitQueueResponse from the bytes, and getBaseResponse passes its base part to
 * SMGatewayResponse.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChatQuitQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KtvChatQuitQueueRes extends SMGatewayResponse< KTVChatQuitQueueResponse > {

	public KtvChatQuitQueueRes( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	/**
	 * Empty because this class stores no response fields, so the quit result is judged only from
	 * the base response.
	 */
	@Override
	protected void handleResponseData( KTVChatQuitQueueResponse ktvChatQuitQueueResponse ) throws InvalidProtocolBufferException
	{

	}

	@Override
	public String toString()
	{
		return super.toString() + "KtvChatQuitQueueRes{" +
			'}';
	}

	@Override
	protected BaseResponse getBaseResponse( KTVChatQuitQueueResponse in )
	{
		return in.getBase();
	}

	@Override
	protected KTVChatQuitQueueResponse parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return KTVChatQuitQueueResponse.parseFrom( bytes );
	}
}
