package com.lorrenia.quasato.online.bean

/**
 * A server announcement in the room's chat list (the chat's MessageServerAnnounceMsgBean carries it), drawn in its
 * chat style with its body. No file of the first commit holds it: written beside OnlineServerChatMsg.
 */
class OnlineServerAnnouncementMsg : BaseChatStyleMsg()
