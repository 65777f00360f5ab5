package com.lorrenia.ktvlib.grabmic.bean

/** The room's grab-mic game was closed (room status 2): the seat and menu pages end its round's marks. */
class GrabMicGameStopNotify : BaseGrabMicNotify()
