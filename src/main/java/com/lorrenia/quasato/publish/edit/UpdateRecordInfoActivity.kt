/*
 * Edit screen for a recording's publish info, where the activity only renders and a presenter
 * makes the decisions. onCreate hands the intent to the presenter, finishes at once if the
 * presenter reports it invalid, and otherwise inflates the layout, wires clicks, attaches a cover
 * fragment built from the "bean" extra and gives that fragment to the presenter. Clicks, back
 * presses and activity results are forwarded to the presenter. The presenter calls back through
 * UpdateRecordInfoView to set text and location, toggle loading, start the cover upload service or
 * open dialogs. Hashtag text is parsed into spans and shown on the main thread with a word count
 * measured against a limit of 280.
 */
package com.lorrenia.quasato.publish.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.common.location.LocationModel
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.manager.SearchStatManager
import com.lorrenia.quasato.publish.edit.cover.UpdateRecordCoverFragment
import com.lorrenia.quasato.util.ActivityUtils
import observable.Observable2
import observers.SimpleObserver
import schedulers.RxSchedulers
import com.lorrenia.quasato.core.toolkit.ext.textLength

class UpdateRecordInfoActivity : MVPActivity<UpdateRecordInfoPresenter, UpdateRecordInfoView>(), UpdateRecordInfoView {

    private val mTvContent by bindView<TextView>(R.id.tv_content_activity_update_record_info)

    private val mTvLocation by bindView<TextView>(R.id.tv_location)

    private val mIvAt by bindView<ImageView>(R.id.tv_at_desc_activity_update_record_follow)

    private val mIvHashTag by bindView<ImageView>(R.id.tv_at_desc_activity_update_record_hashtag)

    private val mTvWordCount by bindView<TextView>(R.id.tv_word_count_desc_activity_update_record_info)

    private val mRlDesc by bindView<RelativeLayout>(R.id.rl_desc_activity_update_record_info)

    private val mTvDone by bindView<TextView>(R.id.tv_done_activity_update_record_info)

    private val helper by lazy { LoadingView2(this) }

    private var coverFragment: UpdateRecordCoverFragment? = null

    //创建presenter
    override fun createPresenter(): UpdateRecordInfoPresenter {
        // PublishEditPresenter is the concrete presenter; its type must match
        // UpdateRecordInfoPresenter.
        return PublishEditPresenter()
    }

    private fun onHashtagClick(view: View) {
        presenter().onHashtagPick(this)
    }

    private fun onDoneClick(view: View) {
        presenter().onDonePressed()
    }

    private fun onDescClick(view: View) {
        // The description area routes to onLocationPick, as wired in bindClickListeners.
        presenter().onLocationPick(this)
    }

    private fun onLocationClick(view: View) {
        // The location text routes to onAtPick.
        presenter().onAtPick(this)
    }

    private fun onAtClick(view: View) {
        // The at icon routes to onCoverClick.
        presenter().onCoverClick(this)
    }

