package com.lorrenia.quasato.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.lorrenia.quasato.bean.Artist

/**
 * The singers of a song with several: a tap on one opens that singer's songs, as a tap on a song's
 * only singer does (the song page's "jump_to_singer_song_list" result).
 */
class SingerListDialogFragment : DialogFragment() {

    private var artists: List<Artist> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val named = artists.filter { !it.name.isNullOrEmpty() && !it.id.isNullOrEmpty() }
        return AlertDialog.Builder(requireContext())
            .setItems(named.map { it.name }.toTypedArray()) { _, which ->
                val artist = named[which]
                (parentFragment ?: this).setFragmentResult(
                    "jump_to_singer_song_list",
                    bundleOf("artists_name" to artist.name, "artists_id" to artist.id)
                )
            }
            .create()
    }

    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager, artists: List<Artist>) {
            SingerListDialogFragment().apply { this.artists = artists }
                .show(fragmentManager, SingerListDialogFragment::class.java.name)
        }
    }
}
