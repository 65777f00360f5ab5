/*
 * Holds a nullable user info together with a seat id and a team id.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

data class TeamFightApplyInfo(val userInfo: UserInfo?, val seatId: Int, val teamId: Int)
