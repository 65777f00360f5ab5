/*
 * Shows a pending chorus invitation taken from HeartbeatChorusInteractViewModel and lets the user
 * answer it. Each invite notify is rendered while the view lives. A null notify, user or song
 * hides the whole container; otherwise the title, cover, song and singer are filled in. The sender
 * sees a cancel button and everyone else sees accept and deny buttons, and each button hands the
 * choice straight back to the view model.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusInviteChorusNotify
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import user.CurrentUserIdProvider
import binding.HeartbeatChorusInviteConfirmBinding

class HeartbeatChorusInviteConfirmFragment : PartyBaseFragment() {
    private var binding: HeartbeatChorusInviteConfirmBinding? = null

    private val chorusViewModel by lazy { createChorusViewModel(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HeartbeatChorusInviteConfirmBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        observeNotify()
    }

    private fun bindListeners() {
        binding?.apply {
            inviteAccept.applyPressEffect()
            inviteDeny.applyPressEffect()
            cancelInvite.applyPressEffect()
            inviteAccept.setOnClickListener {
                chorusViewModel.replyInvite(true)
            }
            inviteDeny.setOnClickListener {
                chorusViewModel.replyInvite(false)
            }
            cancelInvite.setOnClickListener {
                chorusViewModel.cancelInvite()
            }
        }
    }

    private fun observeNotify() {
        // Bound to viewLifecycleOwner, so unlike the host's forever observer it needs no manual
        // removal and stops when the view is destroyed.
        chorusViewModel.getInviteNotify().observe(viewLifecycleOwner, Observer {
            renderInvite(it)
        })
    }

    private fun renderInvite(it: HeartbeatChorusInviteChorusNotify?) {
        val user = it?.userInfo
        val song = it?.songInfo

        // All three parts are needed; a notify with a user but no song hides the container just as
        // a null notify does.
        if (it == null || user == null || song == null) {
            binding?.inviteContainer?.isVisible = false
            return
        }
        binding?.inviteContainer?.isVisible = true
        // The sender is recognised by comparing the inviter's uid with the current user's id.
        val isFromMe = user.uid == CurrentUserIdProvider.getUserId()
        //我自己发出去的邀请
        binding?.apply {
            // Sender and receiver get different title strings, both formatted with the song name.
            if (isFromMe) {
                inviteTitle.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.er, song.songName)
                acceptInviteLayout.isVisible = false
                cancelInvite.isVisible = true
            } else {
                acceptInviteLayout.isVisible = true
                cancelInvite.isVisible = false
                inviteTitle.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.dr, song.songName)
            }
            val cover = songCover
            // The load is skipped when there is no cover view or its context is no longer alive,
            // since Glide will not start a load for a destroyed activity.
            if (cover != null && cover.context.isContextAlive()) {
                Glide.with(cover).load(song.songCover)
                    ?.placeholder(R.color.q1)
                    ?.dontAnimate()
                    ?.transform(l_2(), RoundedCorners(DensityUtils.dpToPx(8f)))
                    ?.into(cover)
            }
            // Song and singer names are set in both branches.
            songName.text = song.songName
            singerName.text = song.singerName
        }
    }

    private companion object {

        private fun createChorusViewModel(fragment: HeartbeatChorusInviteConfirmFragment): HeartbeatChorusInteractViewModel {
            return fragment.obtainViewModel(HeartbeatChorusInteractViewModel::class.java)
        }
    }

}