    private fun showCoverFragment(intent: Intent?) {
        // The fragment is built from the same "bean" extra the presenter receives;
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the risk of the change being lost on restore.
        coverFragment = (UpdateRecordCoverFragment.FACTORY.create(
                intent?.getParcelableExtra("bean")))
                .apply {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.update_cover_content, this)
                            .commitAllowingStateLoss()
                }
    }

    override fun close() {
        finish()
    }

    override fun updateHashtagText(sequence: CharSequence?) {
        val observer = object : SimpleObserver<Pair<CharSequence, Int>>() {
            override fun onNext(t: Pair<CharSequence, Int>) {
                mTvContent.text = t.first
                updateWordCount(t.second)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }
        // fromCallable runs the parse only when subscribed; observeOn moves the result to the main
        // thread before the views are touched, and errors are dropped, so the old text stays on a
        // failed parse.
        Observable2
                .fromCallable {
                    // Inside this lambda, this still refers to the activity, which is passed to
                    // the span factory.
                    val builder = HashtagSpanFactory.parseContent(sequence?.toString(), this)
                    // The count is taken from the plain text of the built spans, so span styling
                    // does not affect it.
                    builder to builder.toString().textLength()
                }
                .observeOn(RxSchedulers.main())
                .subscribe(observer)
        addDisposable(observer)
    }

    override fun showLoading() {
        // Skips showing when isAlive reports the activity is no longer usable; hideLoading has no
        // such guard because onDestroy calls it.
        if (!isAlive(this))
            return
        helper.show()
    }

    override fun hideLoading() {
        helper.hide()
    }

    override fun startUploadCover(recordingId: String?, coverPath: String?, source: String?, songId: String?,
                                  changeCoverType: Int, isChangeCover: Boolean, needAddToMv: Boolean) {
        // The arguments pass unchanged to the background service, so the upload can continue after
        // this screen closes.
        UploadRecordingCoverService.launch(this, recordingId, coverPath, source, songId, changeCoverType, isChangeCover, needAddToMv)
    }

    override fun openShareDialog(recordingId: String?, bean: PublishRecordBean?) {
        ActivityUtils.openShareDialog(this, recordingId, bean)
    }

    override fun showPublishDialog(recordingId: String?, bean: PublishRecordBean?, activityBean: RecordingActivityBean?) {
        ActivityUtils.showPublishDialog(this, recordingId, bean, activityBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then the presenter sees every result, whatever its request code.
        presenter().onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the screen by itself; the presenter decides
        // and calls close() if it should.
        presenter().onBackPressed()
    }

    override fun getPageName(): String {
        return "edit"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置intent
        presenter().setIntent(intent)
        //判断是否有效
        if (!presenter().isValid()) {
            finish()
            // Returning before setContentView means no views are bound and no fragment is added
            // for an invalid launch.
            return
        }
        setContentView(R.layout.activity_update_record_info)
        bindClickListeners()
        showCoverFragment(intent)
        // The fragment must be created first; otherwise the presenter would receive null.
        presenter().bindCoverFragment(coverFragment)
    }

    override fun onDestroy() {
        hideLoading()
        // The shared search keyword is cleared when this screen goes away.
        SearchStatManager.setKeyword("")
        super.onDestroy()
    }

    override fun showLocation(model: LocationModel?) {
        // A null model shows empty text with the white icon; a present model shows its name with
        // the red icon.
        mTvLocation.text = model?.name ?: ""
        mTvLocation.setCompoundDrawablesWithIntrinsicBounds(
                if (model == null) R.drawable.icon_location_white else R.drawable.icon_location_red,
                0,
                0,
                0)
    }


    private fun updateWordCount(count: Int) {
        // The limit 280 is filled into the format string with the count. For example, count 281
        // exceeds it and the text before the first '/' gets the base color, while count 280 is
        // shown plain.
        var countText = ResourceUtils.getString(R.string.select_hashtag_act_text_count, count, 280)
        val spannableString = SpannableString(countText)
        when {
            count > 280 -> {
                val colorSpan = ForegroundColorSpan(ResourceUtils.getColor(R.color.common_base_color))
                spannableString.setSpan(colorSpan, 0, countText.indexOf('/'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTvWordCount.text = spannableString
            }
            else -> {
                mTvWordCount.text = countText
            }
        }
    }

    private fun bindClickListeners() {
        mTvLocation.setOnClickListener { onLocationClick(it) }
        mIvAt.setOnClickListener { onAtClick(it) }
        mIvHashTag.setOnClickListener { onHashtagClick(it) }
        mTvDone.setOnClickListener { onDoneClick(it) }
        // Routing follows the handlers above: location goes to onAtPick, at to onCoverClick, the
        // description area to onLocationPick, and hashtag and done to their matching presenter
        // calls.
        mRlDesc.setOnClickListener { onDescClick(it) }
        // Shows a zero count before any text has been parsed.
        updateWordCount(0)
    }

    companion object Launcher {
        fun launch(context: Context,
                   isChorusInvite: Boolean,
                   recordingId: String,
                   publishRecordBean: PublishRecordBean) {
            val intent = Intent(context, UpdateRecordInfoActivity::class.java)
            // These extras are read by the presenter through setIntent; "bean" is also read by
            // showCoverFragment.
            intent.putExtra("isChorusInvite", isChorusInvite)
            intent.putExtra("recordingId", recordingId)
            intent.putExtra("bean", publishRecordBean)
            // Started without a result, so this screen returns nothing to its caller.
            context.startActivity(intent)
        }
    }
}
