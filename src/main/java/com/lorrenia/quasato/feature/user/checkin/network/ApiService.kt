/*
 * Declares one call on a path with flavor, language and density segments, typed with
 * ProfileAnimationBeans; the method takes no arguments.
 */
package com.lorrenia.quasato.feature.user.checkin.network

import bd1.f_2

import com.lorrenia.quasato.feature.user.profile.bean.ProfileAnimationBeans

import n71.o_2

interface ApiService {
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/app/config/vip-profile-anim")
    fun getProfileVipAnim(): o_2<ProfileAnimationBeans>
}
