package com.lorrenia.ktvlib.heartchorus.bean

/** A heartbeat chorus match the server refused: its error code (10006 too few coins, 20006 the user is in a live room) and the recharge page's link it gave. */
class HeartbeatMatchError(val errorCode: Int, val rechargeUrl: String? = null, val message: String? = null)
