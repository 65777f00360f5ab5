package com.lorrenia.quasato.user.model

import he.c_2

/** One of a profile's close relationships as the server lists them: the friend, the relationship's icon and its kind. */
class ProfileFriendShipModel(
    @c_2("intimate_user") @JvmField var intimateUser: UserModel? = null,
    @c_2("relationship_icon") @JvmField var relationshipIcon: String? = null,
    @c_2("relationship") @JvmField var relationShip: Int = 0
)
