/*
 * Holds an id and display name for one test entry, and its companion defines integer codes 0 to
 * 13, one for each named test action.
 */
package com.lorrenia.ktvlib.test.bean

class TestBean(
    val id: Int,
    val name: String
)
{
    companion object{
        const val CONNECT_GATEWAY = 0
        const val DISCONNECT_GATEWAY = 1
        const val GET_GATEWAY_INFO = 2
        const val CONNECT_GATEWAY_AUTO = 3
        const val REGISTER_TEST_CALLBACK = 4
        const val UNREGISTER_TEST_CALLBACK = 5
        const val JOIN_KTV_ROOM = 6
        const val EXIT_KTV_ROOM = 7
        const val JOIN_LIVE_ROOM = 8
        const val EXIT_LIVE_ROOM = 9
        const val GET_KTV_ROOM_BEAN = 10
        const val JOIN_KTV_ROOM_BY_BEAN = 11
        const val SHOW_ROOM_PAGE_LIST = 12
        const val EMPTY = 13
    }
}
