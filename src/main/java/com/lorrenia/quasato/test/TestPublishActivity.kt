/*
 * Builds a text or image post draft from the typed text, saves it, and hands a TweetSendJob to a
 * service bound through SendBindHelper. When dispatch succeeds, it returns to MainActivity with
 * the job and draft ids. The service is bound in onCreate and unbound in onDestroy, so button
 * clicks dispatch while that binding is held. Both buttons run the same sequence and differ only
 * in the content type and the attached image list.
 */
package com.lorrenia.quasato.test

import account.UserManager
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.event.PostTweetEvent
import permission.PermissionRequest
import app.send.job.SendBindHelper
import tweetdraft.TweetDraft
import tweetjob.TweetSendJob

class TestPublishActivity : AppCompatActivity() {

    private val tvInput: EditText by bindView(R.id.et_input)
    private val btSend: Button by bindView(R.id.bt_send)
    private val btSendImage: Button by bindView(R.id.bt_send_image)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_publish)
        bindClickListeners()
        // This bind is paired with unbindService in onDestroy; the two calls must stay matched.
        SendBindHelper.bindService(this)
        // The permission is only requested; the result is ignored
        PermissionRequest(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe({

                }, {

                })
    }

    private fun bindClickListeners() {
        btSend.setOnClickListener {
            // The draft gets its creation time, the current user id and type 1 before content is
            // attached. save() runs before the job is built and before getId() is read below.
            val event = TweetDraft()
            event.setCreateTime(System.currentTimeMillis())
            event.setUserId(UserManager.getUserId())
            event.setType(1)
            val textContent = TweetDraft.Content()
            textContent.setType("text")
            // Only null text falls back to "test"; an empty field is sent as an empty string
            // because there is no emptiness check here.
            if (tvInput.text != null) textContent.setText(tvInput.text.toString())
            else textContent.setText("test")
            event.setContent(textContent)
            event.save()
            val job = TweetSendJob(event)
            // Navigation happens only when dispatchJob returns true; on false the screen stays
            // open and nothing is shown to the user.
            if (SendBindHelper.dispatchJob(job)) {
                val intent = Intent(this, MainActivity::class.java)
                intent.action = "publish_tweet"
                // CLEAR_TOP reuses an existing MainActivity and drops the activities above it, and
                // finish() also closes this screen. The "publish_tweet" action and the
                // PostTweetEvent extra carry the job id and draft id to MainActivity.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("publish_event", PostTweetEvent(job.getJobId(), event.getId()))
                startActivity(intent)
                finish()
            }
        }
        btSendImage.setOnClickListener {
            val event = TweetDraft()
            event.setCreateTime(System.currentTimeMillis())
            event.setUserId(UserManager.getUserId())
            event.setType(1)
            val imageContent = TweetDraft.Content()
            imageContent.setType("image")
            if (tvInput.text != null) imageContent.setText(tvInput.text.toString())
            else imageContent.setText("test")
            val images = mutableListOf<TweetDraft.Content.Image>()
            // One fixed image entry is attached: 200 by 200, JPEG, at a fixed local path. That
            // path is not checked for existence before the draft is saved.
            images.add(TweetDraft.Content.Image(200, 200, "image/jpeg", 2, "/storage/emulated/0/sina/weibo/weibo/1535354535884_9834a44a-4fb4-487e-ad74-f31a97092661_by_weibo_editor.jpg"))
            imageContent.setImages(images)
            event.setContent(imageContent)
            event.save()
            val job = TweetSendJob(event)
            if (SendBindHelper.dispatchJob(job)) {
                val intent = Intent(this, MainActivity::class.java)
                intent.action = "publish_tweet"
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("publish_event", PostTweetEvent(job.getJobId(), event.getId()))
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Unbinding happens before super.onDestroy(), mirroring the bind made in onCreate.
     */
    override fun onDestroy() {
        SendBindHelper.unbindService(this)
        super.onDestroy()
    }
}
