package com.lorrenia.gateway.helper

/**
 * Fills GatewayHelper's tables: which class a gateway response, an incremental sync item or a
 * room notice of each wire type is read into.
 */
interface GatewayBeanRegistrar {
    fun registerGatewayResponse(map: MutableMap<Int, Class<*>>)

    fun registerGatewayIncrSyncData(map: MutableMap<String, Class<*>>)

    fun registerGatewayRoomNotify(map: MutableMap<Int, Class<*>>)
}
