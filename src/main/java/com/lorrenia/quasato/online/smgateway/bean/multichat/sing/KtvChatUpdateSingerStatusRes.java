/*
 * Decodes the response to a KTV chat singer-status update and uses only its base status. parseData
 * turns the bytes into a KTVChatUpdateSingerStatusResponse, and getBaseResponse hands its base
 * part to SMGatewayResponse.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChatUpdateSingerStatusResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KtvChatUpdateSingerStatusRes extends SMGatewayResponse< KTVChatUpdateSingerStatusResponse > {

	public KtvChatUpdateSingerStatusRes( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	/**
	 * No fields are copied from the message here, so success or failure of the status update is
	 * known only through the base response.
	 */
	@Override
	protected void handleResponseData( KTVChatUpdateSingerStatusResponse ktvChatUpdateSingerStatusResponse ) throws InvalidProtocolBufferException
	{

	}

	@Override
	public String toString()
	{
		return super.toString() + "KtvChatUpdateSingerStatusRes{" +
			'}';
	}

	@Override
	protected BaseResponse getBaseResponse( KTVChatUpdateSingerStatusResponse in )
	{
		return in.getBase();
	}

	@Override
	protected KTVChatUpdateSingerStatusResponse parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return KTVChatUpdateSingerStatusResponse.parseFrom( bytes );
	}
}
