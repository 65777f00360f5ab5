/*
 * Decodes the KTV chat modify-queue response for its base status alone. parseData builds a
 * KTVChatModifyQueueResponse from the bytes, and getBaseResponse hands its base part to
 * SMGatewayResponse.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChatModifyQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KtvChatModifyQueueRes extends SMGatewayResponse< KTVChatModifyQueueResponse > {

	public KtvChatModifyQueueRes( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	/**
	 * Intentionally reads nothing, because the outcome of a modify request is carried by the base
	 * response returned from getBaseResponse.
	 */
	@Override
	protected void handleResponseData( KTVChatModifyQueueResponse ktvChatModifyQueueResponse ) throws InvalidProtocolBufferException
	{
	}

	@Override
	public String toString()
	{
		return super.toString() + "KtvChatModifyQueueRes{" +
			'}';
	}

	@Override
	protected BaseResponse getBaseResponse( KTVChatModifyQueueResponse in )
	{
		return in.getBase();
	}

	@Override
	protected KTVChatModifyQueueResponse parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return KTVChatModifyQueueResponse.parseFrom( bytes );
	}
}
