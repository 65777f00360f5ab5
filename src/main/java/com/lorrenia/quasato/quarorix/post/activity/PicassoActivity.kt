/*
 * Runs the post editor for a new post or a repost. The text attachment fills the edit field, and
 * the other attachments become a summary with one line per item. Send rebuilds the list with the
 * edited text first, turns it into a draft, saves it with state 1, dispatches a send job and
 * returns the draft id as the result. startEditor writes the extras that onCreate and send read
 * back, so the keys must stay in step.
 */
package com.lorrenia.quasato.quarorix.post.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment
import com.lorrenia.quasato.quarorix.composer.repost.RepostAttachment
import com.lorrenia.quasato.quarorix.composer.text.TextAttachment
import com.lorrenia.quasato.quarorix.composer.video.VideoAttachment
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import app.send.job.SendBindHelper
import bus.RxBus
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.event.PostTweetEvent
import converter.AttachmentConverter
import draft.DraftEntity
import sendjob.SendJob
import tweetjob.TweetJob
import tweetjob.VideoTweetJob

/**
 * The post editor: the post's text, with what it carries (a repost, pictures, a video) shown
 * below. Send keeps the post as a draft waiting to be sent (state 1), hands it to the publish
 * service and closes the page.
 */
class PicassoActivity : SMBaseActivity() {

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val etContent by bindView<EditText>(R.id.et_content)
    private val tvAttachment by bindView<TextView>(R.id.tv_attachment)
    private val btnSend by bindView<TextView>(R.id.btn_send)

