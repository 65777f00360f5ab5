/*
 * Decodes the KTV chat get-queue response. parseData reads a KTVChatGetQueueResponse from the
 * bytes, and getBaseResponse gives its base status to SMGatewayResponse. handleResponseData
 * converts the protobuf queue items and the current singer into the app's QueueItem and Singer
 * beans.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChatGetQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.QueueItem;
import com.lorrenia.quasato.online.smgateway.bean.Singer;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

import java.util.ArrayList;
import java.util.List;

public class KtvChatGetQueueRes extends SMGatewayResponse< KTVChatGetQueueResponse > {
	public ArrayList< QueueItem > queueItems;
	public Singer singer;

	public KtvChatGetQueueRes( byte[] bytes ) throws InvalidProtocolBufferException
	{
		super( bytes );
	}

	@Override
	public String toString()
	{
		return super.toString() + "KtvChatGetQueueRes{" +
			"queueItems=" + queueItems +
			", singer=" + singer +
			'}';
	}

	@Override
	protected BaseResponse getBaseResponse( KTVChatGetQueueResponse in )
	{
		return in.getBase();
	}

	@Override
	protected void handleResponseData( KTVChatGetQueueResponse in ) throws InvalidProtocolBufferException
	{
		// A new list replaces queueItems on every call, so a response with no items yields an
		// empty list, not null. Items keep the server's order.
		queueItems = new ArrayList<>();
		List< com.lorrenia.quasato.online.proto.QueueItem > itemList = in.getItemsList();
		if ( itemList != null ) {
			for ( com.lorrenia.quasato.online.proto.QueueItem item : itemList ) {
				QueueItem queueItem = new QueueItem();
				queueItem.parseProto( item );
				queueItems.add( queueItem );
			}
		}

		// singer stays null when the response has no singer, so callers must check it before use.
		if ( in.hasSinger() ) {
			singer = new Singer();
			singer.parseProto( in.getSinger() );
		}
	}

	@Override
	protected KTVChatGetQueueResponse parseData( byte[] bytes ) throws InvalidProtocolBufferException
	{
		return KTVChatGetQueueResponse.parseFrom( bytes );
	}
}
