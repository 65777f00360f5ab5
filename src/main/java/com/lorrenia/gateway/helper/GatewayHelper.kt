/*
 * Maps message type keys to classes and builds an instance of the matching class from raw bytes.
 * init loads registrars by class name once, and each registrar fills the three shared maps:
 * responses keyed by Int, incremental sync data keyed by String, and room notifications keyed by
 * Int. Every parse method returns null for a type no registrar added, so init or register must run
 * before parsing.
 */
package com.lorrenia.gateway.helper

import java.lang.reflect.InvocationTargetException

object GatewayHelper {
    /**
     * Response classes keyed by Int message type, as filled by the registrars.
     */
    private val rspTypes: MutableMap<Int, Class<*>> = mutableMapOf()
    /**
     * Incremental sync classes keyed by String message type.
     */
    private val incrTypes: MutableMap<String, Class<*>> = mutableMapOf()
    private val cmdMsgContents: MutableMap<Int, Class<*>> = mutableMapOf()

    @JvmStatic
    @Volatile
    private var isInited = false

    /**
     * Hands each shared map to the registrar in turn, so one registrar can add entries to all
     * three.
     */
    private fun initBeanRegister(register: GatewayBeanRegistrar) {
        register.registerGatewayResponse(rspTypes)
        register.registerGatewayIncrSyncData(incrTypes)
        register.registerGatewayRoomNotify(cmdMsgContents)
    }

    /** Each module's registrar is found by its class name, so a module left out is only logged. */
    private fun loadRegister() {
        register("com.lorrenia.gateway.helper.GatewayBeanRegistrar_shared_online")
        register("com.lorrenia.gateway.helper.GatewayBeanRegistrar_feature_ktv")
    }

    /**
     * The flag is set after loading even if every registrar failed, so later calls return early
     * and never retry.
     */
    fun init() {
        if (isInited) {
            return
        }
        loadRegister()
        isInited = true
    }

    fun openLog() {
        Logger.isLog = true
    }

    fun parseIncrSyncData(data: ByteArray, messageType: String): Any? {
        val type = incrTypes[messageType]
        if (type == null) {
            return null
        }

        // The class must declare a constructor taking a ByteArray; otherwise the reflection
        // exception reaches the caller.
        return type.getDeclaredConstructor(ByteArray::class.java).newInstance(data)
    }

    fun parseResponseData(data: ByteArray, messageType: Int): Any? {
        val type = rspTypes[messageType]
        if (type == null) {
            return null
        }
        return type.getDeclaredConstructor(ByteArray::class.java).newInstance(data)
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Null content returns null before the lookup, so callers cannot tell it from an unknown type.
     */
    fun parseRoomNotify(msgType: Int, msgContent: ByteArray?): Any? {
        if (msgContent == null) {
            return null
        }
        val type = cmdMsgContents[msgType]
        if (type == null) {
            return null
        }
        return type.getDeclaredConstructor(ByteArray::class.java).newInstance(msgContent)
    }

    /**
     * Lookup and load failures are caught, printed and logged, so a missing module never stops
     * init.
     */
    fun register(className: String) {
        Logger.d("register class by className: $className")
        try {
            val clazz = Class.forName(className)
            register(clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("register class failed by className:" + className + " " + e)
        }
    }

    fun register(clazz: Class<*>) {
        try {
            Logger.d("register class: $clazz")
            // Needs a no-argument constructor; a class that is not a GatewayBeanRegistrar is
            // logged and skipped.
            val register = clazz.newInstance()
            if (register is GatewayBeanRegistrar) {
                initBeanRegister(register)
            } else {
                Logger.d("unknown register class type: $clazz")
            }
        } catch (e: Exception) {
            Logger.e("register class:" + clazz + " error:" + e)
        }
    }

}
