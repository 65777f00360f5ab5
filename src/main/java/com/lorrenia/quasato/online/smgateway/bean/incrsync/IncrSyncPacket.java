package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.lorrenia.gateway.helper.GatewayHelper;

/**
 * One packet of an incremental sync reply: its type key, its version and its content, read by the
 * class that the registrars give for the key (null when none is registered or it fails to parse).
 */
public class IncrSyncPacket {
    public String type;
    public long version;
    public Object data;

    public IncrSyncPacket(com.lorrenia.quasato.online.proto.IncrSyncPacket packet) {
        this.type = packet.getType();
        this.version = packet.getVersion();
        try {
            this.data = GatewayHelper.INSTANCE.parseIncrSyncData(packet.getData().toByteArray(), type);
        } catch (Exception e) {
            this.data = null;
        }
    }

    @Override
    public String toString() {
        return "IncrSyncPacket{" +
                "type='" + type + '\'' +
                ", version=" + version +
                ", data=" + data +
                '}';
    }
}
