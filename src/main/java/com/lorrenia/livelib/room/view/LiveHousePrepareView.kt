/*
 * A layer shown while a live room is being prepared, switched between four layouts by an integer
 * state. Most of the layout sits in a ViewStub that is inflated on the first non-zero state. Its
 * binding is captured by the inflate listener set in init, and every helper returns early while
 * that binding is still null. State 0 hides everything, 1 shows a blurred creator image, 2 shows
 * the owner avatar with a loading container over a blurred copy of it, and 3 shows the bare layer
 * with no image.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import hj0.BlurTransformation
import lr.loadImage
import m00.RoomManager
import sz.LivePrepareBinding
import sz.SongCategoriesPresenterImpl

class LiveHousePrepareView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object

    /**
     * Inflated with this view as the parent and attached right away.
     */
    private val rootBinding = LivePrepareBinding.inflate(LayoutInflater.from(context), this, true)
    private var stubBinding: SongCategoriesPresenterImpl? = null
    private var state = 0

    init {
        // The listener fires inside inflate(), so stubBinding is already set when
        // ensureStubInflated returns.
        rootBinding.liveHousePrepareLayoutStub.setOnInflateListener { stub, view ->
            stubBinding = SongCategoriesPresenterImpl.bind(view)
        }
    }

    /**
     * Any value other than 0 to 3 is stored but changes nothing on screen.
     */
    fun setState(state: Int) {
        this.state = state
        when (state) {
            0 -> hideAll()
            1 -> showCreatorPrepare()
            2 -> showUserPrepare()
            3 -> showBackgroundOnly()
        }
    }

    /**
     * Inflates only while no binding exists, since a ViewStub leaves the hierarchy after its first
     * inflate and cannot be inflated a second time.
     */
    private fun ensureStubInflated() {
        if (stubBinding == null) {
            rootBinding.liveHousePrepareLayoutStub.inflate()
            rootBinding.liveHousePrepareLayoutStub.visibility = View.VISIBLE
        }
    }

    private fun showUserPrepare() {
        visibility = VISIBLE
        ensureStubInflated()

        val liveData = RoomManager.currentRoom()
        // When the owner's avatar is null or empty, it is looked up by the owner's uid instead.
        var avatar = liveData.ownerInfo().avatar()
        if (avatar.isNullOrEmpty()) {
            avatar = UserInfo.getUserProfileByUID(liveData.ownerInfo().uid())
        }
        showLoadingAvatar(avatar)
        val binding = stubBinding ?: return
        loadBackground(avatar)
        binding.liveHousePrepareBg.visibility = View.VISIBLE
    }

    private fun hideAll() {
        visibility = GONE
        // If the stub was never inflated, there is nothing to clear.
        if (stubBinding == null) return
        hideLoadingContainer()
        // Drops the blurred image so its drawable is no longer held.
        stubBinding?.liveHousePrepareBg?.setImageDrawable(null)
    }

    private fun showCreatorPrepare() {
        visibility = VISIBLE
        ensureStubInflated()

        val liveData = RoomManager.currentRoom()
        val binding = stubBinding ?: return
        hideLoadingContainer()
        // The creator or its image may be null, so the load can receive null.
        loadBackground(liveData.liveModel()?.creator?.profileImage)
        binding.liveHousePrepareBg.visibility = View.VISIBLE
    }

    private fun showBackgroundOnly() {
        visibility = VISIBLE
        ensureStubInflated()

        hideLoadingContainer()
        val binding = stubBinding ?: return
        binding.liveHousePrepareBg.setImageDrawable(null)
        binding.liveHousePrepareBg.visibility = View.GONE
    }

    private fun showLoadingAvatar(avatar: String?) {
        val binding = stubBinding?: return
        binding.liveHouseLoadingContainer.visibility = View.VISIBLE
        stubBinding?.liveHouseLoadingAvatar?.loadImage(avatar)
    }

    private fun hideLoadingContainer() {
        stubBinding?.liveHouseLoadingContainer?.visibility = View.GONE
    }

    private fun loadBackground(avatar: String?) {
        val binding = stubBinding?: return
        // The request goes through the application context rather than this view's. When there is
        // no application, or it fails isValidContext, no background is loaded.
        val glide = AppContextHolder.getApplication()?.let { application ->
            if (application.isValidContext()) Glide.with(application) else null
        }
        glide?.load(avatar)
            ?.transform(BlurTransformation(context, 5, 2))
            ?.into(binding.liveHousePrepareBg)
    }
}
