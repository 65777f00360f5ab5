package com.lorrenia.gateway.helper

/** A module's gateway tables: which class reads each response type, increment key and notify type. */
interface GatewayBeanRegistrar {
    fun registerGatewayResponse(map: MutableMap<Int, Class<*>>)
    fun registerGatewayIncrSyncData(map: MutableMap<String, Class<*>>)
    fun registerGatewayRoomNotify(map: MutableMap<Int, Class<*>>)
}
