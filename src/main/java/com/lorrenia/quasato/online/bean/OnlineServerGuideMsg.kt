package com.lorrenia.quasato.online.bean

/**
 * A server guide in the room's chat list (the chat's MessageServerGuideMsgBean carries it), drawn in its chat style
 * with its body. No file of the first commit holds it: written beside OnlineServerChatMsg.
 */
class OnlineServerGuideMsg : BaseChatStyleMsg()
