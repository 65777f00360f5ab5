/*
 * Developer test screen that builds a tweet draft from the input text, saves it and submits it as
 * a publish job. Each of the two buttons creates a draft with the current time, the current user
 * id and state 1, and attaches a composer of type text or image. The image variant adds one fixed
 * local JPEG. The draft is saved and wrapped in a job for PublishManager.submit; when submit
 * returns true, the screen routes to the main page carrying the job id and draft id, then
 * finishes. onCreate registers with PublishManager and onDestroy unregisters, so the two must stay
 * paired.
 */
package com.lorrenia.quasato.feature.develop.test

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.therouter.TheRouter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.develop.R
import com.lorrenia.quasato.general.event.PostTweetEvent
import com.lorrenia.quasato.general.publish.PublishManager
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import com.lorrenia.quasato.user.UserManager
import tweetjob.TweetJob as TweetPublishEvent
import tweetdraft.TweetDraft

class TestPublishActivity : AppCompatActivity() {

    private val tvInput: EditText by bindView(R.id.g1)
    private val btSend: Button by bindView(R.id.r)
    private val btSendImage: Button by bindView(R.id.s)

    private fun bindClickListeners() {
        btSend.setOnClickListener {
            // Creation time, user id and state are set before save, so the stored record and the
            // job built from it carry them.
            val draft: TweetDraft = TweetDraft()
            draft.createTime = System.currentTimeMillis()
            draft.userId = UserManager.getUserId()
            draft.state = 1
            val draftComposer = DraftComposer()
            draftComposer.type = "text"
            // An empty field still yields an empty string; "test" is used only when the editable
            // itself is null.
            if (tvInput.text != null) {
                draftComposer.text = tvInput.text.toString()
            } else {
                draftComposer.text = "test"
            }
            draft.composer = draftComposer
            // The draft is saved before it is wrapped in the job and submitted.
            draft.save()

            val publishEvent = TweetPublishEvent(draft)
            // On a false result nothing else happens: the screen stays open and the saved draft is
            // left as it is.
            val isSuccess: Boolean = PublishManager.submit(publishEvent)

            if (isSuccess) {
                // Routes to the main page with CLEAR_TOP and passes a PostTweetEvent holding the
                // job id and draft id, plus the publish_tweet flag set to true.
                TheRouter.build("sm://main")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .fillParams {
                        it.putSerializable(
                            "publish_event",
                            PostTweetEvent(publishEvent.jobId, draft.id)
                        )
                        it.putBoolean("publish_tweet", true)
                    }
                    .navigation(this)
                // Finishing only after navigation is started keeps this screen out of the back
                // stack once a job has been accepted.
                finish()
            }
        }
        btSendImage.setOnClickListener {
            val draft: TweetDraft = TweetDraft()
            draft.createTime = System.currentTimeMillis()
            draft.userId = UserManager.getUserId()
            draft.state = 1
            val draftComposer = DraftComposer()
            draftComposer.type = "image"
            if (tvInput.text != null) {
                draftComposer.text = tvInput.text.toString()
            } else {
                draftComposer.text = "test"
            }
            // One ImageInfo with a fixed 200 by 200 size, JPEG type and a fixed path on external
            // storage is the only image attached.
            val images = ArrayList<DraftComposer.ImageInfo>()
            images.add(
                DraftComposer.ImageInfo(
                    200,
                    200,
                    "image/jpeg",
                    2,
                    "/storage/emulated/0/sina/weibo/weibo/1535354535884_9834a44a-4fb4-487e-ad74-f31a97092661_by_weibo_editor.jpg"
                )
            )
            draftComposer.images = images
            draft.composer = draftComposer
            // Same save-then-submit order as the text button.
            draft.save()

            val publishEvent = TweetPublishEvent(draft)
            val isSuccess: Boolean = PublishManager.submit(publishEvent)

            if (isSuccess) {
                TheRouter.build("sm://main")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .fillParams {
                        it.putSerializable(
                            "publish_event",
                            PostTweetEvent(publishEvent.jobId, draft.id)
                        )
                        it.putBoolean("publish_tweet", true)
                    }
                    .navigation(this)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_publish)
        bindClickListeners()
        // Registration here is undone in onDestroy before the base teardown runs.
        PublishManager.register(this)
        // Storage read permission is requested at start; both result handlers are empty.
        RxPermissions(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe({ permissionGranted ->

            }, {
            })
    }

    override fun onDestroy() {
        PublishManager.unregister(this)
        super.onDestroy()
    }
}
