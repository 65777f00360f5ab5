/*
 * Collects edits to a recording's publish details (cover, description text, mentioned friends and
 * location) and then finishes publishing by opening a share or publish dialog. setIntent supplies
 * the recording id, the record bean and the chorus flag, and attachView starts loading the
 * recording's activity info. Done or back runs startPublish: a changed cover is uploaded first,
 * then dispatchSubmit either sends the description and location to the server or goes straight to
 * finishPublish. The results of the description and location pickers arrive through
 * onActivityResult and are kept in fields that the submit step reads later.
 */
package com.lorrenia.quasato.publish.edit

import android.app.Activity
import android.content.Intent
import app.api.ApiClient
import app.AppComponent
import com.melodi.android.melodi.R
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.bean.RequestBean.UpdateRecordingDescRequest
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.manager.SearchStatManager
import com.lorrenia.quasato.publish.edit.location.UpdateRecordLocationActivity
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.publish.edit.cover.UpdateRecordCoverFragment
import publishtask.PublishTaskManager
import io.reactivex.observers.DisposableObserver
import com.tbruyelle.rxpermissions2.RxPermissions
import androidx.fragment.app.FragmentActivity
import rxutil.RxSchedulers
import response.ContestResponse
import draft.DraftManager
import network.ResponseCallback
import permission.openAppSettings as openLocationSettings
import stats.RecordingStats
import analytics.AnalyticsTracker
import tracking.PageTracker

class PublishEditPresenter : UpdateRecordInfoPresenter() {

    /**
     * Set by a picker result and sent as latitude, longitude and name; a null value, together with
     * an empty description, skips the server update.
     */
    private var location: LocationModel? = null
    private var editor: UpdateRecordCoverFragment? = null
    private var recordingId: String? = null
    private var recordBean: PublishRecordBean? = null
    private var messageBuilder: StringBuilder? = null
    private var friendList: ArrayList<UserModel>? = null
    private var description: String? = null
    private var formattedMessage: String? = null
    private var recordingActivity: RecordingActivityBean? = null
    private var chorusInvite = false
    /**
     * The client is built on the first apiService read, so no API client is created until a
     * request is made.
     */
    private val serviceLazy = lazy(ServiceSupplier)
    private val apiService
        get() = serviceLazy.value

    private fun startPublish() {
        // If no cover fragment is bound, this check is false and the no-upload branch runs.
        if (editor?.isCoverChanged() == true) {
            //如果修改过封面  则上传封面
            uploadCoverAndPublish()
        } else {
            // For this media type the resolved cover path is still written to the publish task,
            // but publishing does not wait for it and errors are ignored.
            if (recordBean?.mediaType == "audio_collab_invite") {
                editor?.getCoverPath()?.also { coverPath ->
                    val coverObserver = object : DisposableObserver<String>() {
                        override fun onNext(photoPath: String) {
                            updateTaskCover(photoPath)
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }
                    }
                    coverPath.compose(RxSchedulers.applySchedulers()).subscribe(coverObserver)
                    addDisposable2(coverObserver)
                }
            }
            RecordingStats.reportCoverChanged(
                    PageTracker.getInstance().getSourcePage()
                    , recordingId
                    , recordBean?.songId
                    , true
                    , 4
            )
            dispatchSubmit()
        }
    }

    private fun dispatchSubmit() {
        // With description "" and no location, the dialog opens at once; with "hi" or any picked
        // location, the update request runs first.
        if (description.isNullOrEmpty() && location == null) {
            finishPublish()
        } else {
            updateRecordingDesc2()
        }
    }

    private fun finishPublish() {
        if (chorusInvite) {
            getView()?.openShareDialog(recordingId, recordBean)
        } else {
            getView()?.showPublishDialog(recordingId, recordBean, recordingActivity)
        }
        // The screen closes right after the dialog is requested, in both branches.
        getView()?.close()
    }

    private fun onLocationPicked(data: Intent?) {
        data ?: return
        // A result without this extra sets location to null, which clears an earlier pick.
        location = data.getParcelableExtra<LocationModel>("selected_location")
        getView()?.showLocation(location)
    }

