package roomchat

/**
 * What a room chat page hands its list to format the rows for its mode (BaseRoomChatFragment.createChatHelper). No
 * file of the first commit holds it; the built list's rows take none yet.
 */
interface ChatHelper
