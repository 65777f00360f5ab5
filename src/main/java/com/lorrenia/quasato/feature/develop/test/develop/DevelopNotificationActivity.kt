/*
 * Provides a developer screen of buttons that fire sample notifications for manual testing. Each
 * media button calls sendMediaNotification with a fixed mediaType number. That method builds a
 * NotificationBean with a sample title, sample text and random images, adds a background style
 * only for types 15 and 16, and then shows the notification on a background thread. The
 * private-message button instead builds an im-typed bean addressed to the current user and hands
 * it to PushSender. Every start of the screen repeats the notification permission request.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.push.bean.NotificationBean
import com.lorrenia.quasato.push.util.NotificationUtils
import com.lorrenia.quasato.push.util.PushSender
import com.lorrenia.quasato.push.util.showNotification
import com.lorrenia.quasato.user.UserManager
import developbinding.ActivityDevelopNotificationBinding
import kotlin.random.Random
import threading.ThreadUtils

class DevelopNotificationActivity : BaseActivity<ActivityDevelopNotificationBinding>() {

    private fun sendPrivateMessage() {
        // Builds an im-typed bean whose actionUrl points at a fixed test chat target and whose
        // targetUserId is the signed-in user, then passes it to PushSender instead of showing it
        // locally.
        val bean = NotificationBean()
        bean.type = "im"
        // A fresh random id on each tap, drawn from 0 until Int.MAX_VALUE, keeps successive test
        // messages from sharing one uniqueId.
        bean.uniqueId = Random.nextInt(0, Int.MAX_VALUE).toString()
        bean.actionUrl = "sm://chat?chatType=1&targetId=test_target_id"
        bean.title = "Test User"
        bean.text = "私信测试内容"
        bean.targetImage = buildRandomImageUrl(300, 300)
        bean.targetUserId = UserManager.currentUserId()
        PushSender.send(bean, 1, 1)
    }

    /**
     * mediaType selects which notification layout the sample exercises; the click handlers below
     * pass 0 to 5 and 10 to 18.
     */
    private fun sendMediaNotification(mediaType: Int) {
        val bean = NotificationBean()
        bean.mediaType = mediaType
        bean.title = "《杂感》清·黄仲则"
        bean.text = "仙佛茫茫两未成，只知独夜不平鸣。\n" +
            "风蓬飘尽悲歌气，泥絮沾来薄幸名。\n" +
            "十有九人堪白眼，百无一用是书生。\n" +
            "莫因诗卷愁成谶，春鸟秋虫自作声。"
        bean.mediaImageUrl = buildRandomImageUrl(300, 300)

        // Only types 15 and 16 get a BgStyleBean with four random edge images, wrapped in a
        // StyleBean; other types leave styleBean as the bean's constructor set it.
        if (mediaType == 15 || mediaType == 16) {
            val styleBean = NotificationBean.BgStyleBean()
            styleBean.bgTopUrl = buildRandomImageUrl(300, 300)
            styleBean.bgBottomUrl = buildRandomImageUrl(300, 300)
            styleBean.bgStartUrl = buildRandomImageUrl(300, 300)
            styleBean.bgEndUrl = buildRandomImageUrl(300, 300)
            styleBean.bgColor = String.format("#\$1\$x", Random.nextInt(0, 16777216))

            val theStyleBean = NotificationBean.StyleBean()
            theStyleBean.bgStyleBean = styleBean

            bean.styleBean = theStyleBean
        }

        // showNotification runs off the main thread, so the tap handler returns at once while the
        // notification is built and posted.
        ThreadUtils.runOnBackground {
            showNotification(this, bean)
        }
    }

    /**
     * Appends a random long as a query parameter so each call yields a distinct URL. For example,
     * width and height of 300 give a path of 300/300 followed by ?random= and the number, which
     * may be negative.
     */
    private fun buildRandomImageUrl(width: Int, height: Int): String {
        return "https://picsum.photos/$width/$height?random=${Random.nextLong()}"
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The binding's toolbar becomes the action bar, and its navigation button closes the
        // screen.
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Each button below maps to one fixed mediaType, and no button uses types 6 to 9.
        binding.btnSimple.setOnClickListener {
            sendMediaNotification(0)
        }
        binding.btnNormal.setOnClickListener {
            sendMediaNotification(1)
        }
        binding.btnCustomView.setOnClickListener {
            sendMediaNotification(2)
        }
        binding.btnCustomButton.setOnClickListener {
            sendMediaNotification(3)
        }

        binding.btnTextDetailFeed.setOnClickListener {
            sendMediaNotification(4)
        }

        binding.btnAudioDetailFeed.setOnClickListener {
            sendMediaNotification(5)
        }

        binding.btnVideoDetailFeed.setOnClickListener {
            sendMediaNotification(10)
        }

        binding.btnVideoStatusDetailFeed.setOnClickListener {
            sendMediaNotification(11)
        }

        binding.btnAnimatedDetailFeed.setOnClickListener {
            sendMediaNotification(12)
        }

        binding.btnImgDetailFeedCenterCrop.setOnClickListener {
            sendMediaNotification(13)
        }

        binding.btnImgDetailFeedFitWithShadow.setOnClickListener {
            sendMediaNotification(14)
        }

        binding.btnBackgroundTwoButton.setOnClickListener {
            sendMediaNotification(15)
        }

        binding.btnBackgroundOneButton.setOnClickListener {
            sendMediaNotification(16)
        }

        binding.btnImageTwoButton.setOnClickListener {
            sendMediaNotification(17)
        }

        binding.btnImageOneButton.setOnClickListener {
            sendMediaNotification(18)
        }

        // This is the only button that goes through PushSender instead of showing a local
        // notification.
        binding.btnSendMsg.setOnClickListener {
            sendPrivateMessage()
        }
    }

    override fun onStart() {
        super.onStart()
        // Asks for notification permission with develop_notification as its tag, and the request
        // repeats whenever the screen comes back to the foreground.
        NotificationUtils.requestNotificationPermission(this, "develop_notification")
    }

    override fun pageId(): String {
        // Gives the base class a fixed string that identifies this screen.
        return "DevelopNotificationActivity"
    }

    override fun getLayout(): ActivityDevelopNotificationBinding {
        // Inflates the view binding that BaseActivity exposes as binding inside initView.
        return ActivityDevelopNotificationBinding.inflate(layoutInflater)
    }
}
