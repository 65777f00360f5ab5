/*
 * Hosts the family album preview on a full screen with a back button and an album-create button.
 * start launches it only for a non-empty family id, which it passes as the "id" extra. initView
 * places the preview fragment for that id in fragment_container and wires both buttons with
 * debounced clicks.
 */
package com.lorrenia.quasato.familylib.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.FamilyAlbumBuildAndEditActivity
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.ui.FamilyAlbumPreviewFragment
import databinding.FamilyHomeAlbumBinding

class FamilyHomeAlbumActivity : BaseActivity<FamilyHomeAlbumBinding>() {

    companion object {
        fun start(context: Context, familyId: String?) {
            if (familyId.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, FamilyHomeAlbumActivity::class.java)
            intent.putExtra("id", familyId)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): FamilyHomeAlbumBinding =
        FamilyHomeAlbumBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val familyId = intent.getStringExtra("id")
        // The id is null if the activity was launched without the "id" extra, and the fragment
        // receives it unchecked.
        val fragment = FamilyAlbumPreviewFragment.newInstance(familyId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
        getViewBinding().imbBack.setOnDebouncedClick { closeActivity() }
        getViewBinding().ivAlbumCreate.setOnDebouncedClick { openAlbumEditor() }
    }

    private fun closeActivity() {
        finish()
    }

    private fun openAlbumEditor() {
        FamilyAlbumBuildAndEditActivity.start(this, null)
    }

    /**
     * Public, so other code can reveal the create button; nothing in this class hides it again.
     */
    fun showCreateAlbum() {
        getViewBinding().ivAlbumCreate.visibility = View.VISIBLE
    }

    override fun pageId(): String = "family_album"

}
