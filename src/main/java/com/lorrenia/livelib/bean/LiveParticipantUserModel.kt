package com.lorrenia.livelib.bean

/**
 * One participant of LiveParticipantListBean.
 */
class LiveParticipantUserModel
