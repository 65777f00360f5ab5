package com.lorrenia.ktvlib.heartchorus.bean

/**
 * 心跳合唱通知基类: the heartbeat chorus gateway notifications, handed on one flow and told apart by
 * their class.
 */
open class BaseHeartbeatNotify
