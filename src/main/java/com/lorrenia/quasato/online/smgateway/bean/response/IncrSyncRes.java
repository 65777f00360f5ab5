/*
 * Holds an incremental-sync reply. After protobuf decoding, handleResponseData copies the version,
 * source and uuid, and wraps each proto packet in an IncrSyncPacket bean. The class also overrides
 * log2File to write a short summary to FileLogger under the IncrSync tag, but only when file
 * logging is enabled.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.IncrSyncResponse;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncPacket;

import java.util.ArrayList;
import java.util.List;

import logging.FileLogger;

public class IncrSyncRes extends SMGatewayResponse<IncrSyncResponse> {
    /**
     * Copied unchanged from the proto's reqDataAfterVersion field.
     */
    public long reqDataAfterVersion;
    public String source;
    public long uuid;
    /**
     * After handleResponseData this is never null. It holds one IncrSyncPacket per proto packet,
     * in order.
     */
    public List<IncrSyncPacket> packetList;

    public IncrSyncRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    /**
     * Builds its own summary from the inherited code field instead of calling toString, and leaves
     * out packetList, so the packet contents are never written to the file log.
     */
    @Override
    protected void log2File() {
        // The check comes before the string concatenation, so nothing is built when logging is
        // disabled.
        if (FileLogger.isEnabled()) {
            String logStr = "SMGatewayResponse{" +
                "retCode=" + code +
                '}' +
                "IncrSyncRes{" +
                "reqDataAfterVersion=" + reqDataAfterVersion +
                ", source='" + source + '\'' +
                ", mUuid=" + uuid +
                '}';
            FileLogger.log("IncrSync", "parse response proto: " + logStr);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "IncrSyncRes{" +
                "reqDataAfterVersion=" + reqDataAfterVersion +
                ", source='" + source + '\'' +
                ", mUuid=" + uuid +
                ", packetList=" + packetList +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(IncrSyncResponse data) {
        return data.getBase();
    }

    @Override
    protected void handleResponseData(IncrSyncResponse data) throws InvalidProtocolBufferException {
        this.reqDataAfterVersion = data.getReqDataAfterVersion();
        this.source = data.getSource();
        this.uuid = data.getUuid();
        // A new list is made each time, so a reply with no packets gives an empty list.
        packetList = new ArrayList<>();
        List<com.lorrenia.quasato.online.proto.IncrSyncPacket> packetList1 = data.getPacketList();
        // The size check skips the loop for an empty list. The null check only covers a case that
        // protobuf list getters do not produce.
        if (packetList1!=null && packetList1.size()>0){
            for (com.lorrenia.quasato.online.proto.IncrSyncPacket packet:packetList1){
                packetList.add(new IncrSyncPacket(packet));
            }
        }
    }

    @Override
    protected IncrSyncResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return IncrSyncResponse.parseFrom(bytes);
    }
}
