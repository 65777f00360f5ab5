/*
 * Shows a bottom dialog with a game name and three control items, configured from the "game_name"
 * and "stream_pushing" arguments. The push flag is read in onCreate, before any view exists.
 * bindData then uses it to enable the clean-screen item and to choose the icon and text of the
 * push-stream item.
 */
package com.lorrenia.livelib.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import sz.ButtonKeyOrBuilder

class LiveGameControlDialogFragment : BaseLiveBottomDialogFragment<ButtonKeyOrBuilder>() {

    /**
     * False unless the "stream_pushing" argument says otherwise.
     */
    private var streamPushing: Boolean = false

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key leaves the flag false.
        streamPushing = arguments?.getBoolean("stream_pushing") ?: false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.itemCleanScreen.setOnDebouncedClick { }
        binding.itemPushStream.setOnDebouncedClick { }
        binding.itemCloseGame.setOnDebouncedClick { }
    }

    override fun bindData() {
        super.bindData()
        // With no "game_name" argument the name view shows no text.
        binding.tvGameName.text = arguments?.getString("game_name") ?: ""
        // The clean-screen item is usable only while the push flag is true.
        binding.itemCleanScreen.setItemEnable(streamPushing)
        updatePushStreamItem()
    }

    /**
     * Each branch sets both icon and text, so a repeated call never leaves a mixed pair from the
     * other state.
     */
    private fun updatePushStreamItem() {
        if (streamPushing) {
            binding.itemPushStream.setIcon(R.drawable.q0)
            binding.itemPushStream.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.SA))
        } else {
            binding.itemPushStream.setIcon(R.drawable.r0)
            binding.itemPushStream.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.TA))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ButtonKeyOrBuilder = ButtonKeyOrBuilder.inflate(inflater, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
