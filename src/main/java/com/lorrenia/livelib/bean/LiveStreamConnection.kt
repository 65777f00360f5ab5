/*
 * Holds only integer constants for co-host connection states: none (0), waiting for the frame (1),
 * connected (2) and waiting to disconnect (3).
 */
package com.lorrenia.livelib.bean

class LiveStreamConnection {

    companion object {
        /**
         * 没有连麦
         */
        const val TYPE_NOT_CONNECTION = 0

        /**
         * 正在等待连麦画面
         */
        const val TYPE_CONNECT_WAITING_FRAME = 1

        /**
         * 连麦完成
         */
        const val TYPE_CONNECT_SUCCESS = 2

        /**
         * 正在等待断开连麦
         */
        const val TYPE_CONNECT_WAITING_DIS = 3
    }
}
