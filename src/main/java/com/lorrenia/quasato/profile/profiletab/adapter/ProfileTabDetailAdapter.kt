/*
 * Builds one ProfileTabDetailComponent at construction, from a value cast to a list of album
 * photos.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.models.UserAlbum

class ProfileTabDetailAdapter(private val userId: String) : LegoAdapter() {

    init {
        x(ProfileTabDetailComponent(u() as List<UserAlbum.UserAlbumPhoto>))
    }
}
