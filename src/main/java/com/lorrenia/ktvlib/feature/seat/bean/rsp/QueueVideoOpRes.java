/*
 * Represents the gateway reply to a queue video operation, including any video ban. parseData
 * decodes the bytes as a KTVQueueVideoOpResponse, and getBaseResponse hands its base block to
 * SMGatewayResponse. handleResponseData turns the message's BanInfo into a KtvVideoBanInfo stored
 * in videoBanInfo.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BanInfo;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVQueueVideoOpResponse;
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvVideoBanInfo;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class QueueVideoOpRes extends SMGatewayResponse<KTVQueueVideoOpResponse> {

    /**
     * Stays null until handleResponseData fills it from the reply.
     */
    public KtvVideoBanInfo videoBanInfo;

    public QueueVideoOpRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

  @Override
  public String toString() {
    return super.toString() +
        "CommonRes{" +
        '}';
  }

  @Override
    protected BaseResponse getBaseResponse(KTVQueueVideoOpResponse data) {
        return data.getBase();
    }

    @Override
    protected void handleResponseData(KTVQueueVideoOpResponse data) throws InvalidProtocolBufferException {
        BanInfo banInfo = data.getBanInfo();
        if (banInfo != null) {
            // The arguments are the banned flag, reason, expiry time and title, in the order the
            // KtvVideoBanInfo constructor takes them.
            this.videoBanInfo = new KtvVideoBanInfo(banInfo.getIsBanned(), banInfo.getReason(), banInfo.getExpireTime(), banInfo.getTitle());
        }
    }

    @Override
    protected KTVQueueVideoOpResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVQueueVideoOpResponse.parseFrom(data);
    }

}
