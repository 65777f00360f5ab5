/*
 * Parcelable challenge record for one uid with status, free flag, score and target score;
 * parseProto copies a proto message of the same name into a fresh instance.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class SingingKingChallenge(
		@c_2("status")
		var status: Int? = 0,

		@c_2("is_free")
		var isFree: Int? = 0,

		@c_2("score")
		var score: Int = 0,

		@c_2("uid")
		var uid: Long? = 0,

		@c_2("name")
		var name: String? = null,

		@c_2("profile_image")
		var profileImage: String? = null,
		@c_2("target_score")
		var targetScore: Int = 0

		) : Parcelable {

	/**
	 * Builds its result only from item and leaves the receiver's own fields unchanged, so any
	 * instance can call it.
	 */
	fun parseProto(item: com.lorrenia.quasato.online.proto.SingingKingChallenge): SingingKingChallenge {
		val ret = SingingKingChallenge()
		// Inside apply the unqualified names refer to ret, so each assignment sets ret's property
		// rather than this one.
		ret.apply {
			uid = item.uid
			status = item.status
			isFree = item.isFree
			score = item.score
			targetScore = item.targetScore
			name = item.name
			profileImage = item.profileImage
		}
		return ret
	}
}
