package com.lorrenia.quasato.ktv.bean

/** The data of a party users response. */
class PartyUserListBean