    private fun handleActivityResult(requestCode: Int, data: Intent?) {
        when (requestCode) {
            // description text with the mentioned friends
            998 -> {
                messageBuilder = StringBuilder()
                data?.also { dt ->
                    description = dt.getStringExtra("MSG")
                    // formattedMessage starts as an exact copy of the raw text.
                    formattedMessage = description
                    getView()?.updateHashtagText(formattedMessage)
                    // For package "com.example" the key is "com.example.FRIEND_LIST".
                    val friendListKey = String.format("%s%s", App.INSTANCE.packageName, ".FRIEND_LIST")
                    friendList = dt.getParcelableArrayListExtra(friendListKey)
                    // The same result intent may also carry a location, so it is read here as
                    // well.
                    onLocationPicked(data)
                }
            }
            // location picker
            999 -> {
                onLocationPicked(data)
            }
        }
    }

    private fun sendFriendInvites() {
        // Logs one event per mentioned friend with its target_id and the recording_id; a null list
        // logs nothing.
        friendList?.forEach {
            val id = it.userID
            AnalyticsTracker.getInstance().logEvent(
                    PageTracker.getInstance().getCurrentPage(),
                    "write",
                    "content",
                    PageTracker.getInstance().getSourcePage(),
                    MapUtils.create("target_id", id, "recording_id", recordingId)
            )
        }
    }

    private fun updateRecordingDesc2() {
        // The events are logged before the request is sent, so they are recorded whatever the
        // request's outcome.
        sendFriendInvites()
        getView()?.showLoading()
        val callback = object : ResponseCallback<ContestResponse>() {
            // On an API or network error the loading state is hidden and the screen stays open;
            // only onSuccess calls finishPublish.
            override fun onApiError(code: Int, errorMessage: String) {
                showShortRes(R.string.failed_description)
                getView()?.hideLoading()
            }

            override fun onNetError(exception: Throwable) {
                getView()?.hideLoading()
            }

            override fun onFinish() {

            }

            override fun onSuccess(model: ContestResponse) {
                getView()?.hideLoading()
                finishPublish()
            }
        }
        val request = UpdateRecordingDescRequest()
        // smId comes from the draft with this recording id; a null id or no matching draft leaves
        // it null.
        val draft = recordingId?.let { DraftManager.getInstance().findByRecordingId(it) }
        request.smId = draft?.smId
        request.description = description
        location?.also {
            request.latitude = it.latitude
            request.longitude = it.longitude
            // A null place name is sent as an empty string.
            request.location = (it.name ?: "").toString()
        }
        apiService.apiService.updateRecordingDesc(request)
                .subscribeOn(gm0.a_2.b())
                .observeOn(yl0.a_2.a())
                .subscribe(callback)
        addDisposable2(callback.getDisposable())

    }

    private fun updateTaskCover(path: String?) {
        recordBean?.also {
            // Tasks are matched by the bean's database id; if there is no task, the cover is not
            // stored anywhere.
            PublishTaskManager.getInstance().getTaskByRecordingDbId(it.recordingDbId)?.also { task ->
                task.coverImage = path
            }
        }
    }

    private fun uploadCoverAndPublish() {
        getView()?.showLoading()

        editor?.getCoverPath()?.also { coverPath ->
            val callback = object : DisposableObserver<String>() {
                // Submission goes on after either an error or completion, so a failed cover step
                // does not block the description update.
                override fun onError(e: Throwable) {
                    getView()?.hideLoading()
                    dispatchSubmit()
                }

                override fun onComplete() {
                    getView()?.hideLoading()
                    dispatchSubmit()
                }

                override fun onNext(photoPath: String) {
                    // The new path goes into the bean, the publish task and the view's upload
                    // call, so later dialogs show the new cover.
                    recordBean?.coverImage = photoPath
                    updateTaskCover(photoPath)
                    // If the fragment is gone, the fallback state value and a false clip flag are
                    // passed.
                    val type = editor?.getCoverState() ?: 2
                    val clip = editor?.isCoverPicked() ?: false
                    getView()?.startUploadCover(
                            recordingId,
                            photoPath,
                            PageTracker.getInstance().getSourcePage(),
                            recordBean?.songId,
                            type,
                            true,
                            clip
                    )
                }
            }
            // doOnNext runs before observeOn, so the draft holds the new cover before onNext runs.
            coverPath.subscribeOn(gm0.a_2.b())
                    // store the new cover in the draft before it is handed on
                    .doOnNext { photoPath: String -> DraftManager.getInstance().updateCoverImage(recordingId, photoPath) }
                    .observeOn(yl0.a_2.a())
                    .subscribe(callback)
            addDisposable2(callback)
        }
    }