    /**
     * Read from the intent on first use; with no extra, an empty composite is used, so the field
     * and summary start blank.
     */
    private val attachment by lazy {
        intent.getParcelableExtra<CompositeAttachment>(KEY_COMPOSITE_ATTACHMENT) ?: CompositeAttachment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picasso)
        // A missing type counts as a new post; only type 2 gets the repost title.
        val type = intent.getIntExtra(KEY_TYPE, TYPE_POST)
        tvTitle.setText(if (type == TYPE_REPOST) R.string.repost else R.string.post)
        // Only the first text attachment is used; with none, the field is given null.
        etContent.setText(attachment.attachments.filterIsInstance<TextAttachment>().firstOrNull()?.content)
        // For example, a repost with author "A", no title and text "B" gives "A · B". Three
        // pictures give the picasso_pictures string with 3. An empty picture or video list, or any
        // other attachment type, gives null and is dropped.
        val summary = attachment.attachments.mapNotNull {
            when (it) {
                is RepostAttachment -> listOfNotNull(it.repostAuthor, it.repostTitle, it.repostText).joinToString(" · ")
                is ImageAttachment -> it.items.size.takeIf { n -> n > 0 }?.let { n -> getString(R.string.picasso_pictures, n) }
                is VideoAttachment -> it.items.firstOrNull()?.videoPath
                else -> null
            }
        }
        tvAttachment.text = summary.joinToString("\n")
        // The summary view is hidden when no line was produced.
        tvAttachment.visibility = if (summary.isEmpty()) View.GONE else View.VISIBLE
        btnSend.setOnClickListener { send() }
    }

    /** The edited text replaces the attachment's; the post is stored as a draft waiting to be sent. */
    private fun send() {
        // The edited text goes first, then every non-text attachment in its old order; any other
        // text attachments are dropped.
        val edited = CompositeAttachment()
        edited.addAttachment(TextAttachment(etContent.text?.toString()))
        attachment.attachments.filter { it !is TextAttachment }.forEach { edited.addAttachment(it) }
        // If no draft can be built, nothing is saved and the page stays open.
        val draft = AttachmentConverter.toDraft(edited) ?: return
        draft.composer?.publishFrom = intent.getStringExtra(KEY_SOURCE_TAG)
        draft.state = 1
        // Publishing, the result and closing happen only when the save succeeds; otherwise the
        // page stays open.
        if (draft.save()) {
            publish(draft)
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_DRAFT_ID, draft.id))
            finish()
        }
    }

    /**
     * Sends the saved post as the feeds send a draft: one with a video through the video job, the
     * others through the tweet job; the feeds show its publish bar from the PostTweetEvent. While
     * the publish service is not bound yet, it is bound and the job dispatched a second later.
     */
    private fun publish(draft: DraftEntity) {
        // A draft with no composer counts as having no video and goes through TweetJob.
        val job: SendJob = if (draft.composer?.hasVideo() == true) VideoTweetJob(draft) else TweetJob(draft)
        // The sticky event is posted only when the job was accepted.
        if (SendBindHelper.dispatchJob(job)) {
            RxBus.getInstance().postSticky(PostTweetEvent(job.jobId, draft.id))
            return
        }
        // When the first dispatch fails, the service is bound and dispatch is tried once more
        // after 1000 ms on the main thread. A second failure posts no event.
        SendBindHelper.bindService(App.INSTANCE)
        Handler(Looper.getMainLooper()).postDelayed({
            if (SendBindHelper.dispatchJob(job)) RxBus.getInstance().postSticky(PostTweetEvent(job.jobId, draft.id))
        }, 1000)
    }

    /** Opens the editor on a repost of a post, or of a recording. */
    class Launcher {
        /**
         * A null context opens nothing.
         */
        fun launchRepost(context: Context?, tweet: TweetBean, trendLog: TweetTrendLogBean?) {
            context ?: return
            // Title and cover come from RepostInfo; the cover falls back to the tweet's own cover
            // url.
            val info = DraftComposer.RepostInfo(tweet)
            val repost = RepostAttachment().apply {
                repostId = tweet.tweetId
                repostTitle = info.title
                repostAuthor = tweet.user?.stageName
                repostCover = info.image ?: tweet.cover?.url
                repostText = tweet.text
            }
            startEditor(context, TYPE_REPOST, repostAttachment(repost), trendLog = trendLog)
        }

        /**
         * Builds a repost of a recording from its separate fields; it has no title, so its summary
         * line is author and text only.
         */
        fun launchRecordRepost(
            context: Context,
            smId: String,
            stageName: String,
            userId: String,
            cover: String,
            desc: String,
            trendLog: TweetTrendLogBean?
        ) {
            val repost = RepostAttachment().apply {
                repostId = smId
                repostAuthor = stageName
                repostCover = cover
                repostText = desc
            }
            startEditor(context, TYPE_REPOST, repostAttachment(repost), trendLog = trendLog)
        }

        /**
         * An empty text attachment goes first, so the edit field starts blank and the repost
         * appears as the only summary line.
         */
        private fun repostAttachment(repost: RepostAttachment) = CompositeAttachment().apply {
            addAttachment(TextAttachment(null))
            addAttachment(repost)
        }
    }

    companion object {
        private const val KEY_COMPOSITE_ATTACHMENT = "composite_attachment"
        private const val KEY_TYPE = "editor_type"
        private const val KEY_FROM_CAPTURE = "is_from_capture"
        private const val KEY_SOURCE_TAG = "source_tag"
        private const val KEY_TREND_LOG = "trend_log"
        /**
         * Public, as the key of the result extra that carries the saved draft's id.
         */
        const val KEY_DRAFT_ID = "draft_id"

        /** 1 a new post (text, pictures, a video or a recording), 2 a repost. */
        private const val TYPE_POST = 1
        private const val TYPE_REPOST = 2

        /**
         * One shared Launcher, exposed as a static field to Java callers.
         */
        @JvmField
        val launcher = Launcher()

        fun startEditor(
            context: Context,
            type: Int,
            attachment: CompositeAttachment,
            isFromCapture: Boolean = false,
            sourceTag: String? = null,
            trendLog: TweetTrendLogBean? = null
        ) {
            val intent = Intent(context, PicassoActivity::class.java)
            // The composite travels parcelled and is rebuilt through its CREATOR in the editor.
            intent.putExtra(KEY_COMPOSITE_ATTACHMENT, attachment)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_FROM_CAPTURE, isFromCapture)
            intent.putExtra(KEY_SOURCE_TAG, sourceTag)
            intent.putExtra(KEY_TREND_LOG, trendLog)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
