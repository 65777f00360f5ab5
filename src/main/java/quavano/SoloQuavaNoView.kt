/*
 * Shows the single cover for the solo recording screen. setData takes the record bean's coverImage
 * as both the current path and the old path. setCustomCover swaps in a chosen path and hides the
 * shadow overlays. restoreOldCover reverts to the old path and shows the overlays again. Clicks on
 * either photo button go to CoverInteraction with the changed flag. getCoverPath emits the current
 * path as is, without composing a new image.
 */
package quavano

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.PublishRecordBean

import reactive.Observable2

import imageloader.ImageLoader

/**
 * 独唱录制页面专用封面视图
 */
open class SoloQuavaNoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), QuavaNoWidget {

    val mIvCover: ImageView by bindView(R.id.iv_cover)
    val mIvGetPhoto: ImageView by bindView(R.id.iv_get_photo)
    val mIvAddPhoto: ImageView by bindView(R.id.iv_add_photo)
    val mIvCoverShadow: ImageView by bindView(R.id.iv_cover_shadow)
    val mIvCoverShadowLeft: ImageView by bindView(R.id.iv_cover_shadow_left)
    val mIvCoverShadowRight: ImageView by bindView(R.id.iv_cover_shadow_right)

    /**
     * Set by setCustomCover and cleared by restoreOldCover. It is passed to onCoverClick and
     * returned by isCoverChanged.
     */
    var mIsCoverChanged = false
    //暂时展示的图片路径
    var mPathPhoto: String? = null
    //录制时的封面
    var mOldPathPhoto: String? = null
    var mPublishRecordBean: PublishRecordBean? = null
    var mCoverInteraction: CoverInteraction? = null

    init {
        // The layout must be inflated before initListener, because the listeners are set on the
        // bound image views.
        LayoutInflater.from(context).inflate(R.layout.layout_edit_solo_record_cover, this, true)

        initListener()
    }

    private fun initListener() {
        //添加图片覆盖层组件的点击监听
        mIvAddPhoto.setOnClickListener {
            mCoverInteraction?.onCoverClick(mIsCoverChanged)
        }
        //获取图片覆盖层组件的点击监听
        mIvGetPhoto.setOnClickListener {
            mCoverInteraction?.onCoverClick(mIsCoverChanged)
        }
    }

    /**
     * 加载封面
     */
    fun loadCover(url: String?, defaultResId: Int) {
        // The given placeholder drawable is shown in mIvCover until the image loads.
        ImageLoader.with(this)
                .load(url)
                .placeholder(defaultResId)
                .centerCrop()
                .into(mIvCover)
    }

    override fun isCoverChanged(): Boolean {
        return mIsCoverChanged
    }

    override fun restoreOldCover() {
        // Returns to the path stored by setData. The add button reappears and the overlays are
        // shown through the overridable showCoverShadow.
        mPathPhoto = mOldPathPhoto
        loadCover(mPathPhoto, R.drawable.song_place_holder)
        //显示遮盖封面
        mIsCoverChanged = false
        mIvAddPhoto.visibility = View.VISIBLE
        mIvGetPhoto.visibility = View.GONE
        showCoverShadow()
    }

    /**
     * 显示图片覆盖层
     */
    open fun showCoverShadow() {
        // Open so that a subclass can change which overlay views appear in the default-cover
        // state.
        mIvCoverShadow.visibility = View.VISIBLE
        mIvCoverShadowLeft.visibility = View.VISIBLE
        mIvCoverShadowRight.visibility = View.VISIBLE
    }

    override fun setCustomCover(path: String?) {
        // mOldPathPhoto is left alone, so restoreOldCover can return to the bean's cover.
        mPathPhoto = path
        loadCover(mPathPhoto, R.drawable.song_place_holder)
        mIsCoverChanged = true
        mIvAddPhoto.visibility = View.GONE
        mIvGetPhoto.visibility = View.VISIBLE
        hideCoverShadow()
    }

    override fun getCoverPath(): Observable2<String> {
        // A missing path becomes an error instead of an emission. For example, after setData with
        // a bean whose coverImage is null, subscribers receive IllegalStateException.
        if (mPathPhoto.isNullOrEmpty()) {
            return Observable2.error(IllegalStateException("solo cover path is null or empty"))
        }
        return Observable2.just(mPathPhoto)
    }

    override fun setData(publishRecordBean: PublishRecordBean?) {
        mPublishRecordBean = publishRecordBean
        // The same value is stored as both current and old path, so restoring right after setData
        // changes nothing.
        mPathPhoto = mPublishRecordBean?.coverImage
        mOldPathPhoto = mPathPhoto
        loadCover(mPathPhoto, R.drawable.song_place_holder)
    }

    override fun setInteraction(interaction: CoverInteraction?) {
        mCoverInteraction = interaction
    }

    /**
     * 隐藏图片覆盖层
     */
    open fun hideCoverShadow() {
        mIvCoverShadow.visibility = View.GONE
        mIvCoverShadowLeft.visibility = View.GONE
        mIvCoverShadowRight.visibility = View.GONE
    }

}