    private fun loadRecordingActivity() {
        val callback = object : ResponseCallback<RecordingActivityBean>() {
            override fun onApiError(code: Int, errorMessage: String) {
            }

            override fun onNetError(exception: Throwable) {
            }

            override fun onSuccess(model: RecordingActivityBean) {
                // Kept for finishPublish's publish dialog; a failed load leaves it null.
                recordingActivity = model
            }

            override fun onFinish() {
            }

        }
        apiService.apiService.getRecordingActivity(recordingId)
                .subscribeOn(gm0.a_2.b())
                .observeOn(yl0.a_2.a())
                .subscribe(callback)
        addDisposable2(callback.getDisposable())
    }

    override fun onStart4() {
        super.onStart4()
        // The hashtag is prefilled only when this song matches the one SearchStatManager holds,
        // e.g. tag "rock" becomes "#rock".
        recordBean?.songId?.takeIf { it.isNotEmpty() && it == SearchStatManager.getSongId() }?.also {
            SearchStatManager.getHashtag()?.takeIf { it.isNotEmpty() }?.also { tag ->
                getView()?.updateHashtagText(String.format("#%s", tag))
            }
        }
    }

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        intent?.also {
            // These extras fill the fields that isValid checks.
            recordingId = it.getStringExtra("recordingId")
            chorusInvite = it.getBooleanExtra("isChorusInvite", false)
            recordBean = it.getParcelableExtra("bean")
        }
    }

    override fun onCoverClick(activity: Activity) {
        AnalyticsTracker.getInstance().logClick(PageTracker.getInstance().getCurrentPage(), "at", PageTracker.getInstance().getSourcePage(), null)
    }

    override fun onHashtagPick(activity: Activity) {
        AnalyticsTracker.getInstance().logClick(PageTracker.getInstance().getCurrentPage(), "hashtag", PageTracker.getInstance().getSourcePage(), null)
    }

    /**
     * Back publishes just like the done button, with no discard path.
     */
    override fun onBackPressed() {
        onDonePressed()
    }

    override fun onAtPick(activity: Activity) {
        // The cast throws if the host is not a FragmentActivity.
        RxPermissions(activity as FragmentActivity)
                .requestEach("android.permission.ACCESS_FINE_LOCATION")
                .subscribe { permission ->
                    when {
                        // If permission is granted, the picker opens with request code 999 and the
                        // current location; a denial that still allows a rationale does nothing.
                        permission.granted -> UpdateRecordLocationActivity.startForResult(activity, 999, location)
                        !permission.shouldShowRequestPermissionRationale -> openLocationSettings(activity, 0)
                    }
                }
    }

    override fun onLocationPick(activity: Activity) {


    }

    /**
     * The edit-done event is reported before the publish flow starts.
     */
    override fun onDonePressed() {
        RecordingStats.reportEditDone(PageTracker.getInstance().getSourcePage())
        startPublish()
    }

    /**
     * Valid only with a non-empty recording id and a bean, e.g. "" or a null bean gives false.
     */
    override fun isValid(): Boolean = !recordingId.isNullOrEmpty() && recordBean != null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are dropped, so earlier text and location stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            handleActivityResult(requestCode, data)
        }
    }

    override fun bindCoverFragment(coverFragment: UpdateRecordCoverFragment?) {
        // Must be bound before done is pressed, or the cover steps are skipped.
        editor = coverFragment
    }

    override fun attachView(view: UpdateRecordInfoView?) {
        super.attachView(view)
        RecordingStats.reportEditStart(PageTracker.getInstance().getSourcePage())
        // Loaded at attach so the result is usually ready before publishing; if it has not
        // arrived, null goes to the dialog.
        loadRecordingActivity()
    }

    override fun getViewClass(): Class<*> {
        return UpdateRecordInfoView::class.java
    }

    companion object {
        /**
         * Used as the lazy initializer, so the client is fetched from the app component only on
         * first use.
         */
        object ServiceSupplier : () -> ApiClient {
            override fun invoke() = AppComponent.getWorkConfiguration().getApiClient()
        }
    }
}
