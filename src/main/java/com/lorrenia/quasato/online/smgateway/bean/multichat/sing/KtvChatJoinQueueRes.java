/*
 * Decodes the KTV chat join-queue response and keeps the returned item as a QueueItem bean.
 * toString shows only the base response text followed by an empty class tag.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChatJoinQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.QueueItem;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KtvChatJoinQueueRes extends SMGatewayResponse< KTVChatJoinQueueResponse > {
	public QueueItem queueItem;

	public KtvChatJoinQueueRes( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	@Override
	public String toString()
	{
		return super.toString() + "KtvChatJoinQueueRes{" +
			'}';
	}

	@Override
	protected BaseResponse getBaseResponse( KTVChatJoinQueueResponse in )
	{
		return in.getBase();
	}

	@Override
	protected void handleResponseData( KTVChatJoinQueueResponse in ) throws InvalidProtocolBufferException
	{
		com.lorrenia.quasato.online.proto.QueueItem item = in.getItem();
		// A generated protobuf getter returns a default instance when the field is unset. In that
		// case queueItem is built from default field values rather than left null.
		if ( item != null ) {
			queueItem = new QueueItem().parseProto( item );
		}
	}

	@Override
	protected KTVChatJoinQueueResponse parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return KTVChatJoinQueueResponse.parseFrom( bytes );
	}
}
