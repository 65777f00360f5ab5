/*
 * Turns a KTVGetQueueResponse into app-level beans. The bytes are parsed, the base message is
 * handed to the superclass, and handleResponseData then converts each proto queue item and the
 * optional singer into the bean types QueueItem and Singer.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.QueueItem;
import com.lorrenia.quasato.online.smgateway.bean.Singer;

import java.util.ArrayList;
import java.util.List;

public class GetQueueRes extends SMGatewayResponse<KTVGetQueueResponse> {
    /**
     * Queue entries in the order the proto lists them. After handleResponseData runs, this is a
     * fresh list that is empty, not null, when there are no items.
     */
    public List<QueueItem> queueItems;
    /**
     * Stays null when the response carries no singer message.
     */
    public Singer singer;


    public GetQueueRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        return super.toString() + "GetQueueRes{" +
                "queueItems=" + queueItems +
                ", singer=" + singer +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVGetQueueResponse data) {
        return data.getBase();
    }

    @Override
    protected void handleResponseData(KTVGetQueueResponse data) throws InvalidProtocolBufferException {
        // A new list is built on every call, so items from an earlier parse are never mixed in.
        queueItems = new ArrayList<>();
        List<com.lorrenia.quasato.online.proto.QueueItem> itemsList = data.getItemsList();
        // Protobuf repeated-field getters return an empty list rather than null, so this check
        // only guards a case that is not expected to happen.
        if (itemsList!=null){
            for (com.lorrenia.quasato.online.proto.QueueItem item:itemsList){
                QueueItem queueItem = new QueueItem();
                queueItem.parseProto(item);
                queueItems.add(queueItem);
            }

        }

        // The has-check keeps singer null instead of parsing the default empty Singer message.
        if(data.hasSinger()){
            singer = new Singer();
            singer.parseProto(data.getSinger());
        }
    }

    @Override
    protected KTVGetQueueResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVGetQueueResponse.parseFrom(bytes);
    }

}
