/*
 * Holds string constants naming assembly room module kinds: a default kind and an intimacy box
 * kind.
 */
package com.lorrenia.quasato.ktv.bean

/**
 * @Description:    Assembly module type
 */
class AssemblyRoomModuleType {

    companion object {
        /**
         * 默认类型
         * */
        const val ASSEMBLY_ROOM_MODULE_TYPE_DEFAULT = "default"

        /**
         * 亲密度宝箱类型
         * */
        const val ASSEMBLY_ROOM_MODULE_TYPE_INTIMACY_BOX = "intimacy_box"
    }
}
