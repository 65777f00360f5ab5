/*
 * A fragment that plays a PAG animation in response to a team fight mode-change message.
 * handleMessage takes messages whose what is 700248 and casts obj to TeamFightModeChangeNotify.
 * onModeChanged acts only on mode 1. loadAndPlayAnimation checks that the view is ready, the
 * fragment is added, nothing is playing and the configured file exists. It then loads the file
 * through PagFileLoader and tracks the subscription in compositeDisposable. Once loaded, the view
 * plays the animation, shows the overlay when playback starts, and resets and hides both when
 * playback ends.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightModeChangeNotify
import config.PagSettings
import databinding.GiftAnimCallback
import java.io.File
import org.libpag.PAGFile
import org.libpag.PAGView
import pag.PagFileLoader

class TeamFightSurfaceFragment : PartyBaseFragment() {

    companion object Factory {

    }

    /**
     * This is null until onCreateView runs. Every access goes through safe calls, so calls made
     * without a view do nothing.
     */
    private var binding: GiftAnimCallback? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GiftAnimCallback.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupData()
    }

    private fun setupListeners() {

    }

    private fun setupData() {

    }


    /**
     * A null notify, or any mode other than 1, does nothing.
     */
    private fun onModeChanged(notify: TeamFightModeChangeNotify?) {
        notify ?: return
        when (notify.mode) {
            1 -> {
                loadAndPlayAnimation()
            }
        }
    }


    /**
     * Each guard simply returns. A mode change that arrives while the view is not ready, or while
     * an animation plays, is dropped rather than queued.
     */
    private fun loadAndPlayAnimation() {
        if (!isViewReady()) {
            return
        }
        if (isAdded) {
            // skip while an animation is still running
            if (binding?.pagView?.isPlaying == true) {
                return
            }
            val path = PagSettings.instance.pagPath
            // An empty path or a missing file ends the call without logging or an error callback.
            if (path.isEmpty() || !File(path).exists()) {
                return
            }

            // The load result arrives later: success goes to onAnimationLoaded and failure to
            // onLoadError.
            val disposable = PagFileLoader.load(path)
                .subscribe({
                    onAnimationLoaded(it)
                }, {
                    onLoadError(it)
                })
            if (disposable != null) {
                compositeDisposable.add(disposable)
            }
        }
    }

    private fun onAnimationLoaded(file: PAGFile) {
        binding?.pagView?.run {
            this.visibility = View.VISIBLE
            this.scaleMode = 1
            this.composition = file
            this.play()
            // This listener drives the overlay. It is shown on start and hidden on end.
            this.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationStart(pagView: PAGView) {
                    binding?.viewOverlay?.visibility = View.VISIBLE
                }

                // Stopping and resetting progress to 0.0 rewinds the view, so the next play starts
                // from the beginning. Setting it to GONE hides it until onAnimationLoaded makes it
                // visible again.
                override fun onAnimationEnd(pagView: PAGView) {
                    binding?.pagView?.stop()
                    binding?.pagView?.progress = 0.0
                    binding?.pagView?.visibility = View.GONE
                    binding?.viewOverlay?.visibility = View.GONE
                }

                override fun onAnimationCancel(pagView: PAGView) {
                }

                override fun onAnimationRepeat(pagView: PAGView) {
                }

                override fun onAnimationUpdate(pagView: PAGView?) {
                }

            })
        }

    }

    /**
     * Errors are only printed, and the views are left in whatever state they were in.
     */
    private fun onLoadError(e: Throwable) {
        e.printStackTrace()
    }


    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        var data: TeamFightModeChangeNotify? = null
        when (msg.what) {
            // team fight mode change
            700248 -> {
                // as? yields null for any other object type, so such a message is ignored.
                data = msg.obj as? TeamFightModeChangeNotify
                if (data != null) {
                    onModeChanged(data)
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
