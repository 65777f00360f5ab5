/*
 * Shows the current room's cover and name against an opponent: either the passed room, with a
 * looping SVGA animation in the VS slot, or a spinning placeholder while matching continues. The
 * companion show stores the room in the arguments, and the lazy roomBean property reads it back
 * during onViewCreated to pick the layout. Tapping cancel asks the presenter to cancel matching,
 * and close() dismisses the dialog for the view contract.
 */
package com.lorrenia.ktvlib.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import bus.EventBus
import com.bumptech.glide.k0
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.y0
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.common.view.svga.createParseCallback
import com.lorrenia.common.view.svga.wrapParseCallback
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.presenter.PkMatchingPresenterImpl
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.dialog.StyledDialog
import app.ktv.view.PkMatchingPresenter
import app.ktv.view.PkMatchingView
import event.Observable2
import imageloader.ImageLoader
import app.AppHolder

/**
 * PK 匹配弹框，roomBean 不为 null 时展示对方房间
 */
class KtvRoomPkMatchingDialogFragment : MVPDialogFragment<PkMatchingPresenter, PkMatchingView>(),PkMatchingView ,
    View.OnClickListener {

    private val tvTitle by bindView<TextView>(R.id.us)

    /**
     * Read once, on first access, from the "room_bean" argument written by show; null when the
     * argument is missing or not a RoomBean, which selects the waiting layout.
     */
    private val roomBean: RoomBean? by lazy {
        (arguments?.getParcelable("room_bean") as? RoomBean)
    }

    private val tvCancel by bindView<TextView>(R.id.ep)

    private val imgSelfCover by bindView<ImageView>(R.id.L7)
    private val tvSelfTitle by bindView<TextView>(R.id.pu)

    private val imgDuelCover by bindView<ImageView>(R.id.K7)
    private val tvDuelTitle by bindView<TextView>(R.id.ou)
    /**
     * Optional binding, so this view may be absent and the SVGA callback uses safe calls on it.
     */
    private val imgVsSymbol by bindOptionalView<SVGAImageView>(R.id.M7)

    override fun createPresenter(): PkMatchingPresenter {
        return PkMatchingPresenterImpl()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Once the dialog exists, sets the background of the view with this Material library id to
        // transparent.
        dialog?.findViewById<View>(com.google.android.material.R.id.e)
            ?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the default dialog only when no context is attached.
        return context?.let {
            StyledDialog(
                it,
                theme
            )
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ktv_room_pk_matching, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The self side always comes from the room controller's current room, and a missing cover
        // is passed as an empty string.
        ImageLoader.with(imgSelfCover)
            .load(AppHolder.getRoomController().getRoomBean()?.coverImage ?: "")
            .k0(R.drawable.J1)
            .y0(RoundedCorners(DensityUtils.dpToPx(6f)))
            .into(imgSelfCover)

        tvSelfTitle.text = AppHolder.getRoomController().getRoomBean()?.name

        // A non-null opponent room shows its name, its cover and the VS animation; otherwise the
        // opponent name is hidden and the cover slot spins.
        if(roomBean!=null){
            tvTitle.text = ResourceUtils.getString(R.string.Q3)
            tvDuelTitle.text = roomBean?.name
            ImageLoader.with(imgDuelCover)
                .load(roomBean?.coverImage ?: "")
                .k0(R.drawable.J1)
                .y0(RoundedCorners(DensityUtils.dpToPx(6f)))
                .into(imgDuelCover)
            loadSvgaAnimation()
        }else{
            tvTitle.text = ResourceUtils.getString(R.string.R3)
            tvDuelTitle.visibility = View.GONE

            imgDuelCover.setImageResource(R.drawable.W2)
            // Both casts require the W2 drawable to be a LayerDrawable holding a RotateDrawable
            // layer with id ik; any other drawable throws here.
            val layerDrawable: LayerDrawable = imgDuelCover.getDrawable() as LayerDrawable
            val rotate = layerDrawable.findDrawableByLayerId(R.id.ik) as RotateDrawable
            // RotateDrawable maps level 0 to 10000 onto its configured start and end angles, so
            // animating 10000 down to 0 over 1000 ms with infinite repeats sweeps that rotation
            // backwards once per second.
            val animator = ObjectAnimator.ofInt(rotate, "level", 10000, 0)
            animator.setInterpolator(LinearInterpolator())
            animator.setDuration(1000)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            animator.start()
        }
        tvCancel.setOnClickListener(this)
        // Posts a new Observable2 on the event bus each time the view is created.
        EventBus.getInstance().post(Observable2())
    }

    private fun loadSvgaAnimation() {
        // Loads the asset through SvgaCacheManager; the parsed result is wrapped in an
        // SVGADrawable and played in the VS view if that view exists.
        SvgaCacheManager.load(
            "svga/ktv_room_pk_matching_anim.svga",
            wrapParseCallback(
                createParseCallback {
                    val drawable = SVGADrawable(it)
                    this.imgVsSymbol?.setImageDrawable(drawable)
                    this.imgVsSymbol?.startAnimation()
                }
            )
        )
    }

    override fun onClick(v: View?) {
        // Only the cancel button is registered, and the presenter decides what happens after
        // cancelling.
        if (v == tvCancel) {
            presenter.cancelMatching()
        }
    }

    override fun close() {
        try {
            // Any exception thrown by dismiss is caught and ignored, so close never throws.
            this.dismiss()
        } catch (e: Exception) {

        }
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            roomBean: RoomBean?,
        ): KtvRoomPkMatchingDialogFragment {
           // A null room is still stored under the key, which later yields the waiting layout.
           val dialogFragment= KtvRoomPkMatchingDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("room_bean",roomBean)
                }
            }
            dialogFragment.showSafely(
                fragmentManager,
                "KtvRoomPkMatchingDialogFragment"
            )
            return dialogFragment
        }
    }

}
