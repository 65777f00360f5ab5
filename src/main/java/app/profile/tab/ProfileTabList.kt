/*
 * Calls B once for each section adapter in a fixed order: view-all title, empty playlist, create
 * playlist, profile playlist, playlist detail, spacer. The view-all listener goes to the title
 * adapter and the create-new listener to the create adapter.
 */
package app.profile.tab

import app.binder.BinderAdapter
import com.lorrenia.common.component.SpacerAdapter
import com.lorrenia.quasato.profile.ProfilePlaylistAdapter
import com.lorrenia.quasato.profile.ViewAllTitleAdapter
import app.playlist.CreatePlaylistAdapter
import app.playlist.EmptyPlaylistAdapter
import app.playlist.PlayListDetailAdapter

class ProfileTabList(onViewAllClickListener: ViewAllTitleAdapter.ViewAllClickListener, onCreateNewClickListener: CreatePlaylistAdapter.CreateNewClickListener?) : BinderAdapter() {
    init {
        B(ViewAllTitleAdapter(onViewAllClickListener))
        B(EmptyPlaylistAdapter())
        B(CreatePlaylistAdapter(onCreateNewClickListener))
        B(ProfilePlaylistAdapter())
        B(PlayListDetailAdapter(false))
        B(SpacerAdapter())
    }
}
