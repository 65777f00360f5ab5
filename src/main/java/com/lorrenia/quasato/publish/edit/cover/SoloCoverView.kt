/*
 * Shows one still cover image for a publish record and hands its path on to callers. setData
 * stores the record, copies its coverImage into both mPathPhoto and mOldPathPhoto, and draws it
 * into mIvCover through loadCover. coverPath later turns the current mPathPhoto into an o_2 value
 * or error. The class is open so subclasses can replace setData, setInteraction and coverPath.
 */
package com.lorrenia.quasato.publish.edit.cover

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.starmakerapp.R
import interaction.CoverInteraction
import com.bumptech.glide.m
import n71.o_2

open class SoloCoverView : ConstraintLayout {

    val mIvCover: ImageView by bindView(R.id.jg)
    val mIvGetPhoto: ImageView by bindView(R.id.dh)
    val mIvAddPhoto: ImageView by bindView(R.id.gf)
    val mIvCoverShadow: ImageView by bindView(R.id.sg)
    val mIvCoverShadowLeft: ImageView by bindView(R.id.tg)
    val mIvCoverShadowRight: ImageView by bindView(R.id.ug)

    var mPublishRecordBean: PublishRecordBean? = null
    var mPathPhoto: String? = null
    /**
     * Starts equal to mPathPhoto after every setData call, since both are assigned the same
     * coverImage value there.
     */
    var mOldPathPhoto: String? = null
    var mIsCoverChanged = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with attachToRoot true makes the layout's views children of this view. It must
        // run before bindClickListeners, because the mIv* fields find their views by id inside
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.kd, this, true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mIvAddPhoto.setOnClickListener { onAddPhotoClick() }
        mIvGetPhoto.setOnClickListener { onGetPhotoClick() }
    }

    fun loadCover(coverPath: String?, placeHolder: Int) {
        // Nothing loads when the context is not alive. Every later step in the chain is null-safe,
        // so a dead context ends the call quietly. Glide is bound to this view rather than to the
        // context.
        context.takeIf { it.isAlive }?.let { Glide.with(this) }?.load(coverPath)?.placeholder(placeHolder)?.m()?.into(mIvCover)
    }

    var mCoverInteraction: CoverInteraction?
        get() = null
        set(value) {}

    open fun setData(publishRecordBean: PublishRecordBean?) {
        mPublishRecordBean = publishRecordBean
        val imagePath = publishRecordBean?.coverImage
        mPathPhoto = imagePath
        mOldPathPhoto = imagePath
        loadCover(imagePath, com.lorrenia.quasato.shared.resource.R.drawable.M)
    }

    open fun setInteraction(interaction: CoverInteraction?) {}

    /**
     * A null or empty mPathPhoto yields o_2.error with an IllegalStateException, so an empty
     * string is never passed to o_2.just.
     */
    open val coverPath: o_2<String>
        get() = mPathPhoto?.takeIf { it.isNotEmpty() }?.let {
            o_2.just(it)
        } ?: o_2.error(java.lang.IllegalStateException("solo cover path is null or empty"))

    private fun onAddPhotoClick() {

    }

    private fun onGetPhotoClick() {

    }
}
