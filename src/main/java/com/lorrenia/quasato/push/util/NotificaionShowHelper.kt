/*
 * Builds and posts a push notification from a NotificationBean, choosing one of several layouts by
 * the bean's mediaType. showNotification first gets a base builder from createBaseBuilder, which
 * sets the click and delete intents, the channel, the sound and the group. It then passes that
 * builder to one per-type function that adds icons, styles or RemoteViews. Each of those functions
 * returns whether the caller should post the notification now. postNotification builds, records
 * and posts it under the local push id. Images are fetched with blocking Glide calls, so the whole
 * path must run off the main thread; type 14 finishes later in a task queued through ThreadUtils.
 */
package com.lorrenia.quasato.push.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import appinfo.AppInfo
import colorscheme.ColorScheme
import colorscheme.DarkColorScheme
import colorscheme.LightColorScheme
import colorscheme.VendorColorScheme
import com.bumptech.glide.Glide
import com.bumptech.glide.G0
import com.bumptech.glide.c
import com.bumptech.glide.o
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.bumptech.glide.load.resource.bitmap.o_2
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.RandomUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.push.R
import com.lorrenia.quasato.push.bean.NightNoDisturbingTimeBean
import com.lorrenia.quasato.push.bean.NotificationBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import crash.ErrorReporter
import router.NotificationRouter
import settings.AppSettings
import threading.ThreadUtils
import timeformat.NumberFormatter
import tracking.NotificationCanceller
import java.util.Calendar

/**
 * Entry point: the mediaType selects which builder function runs, and its Boolean result decides
 * whether the notification and its group summary are posted here. For example, mediaType 3 loads a
 * rounded large icon and then posts. An unknown mediaType such as 7 falls to false, so nothing is
 * shown. Type 14 also returns false because its queued task posts the notification itself, so no
 * group summary is shown for it from here.
 */
fun showNotification(mContext: Context, notificationBean: NotificationBean) {
    try {
        // The local push id is used as the notification id, as the PendingIntent request code and
        // as the key passed to NotificationCanceller, so every later step refers to the same
        // notification.
        val pushId: Int = notificationBean.localPushId
        val builder: NotificationCompat.Builder = createBaseBuilder(mContext, pushId, notificationBean)
        val success: Boolean = when (notificationBean.mediaType) {
            0 -> applyDefaultIcon(builder)
            1 -> applyAvatarIcon(mContext, notificationBean, builder)
            2 -> applyBigPictureStyle(mContext, notificationBean, builder)
            3 -> applyLargeIcon(mContext, notificationBean, builder)
            4 -> buildVideoBannerViews(mContext, notificationBean, builder)
            5 -> buildVideoRemoteViews(mContext, notificationBean, builder)
            10 -> buildTimeRemoteViews(mContext, notificationBean, builder, pushId, true)
            11 -> buildTimeRemoteViews(mContext, notificationBean, builder, pushId, false)
            12 -> buildGradientRemoteViews(mContext, notificationBean, builder, 0)
            13 -> buildGradientRemoteViews(mContext, notificationBean, builder, 1)
            14 -> applyMediaStyleAsync(mContext, builder, notificationBean, pushId)
            15 -> buildStyledRemoteViews(mContext, builder, notificationBean)
            16 -> buildBackgroundRemoteViews(mContext, builder, notificationBean)
            17 -> buildImageRemoteViews(mContext, builder, notificationBean)
            18 -> buildProgressRemoteViews(mContext, builder, notificationBean)
            else -> false
        }
        // Functions that swallow their own exceptions still return true, so a notification can be
        // posted with only the base title and text when an image or layout step fails.
        if (success) {
            postNotification(mContext, builder, pushId, notificationBean)
            PushNotificationGroupManager.showGroupSummary(mContext, notificationBean)
        }
    } catch (e: NumberFormatException) {
    }
}

/** 创建通知构建器的基础配置 */
private fun createBaseBuilder(
    context: Context,
    notifyId: Int,
    bean: NotificationBean,
): NotificationCompat.Builder {
    // The click intent carries the whole bean as JSON and the notify id, so the routed activity
    // can rebuild the push and cancel the right notification.
    val clickIntent = Intent(context, NotificationRouter.target).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra("key_data", Gsons.gson().toJson(bean))
        putExtra("key_notify_id", notifyId)
    }

    // From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
    // added only there.
    val clickFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT
    }

    // Using notifyId as the request code, together with FLAG_CANCEL_CURRENT, gives each push its
    // own PendingIntent, so one push's click extras never overwrite another's.
    val contentIntent = PendingIntent.getActivity(context, notifyId, clickIntent, clickFlags)
    val deleteIntent = NotificationCanceller.createDeleteIntent(context, bean)
    
    // Channel "8" is the default; it switches to "9" only when the current time falls inside a
    // saved quiet window.
    var channel = "8"
    var isNoDisturbEnable = false
    // Any failure here, such as an unparsable or missing settings string, is swallowed and leaves
    // the default channel and sound in place.
    try {
        val calendar = Calendar.getInstance()
        val json = Gsons.gson().fromJson<ArrayList<NightNoDisturbingTimeBean>>(
            AppSettings.getNightNoDisturbingTimes(),
            object : TypeToken<ArrayList<NightNoDisturbingTimeBean>>() {}.type
        )
        // Time of day in seconds since midnight, e.g. 22:30:15 gives 22*3600 + 30*60 + 15 = 81015,
        // which is compared with each window's startTime and endTime.
        val currentSeconds =
            calendar[Calendar.HOUR_OF_DAY] * 3600 +             calendar[Calendar.MINUTE] * 60 +
                    calendar[Calendar.SECOND]
        for (i in json) {
            // Both bounds are strict and a missing bound counts as 0, so a window with no endTime
            // never matches. The click intent's JSON was serialized above, before this loop runs,
            // so it keeps the sound value from before any change made here.
            if (currentSeconds > (i.startTime ?: 0L) && currentSeconds < (i.endTime ?: 0L)) {
                //静音通知
                bean.sound = 0
                channel = "9"
                isNoDisturbEnable = true
            }
        }

    } catch (e: Exception) {

    }
    // The chosen channel id is passed to NotificationUtils before the builder is created with it.
    NotificationUtils.ensureChannel(channel)

    // Only-alert-once stops a repost under the same id from sounding again, and auto-cancel
    // removes the notification when it is tapped.
    val baseBuilder = NotificationCompat.Builder(context, channel)
        .setSmallIcon(R.drawable.d)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setDeleteIntent(deleteIntent)
        .setContentIntent(contentIntent)
        .setContentTitle(bean.title)
        .setContentText(bean.text)
        .setOnlyAlertOnce(true)
    // During a quiet window no sound is set on the builder at all; otherwise resolveSoundUri maps
    // bean.sound to a URI.
    if (!isNoDisturbEnable) baseBuilder.setSound(resolveSoundUri(context, bean.sound))
    // A group is set only when PushNotificationGroupManager returns a key for this bean; otherwise
    // the notification stays ungrouped.
    val groupKey = PushNotificationGroupManager.buildGroupKey(bean)
    if (groupKey != null) {
        baseBuilder.setGroup(groupKey)
    }
    return baseBuilder
}

/** 解析通知铃声 */
private fun resolveSoundUri(context: Context, soundType: Int): Uri {
    // Sound types 1 and 2 select bundled raw resources addressed by package name; every other
    // value, including 0, uses the system default notification sound.
    return when (soundType) {
        1 -> Uri.parse("android.resource://${context.packageName}/${R.raw.b}")
        2 -> Uri.parse("android.resource://${context.packageName}/${R.raw.a}")
        else -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    }
}

// ======================== media type 0 ========================

private fun applyDefaultIcon(builder: NotificationCompat.Builder): Boolean {
    // Type 0 needs no network: it always succeeds, using a bundled bitmap as the large icon.
    builder.setLargeIcon(ResourceUtils.getBitmap(SharedViewR.mipmap.a))
    builder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    return true
}

// ======================== media type 1 ========================

private fun applyAvatarIcon(
    mContext: Context?,
    notificationBean: NotificationBean,
    notificationBuilder: NotificationCompat.Builder,
): Boolean {
    // Glide's submit().get() blocks until the 192x192 bitmap is loaded. Any load failure is
    // swallowed, and the function still returns true, so the notification is posted without the
    // icon.
    try {
        val bitmap: Bitmap? = if (mContext != null && mContext.isContextValid()) {
            val requestManager = Glide.with(mContext)
            requestManager?.asBitmap()
                ?.load(notificationBean.mediaImageUrl)
                ?.c()
                ?.o(o_2.g)
                ?.submit(192, 192)
                ?.get()
        } else null
        // If the context is null or not valid, the bitmap is null and the large icon is simply
        // left unset.
        notificationBuilder.setLargeIcon(bitmap)
        notificationBuilder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    } catch (e: Exception) {
    }
    return true
}

// ======================== media type 2 ========================

private fun applyBigPictureStyle(
    mContext: Context?,
    notificationBean: NotificationBean,
    notificationBuilder: NotificationCompat.Builder,
): Boolean {
    // The big picture is requested at 1024x512, a 2:1 size, and is shown with the bean's title and
    // text as the expanded title and summary.
    try {
        val bitmap: Bitmap? = if (mContext != null && mContext.isContextValid()) {
            val requestManager = Glide.with(mContext)
            requestManager?.asBitmap()
                ?.load(notificationBean.mediaImageUrl)
                ?.submit(1024, 512)
                ?.get()
        } else null
        notificationBuilder.setStyle(
            NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .setSummaryText(notificationBean.text)
                .setBigContentTitle(notificationBean.title)
        )
        notificationBuilder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    } catch (e: Exception) {
    }
    return true
}

// ======================== media type 3 ========================

private fun applyLargeIcon(
    context: Context?,
    notificationBean: NotificationBean,
    builder: NotificationCompat.Builder,
): Boolean {
    // Same as type 1 except that a RoundedCorners transform of 96dp is applied, which on a
    // 192-pixel icon gives a circular or near-circular crop depending on screen density.
    try {
        val bitmap: Bitmap? = if (context != null && context.isContextValid()) {
            val requestManager = Glide.with(context)
            requestManager?.asBitmap()
                ?.load(notificationBean.mediaImageUrl)
                ?.G0(RoundedCorners(DensityUtils.dpToPx(96f)))
                ?.o(o_2.g)
                ?.submit(192, 192)
                ?.get()
        } else null
        builder.setLargeIcon(bitmap)
        builder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    } catch (e: Exception) {
    }
    return true
}

// ======================== media type 4 ========================

private fun buildVideoBannerViews(
    context: Context,
    notificationBean: NotificationBean,
    builder: NotificationCompat.Builder,
): Boolean {
    // Type 4 replaces only the expanded view with a custom banner layout; the collapsed view stays
    // the standard one built from title and text.
    try {
        val remoteViews = RemoteViews(context.packageName, R.layout.notification_video_banner)
        remoteViews.setTextViewText(R.id.C, notificationBean.title)
        remoteViews.setTextViewText(R.id.z, notificationBean.text)
        // An extra view in the layout is shown only when mediaStyle equals "video", compared
        // without regard to case; any other value, including null, hides it.
        remoteViews.setViewVisibility(
            R.id.A,
            if ("video".equals(notificationBean.mediaStyle, ignoreCase = true)) View.VISIBLE else View.GONE
        )
        // The banner image is requested at screen width by a 16:9 height, e.g. a 1080-pixel-wide
        // screen gives 1080 * 9 / 16 = 607 pixels, using integer division.
        if (!TextUtils.isEmpty(notificationBean.mediaImageUrl)) {
            val bitmap: Bitmap? = if (context.isContextValid()) {
                val requestManager = Glide.with(context)
                requestManager?.asBitmap()
                    ?.load(notificationBean.mediaImageUrl)
                    ?.o(o_2.g)
                    ?.submit(ScreenUtils.screenWidth(), ScreenUtils.screenWidth() * 9 / 16)
                    ?.get()
            } else null
            remoteViews.setImageViewBitmap(R.id.B, bitmap)
        }
        builder.setCustomBigContentView(remoteViews)
        builder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    } catch (e: Exception) {
    }
    return true
}

// ======================== media type 5 ========================

private fun buildVideoRemoteViews(
    context: Context?,
    notificationBean: NotificationBean,
    builder: NotificationCompat.Builder,
): Boolean {
    // Unlike types 1 to 4, this type returns false on a null context or on any exception, so the
    // notification is not posted at all in those cases.
    try {
        val packageName = context?.packageName ?: return false
        val videoRemoteViews = RemoteViews(packageName, R.layout.notification_video)
        val expandedRemoteViews = RemoteViews(packageName, R.layout.notification_video_expanded)
        videoRemoteViews.setTextViewText(R.id.X, notificationBean.title)
        expandedRemoteViews.setTextViewText(R.id.X, notificationBean.title)
        videoRemoteViews.setTextViewText(R.id.Q, notificationBean.text)
        expandedRemoteViews.setTextViewText(R.id.Q, notificationBean.text)
        // The "video" check affects only the collapsed layout; the expanded layout has no matching
        // visibility change here.
        if ("video".equals(notificationBean.mediaStyle, ignoreCase = true)) {
            videoRemoteViews.setViewVisibility(R.id.v, View.VISIBLE)
        } else {
            videoRemoteViews.setViewVisibility(R.id.v, View.GONE)
        }
        // The image is loaded at its original size and the same bitmap is set on both the
        // collapsed and expanded layouts.
        if (!TextUtils.isEmpty(notificationBean.mediaImageUrl)) {
            val bitmap: Bitmap? = if (context.isContextValid()) {
                val requestManager = Glide.with(context)
                requestManager?.asBitmap()
                    ?.load(notificationBean.mediaImageUrl)
                    ?.o(o_2.g)
                    ?.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    ?.get()
            } else null
            videoRemoteViews.setImageViewBitmap(R.id.p, bitmap)
            expandedRemoteViews.setImageViewBitmap(R.id.p, bitmap)
        }
        builder.setCustomContentView(videoRemoteViews)
        builder.setCustomBigContentView(expandedRemoteViews)
        return true
    } catch (e: Exception) {
    }
    return false
}

// ======================== media type 12 ========================
// ======================== media type 13 ========================

private fun buildGradientRemoteViews(
    context: Context?,
    notificationBean: NotificationBean,
    builder: NotificationCompat.Builder,
    direction: Int,
): Boolean {
    // Types 12 and 13 share this function; direction 0 follows the app's current RTL setting and
    // direction 1 reverses it. For example, in a left-to-right locale, type 13 lays the views out
    // right to left.
    try {
        val packageName = context?.packageName ?: return false
        val isRtl = when (direction) {
            0 -> ResourceUtils.isRtl()
            1 -> !ResourceUtils.isRtl()
            else -> false
        }
        val layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        // Two separate RemoteViews are built from the same layout, one for the collapsed and one
        // for the expanded view, and each receives the same text, colors and bitmaps.
        val smallView = RemoteViews(packageName, R.layout.notification_gradient)
        val largeView = RemoteViews(packageName, R.layout.notification_gradient)
        smallView.setInt(R.id.x, "setLayoutDirection", layoutDirection)
        largeView.setInt(R.id.x, "setLayoutDirection", layoutDirection)
        smallView.setTextViewText(R.id.X, notificationBean.title)
        largeView.setTextViewText(R.id.X, notificationBean.title)
        smallView.setTextViewText(R.id.Q, notificationBean.text)
        largeView.setTextViewText(R.id.Q, notificationBean.text)
        var swatch: Palette.Swatch? = null
        // The image decides the colors: when it loads, the first Palette swatch supplies title,
        // body and background colors; with no image URL the swatch stays null and the color scheme
        // is used.
        if (!TextUtils.isEmpty(notificationBean.mediaImageUrl)) {
            var bitmap: Bitmap?
            try {
                // checkNotNull turns a null result, for example from an invalid context, into an
                // exception, so both a failed load and a missing bitmap reach the fallback below.
                bitmap = if (!context.isContextValid()) null else {
                    Glide.with(context)
                        ?.asBitmap()
                        ?.load(notificationBean.mediaImageUrl)
                        ?.o(o_2.g)
                        ?.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        ?.get()
                }
                // a missing bitmap falls back to the default icon
                checkNotNull(bitmap)
            } catch (e: Exception) {
                bitmap = ResourceUtils.getBitmap(SharedViewR.mipmap.a)
            }
            smallView.setImageViewBitmap(R.id.p, bitmap)
            largeView.setImageViewBitmap(R.id.p, bitmap)
            // The fallback bitmap is also run through Palette, so a swatch can come from the
            // bundled icon. A bitmap with no swatches yields null and drops back to the scheme
            // colors.
            swatch = Palette.from(bitmap!!).generate().swatches.firstOrNull()
        }
        val (primaryColor, secondaryColor, bgColor) = if (swatch == null) {
            val scheme = resolveColorScheme(context)
            Triple(scheme.titleColor(), scheme.contentColor(), scheme.backgroundColor())
        } else {
            Triple(swatch.titleTextColor, swatch.bodyTextColor, swatch.rgb)
        }
        smallView.setTextColor(R.id.X, primaryColor)
        largeView.setTextColor(R.id.X, primaryColor)
        smallView.setTextColor(R.id.Q, secondaryColor)
        largeView.setTextColor(R.id.Q, secondaryColor)
        smallView.setInt(R.id.x, "setBackgroundColor", bgColor)
        largeView.setInt(R.id.x, "setBackgroundColor", bgColor)

        // The gradient fades the background color from fully transparent to fully opaque, left to
        // right for LTR and right to left for RTL, so the image appears to blend into the
        // background on the text side.
        val gradientDrawable = GradientDrawable().apply {
            colors = intArrayOf(
                ColorUtils.setAlphaComponent(bgColor, 0),
                ColorUtils.setAlphaComponent(bgColor, 255)
            )
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
            } else {
                orientation = GradientDrawable.Orientation.RIGHT_LEFT
            }
            gradientType = GradientDrawable.LINEAR_GRADIENT
            // The drawable is 100dp wide and 1 pixel high, which is enough for a horizontal
            // gradient, and is turned into a bitmap because RemoteViews can take bitmaps but not
            // drawables.
            setSize(100.dp, 1)
        }

        val gradientBitmap = BitmapUtils.drawableToBitmap(gradientDrawable)

        smallView.setImageViewBitmap(R.id.m, gradientBitmap)
        largeView.setImageViewBitmap(R.id.m, gradientBitmap)

        builder.setColor(ResourceUtils.getColor(SharedR.color.G0))
        // DecoratedCustomViewStyle keeps the system header and frame around the custom views
        // instead of letting them fill the whole notification.
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setCustomContentView(smallView)
        builder.setCustomBigContentView(largeView)
        return true
    } catch (e: Exception) {
    }
    return false
}

// ======================== media type 10 ========================
// ======================== media type 11 ========================

private fun buildTimeRemoteViews(
    mContext: Context,
    notificationBean: NotificationBean,
    notificationBuilder: NotificationCompat.Builder,
    localPushId: Int,
    isStart: Boolean,
): Boolean {
    // Types 10 and 11 differ only in the layout chosen by isStart. Any exception still returns
    // true, so the notification is posted with whatever was already set on the builder.
    return try {
        val layoutRes = if (isStart) R.layout.notification_time_start else R.layout.notification_time_end
        val remoteViews = RemoteViews(mContext.packageName, layoutRes)
        // The time view shows the current time, passed to NumberFormatter in seconds, e.g.
        // 1700000000123 ms becomes 1700000000.
        remoteViews.setTextViewText(
            R.id.W,
            NumberFormatter.formatTime(true, System.currentTimeMillis() / 1000)
        )
        remoteViews.setTextViewText(R.id.X, notificationBean.title)
        remoteViews.setTextViewText(R.id.Q, notificationBean.text)
        // Title and content colors come from resolveColorScheme as resource ids and are resolved
        // through ResourceUtils.getColor.
        val colorScheme = resolveColorScheme(mContext)
        remoteViews.setTextColor(R.id.X, ResourceUtils.getColor(colorScheme.titleColor()))
        remoteViews.setTextColor(R.id.Q, ResourceUtils.getColor(colorScheme.contentColor()))
        // The icon is requested at 34dp square, converted to pixels for the current screen
        // density.
        if (!TextUtils.isEmpty(notificationBean.mediaImageUrl)) {
            val bitmap: Bitmap? = if (mContext.isContextValid()) {
                Glide.with(mContext)
                    ?.asBitmap()
                    ?.load(notificationBean.mediaImageUrl)
                    ?.o(o_2.g)
                    ?.submit(DensityUtils.dpToPx(34f), DensityUtils.dpToPx(34f))
                    ?.get()
            } else null
            remoteViews.setImageViewBitmap(R.id.p, bitmap)
        }
        notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notificationBuilder.setCustomContentView(remoteViews)
        notificationBuilder.setColor(ResourceUtils.getColor(SharedR.color.G0))
        true
    } catch (e: Exception) {
        true
    }
}

/**
 * Chooses a scheme with dark mode checked first, then the vendor ROM check, then light.
 * resolveColorScheme below checks the vendor ROM first and uses a different test for the dark
 * scheme, so the two can give different results on the same device.
 */
private fun pickColorScheme(): ColorScheme {
    return when {
        NotificationUtils.isSystemDarkMode() -> DarkColorScheme()
        ScreenUtils2.isVendorRom() -> VendorColorScheme()
        else -> LightColorScheme()
    }
}

// ======================== media type 14 ========================

private fun applyMediaStyleAsync(
    mContext: Context,
    notificationBuilder: NotificationCompat.Builder,
    notificationBean: NotificationBean,
    localPushId: Int,
): Boolean {
    // The bitmap load runs on the calling thread before the task is queued. Because it is outside
    // any try, a load failure here propagates to showNotification.
    var bitmap: Bitmap? = null
    // An invalid context leaves the request manager null, so no load happens and the large icon is
    // set to null.
    val requestManager = if (mContext.isContextValid()) Glide.with(mContext) else null
    requestManager?.asBitmap()
        ?.load(notificationBean.mediaImageUrl)
        ?.c()
        ?.o(o_2.g)
        ?.submit(192, 192)?.get()?.let { bitmap = it }
    notificationBuilder.setLargeIcon(bitmap)
    // the notification is posted by the queued task, not by the caller
    ThreadUtils.post {
        applyMediaSession(mContext, notificationBuilder, localPushId, notificationBean)
    }
    // Returning false keeps showNotification from posting; the notification appears only when the
    // queued applyMediaSession runs.
    return false
}

/**
 * Attaches a MediaStyle tied to a new MediaSessionCompat's token and then posts. It runs inside
 * the queued task, so it reuses the builder prepared earlier in applyMediaStyleAsync.
 */
private fun applyMediaSession(
    context: Context,
    builder: NotificationCompat.Builder,
    localPushId: Int,
    notificationBean: NotificationBean,
) {
    val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
    val mediaSession = MediaSessionCompat(context, AppInfo.getTag())
    mediaStyle.setMediaSession(mediaSession.sessionToken)
    builder.setStyle(mediaStyle)
    postNotification(context, builder, localPushId, notificationBean)
}

// ======================== media type 15 ========================

private fun buildStyledRemoteViews(
    mContext: Context,
    notificationBuilder: NotificationCompat.Builder,
    notificationBean: NotificationBean,
): Boolean {
    // Type 15 uses one layout for both collapsed and expanded views. Its colors start from the
    // color scheme and can be overridden by the bean's style data; any exception still returns
    // true.
    return try {
        val collapsed = RemoteViews(mContext.packageName, R.layout.notification_styled)
        collapsed.setTextViewText(
            R.id.W,
            NumberFormatter.formatTime(true, System.currentTimeMillis() / 1000)
        )
        collapsed.setTextViewText(R.id.X, notificationBean.title)
        collapsed.setTextViewText(R.id.Q, notificationBean.text)
        var colorScheme = resolveColorScheme(mContext)
        collapsed.setTextColor(R.id.X, ResourceUtils.getColor(colorScheme.titleColor()))
        collapsed.setTextColor(R.id.Q, ResourceUtils.getColor(colorScheme.contentColor()))
        collapsed.setTextColor(R.id.W, ResourceUtils.getColor(colorScheme.titleColor()))
        // The style overrides apply only when styleBean exists and overIntervalLimit returns true
        // for this mediaType; otherwise the scheme colors stay in place.
        if (notificationBean.styleBean != null && notificationBean.styleBean.overIntervalLimit(
                notificationBean.mediaType
            )
        ) {
            if (notificationBean.styleBean != null && notificationBean.styleBean.textStyleBean != null) {
                val textStyle = notificationBean.styleBean.textStyleBean
                // Title, content and time colors are parsed from strings in textStyleBean,
                // replacing the three scheme colors set above.
                collapsed.setTextColor(R.id.X, ResourceUtils.parseColor(textStyle.titleColor))
                collapsed.setTextColor(R.id.Q, ResourceUtils.parseColor(textStyle.contentColor))
                collapsed.setTextColor(R.id.W, ResourceUtils.parseColor(textStyle.timeColor))
            }
            if (notificationBean.styleBean != null && notificationBean.styleBean.bgStyleBean != null) {
                val bgStyle = notificationBean.styleBean.bgStyleBean
                // Four edge images are loaded from the top, bottom, start and end URLs;
                // loadImageIntoView skips any URL that is null.
                loadImageIntoView(R.id.t, bgStyle.bgTopUrl, collapsed, mContext)
                loadImageIntoView(R.id.q, bgStyle.bgBottomUrl, collapsed, mContext)
                loadImageIntoView(R.id.s, bgStyle.bgStartUrl, collapsed, mContext)
                loadImageIntoView(R.id.r, bgStyle.bgEndUrl, collapsed, mContext)
                val bgColor = bgStyle.bgColor
                if (bgColor != null) {
                    // a value starting with "#" is a color, anything else an image url
                    if (bgColor.startsWith("#")) {
                        collapsed.setInt(
                            R.id.k,
                            "setBackgroundColor",
                            ResourceUtils.parseColor(bgColor)
                        )
                    } else loadImageIntoView(R.id.k, bgColor, collapsed, mContext)
                }
            }
        }
        // The 24dp icon is shown when a URL is present; an empty or null URL hides its view
        // entirely instead of leaving an empty slot.
        if (!TextUtils.isEmpty(notificationBean.mediaImageUrl)) {
            val bitmap: Bitmap? = if (mContext.isContextValid()) {
                Glide.with(mContext)
                    ?.asBitmap()
                    ?.load(notificationBean.mediaImageUrl)
                    ?.o(o_2.g)
                    ?.submit(DensityUtils.dpToPx(24f), DensityUtils.dpToPx(24f))
                    ?.get()
            } else null
            collapsed.setImageViewBitmap(R.id.p, bitmap)
        } else {
            collapsed.setViewVisibility(R.id.p, View.GONE)
        }
        notificationBuilder.setCustomContentView(collapsed).setCustomBigContentView(collapsed)
        notificationBuilder.setColor(ResourceUtils.getColor(SharedR.color.G0))
        true
    } catch (e: Exception) {
        true
    }
}

/**
 * Loads an image at its original size and sets it on the given view of the RemoteViews. A null URL
 * returns before anything changes, and a thrown exception leaves the view as it was. An invalid
 * context gives a null bitmap, which is still set on the view.
 */
fun loadImageIntoView(viewId: Int, url: String?, remoteViews: RemoteViews, c: Context) {
    url ?: return
    try {
        val requestManager = if (!c.isContextValid()) null else Glide.with(c)
        val bitmap = requestManager?.asBitmap()?.load(url)?.o(o_2.g)?.submit()?.get()
        remoteViews.setImageViewBitmap(viewId, bitmap)
    } catch (e: Exception) {
    }
}

/**
 * A vendor ROM always gets the vendor scheme; otherwise the result of
 * NotificationUtils.isNotificationColorSafe selects the dark scheme when true and the light scheme
 * when false.
 */
private fun resolveColorScheme(mContext: Context): ColorScheme {
    if (ScreenUtils2.isVendorRom()) {
        return VendorColorScheme()
    }
    return if (NotificationUtils.isNotificationColorSafe(mContext)) {
        DarkColorScheme()
    } else LightColorScheme()
}

// ======================== media type 16 ========================

private fun buildBackgroundRemoteViews(
    mContext: Context,
    notificationBuilder: NotificationCompat.Builder,
    notificationBean: NotificationBean,
): Boolean {
    // Type 16 fills three image views from styleBean's background URLs. When styleBean or
    // bgStyleBean is missing, each URL is null and loadImageIntoView leaves those views untouched.
    try {
        val remoteViews = RemoteViews(mContext.packageName, R.layout.notification_background)
        remoteViews.setTextViewText(R.id.X, notificationBean.title)
        remoteViews.setTextViewText(R.id.Q, notificationBean.text)
        loadImageIntoView(
            R.id.n,
            if (notificationBean.styleBean != null && notificationBean.styleBean.bgStyleBean != null) notificationBean.styleBean.bgStyleBean.bgStartUrl else null,
            remoteViews,
            mContext
        )
        loadImageIntoView(
            R.id.u,
            if (notificationBean.styleBean != null && notificationBean.styleBean.bgStyleBean != null) notificationBean.styleBean.bgStyleBean.bgEndUrl else null,
            remoteViews,
            mContext
        )
        loadImageIntoView(
            R.id.k,
            if (notificationBean.styleBean != null && notificationBean.styleBean.bgStyleBean != null) notificationBean.styleBean.bgStyleBean.bgTopUrl else null,
            remoteViews,
            mContext
        )
        // The same RemoteViews is set as both the standard content view and the expanded view.
        notificationBuilder.setContent(remoteViews).setCustomBigContentView(remoteViews)
        notificationBuilder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    } catch (e: Exception) {
    }
    return true
}

// ======================== media type 17 ========================

private fun buildImageRemoteViews(
    context: Context,
    notificationBuilder: NotificationCompat.Builder,
    notificationBean: NotificationBean,
): Boolean {
    // Type 17 shows title, text and a 56dp image with 4dp rounded corners, using pickColorScheme
    // for text colors; any outer exception still returns true.
    try {
        val remoteViews = RemoteViews(context.packageName, R.layout.notification_image)
        remoteViews.setTextViewText(R.id.X, notificationBean.title)
        remoteViews.setTextViewText(R.id.Q, notificationBean.text)
        val colorScheme = pickColorScheme()
        remoteViews.setTextColor(R.id.X, ResourceUtils.getColor(colorScheme.titleColor()))
        remoteViews.setTextColor(R.id.Q, ResourceUtils.getColor(colorScheme.contentColor()))
        // Only a null URL skips the image; an empty string still goes to Glide and, on failure, to
        // the default icon.
        if (notificationBean.mediaImageUrl != null) {
            var bitmap: Bitmap?
            try {
                // The same checkNotNull pattern as in the gradient builder sends both a null
                // bitmap and a load error to the bundled default icon.
                bitmap = if (!context.isContextValid()) null else Glide.with(context)
                    ?.asBitmap()
                    ?.load(notificationBean.mediaImageUrl)
                    ?.transform(l_2(), RoundedCorners(4.dp))
                    ?.o(o_2.g)
                    ?.submit(56.dp, 56.dp)?.get()
                // a missing bitmap falls back to the default icon
                checkNotNull(bitmap)
            } catch (e: Exception) {
                bitmap = ResourceUtils.getBitmap(SharedViewR.mipmap.a)
            }
            remoteViews.setImageViewBitmap(R.id.n, bitmap)
        }
        notificationBuilder.setCustomContentView(remoteViews).setCustomBigContentView(remoteViews)
        notificationBuilder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    } catch (e: Exception) {
    }
    return true
}

// ======================== media type 18 ========================

private fun buildProgressRemoteViews(
    context: Context,
    notificationBuilder: NotificationCompat.Builder,
    notificationBean: NotificationBean,
): Boolean {
    // Type 18 shows a progress layout whose two time labels and bar position are picked at random
    // for each notification, with the bar's maximum fixed at 100.
    try {
        val remoteViews = RemoteViews(context.packageName, R.layout.notification_progress)
        remoteViews.setTextViewText(R.id.X, notificationBean.title)
        remoteViews.setTextViewText(R.id.Q, notificationBean.text)
        remoteViews.setTextViewText(R.id.P, RandomUtils.pickOne(
            "2:00", "3:00"
        ))
        remoteViews.setTextViewText(R.id.O, RandomUtils.pickOne(
            "5:00", "6:00"
        ))
        // The progress value comes from RandomUtils.randomInt(20, 30) and the bar is determinate,
        // because the last argument is false.
        remoteViews.setProgressBar(
            R.id.y, 100, RandomUtils.randomInt(20, 30), false
        )
        val colorScheme = pickColorScheme()
        remoteViews.setTextColor(R.id.X, ResourceUtils.getColor(colorScheme.titleColor()))
        remoteViews.setTextColor(R.id.Q, ResourceUtils.getColor(colorScheme.contentColor()))
        remoteViews.setTextColor(R.id.P, ResourceUtils.getColor(colorScheme.contentColor()))
        remoteViews.setTextColor(R.id.O, ResourceUtils.getColor(colorScheme.contentColor()))
        // Only a thrown exception switches to the default icon; an invalid context leaves the
        // bitmap null, and that null is set on the view.
        notificationBean.mediaImageUrl?.let { url ->
            val bitmap: Bitmap? = try {
                if (!context.isContextValid()) null else Glide.with(context)?.asBitmap()?.load(url)
                    ?.transform(l_2(), RoundedCorners(4.dp))
                    ?.o(o_2.g)
                    ?.submit(56.dp, 56.dp)?.get()
            } catch (e: Exception) {
                ResourceUtils.getBitmap(SharedViewR.mipmap.a)
            }
            remoteViews.setImageViewBitmap(R.id.n, bitmap)
        }
        notificationBuilder.setCustomContentView(remoteViews).setCustomBigContentView(remoteViews)
        notificationBuilder.setColor(ResourceUtils.getColor(SharedR.color.G0))
    } catch (e: Exception) {
    }
    return true
}

// ======================== 通用发送 ========================

private fun postNotification(
    context: Context,
    notificationBuilder: NotificationCompat.Builder,
    pushId: Int,
    notificationBean: NotificationBean,
) {
    // Without a NotificationManager the function returns silently and nothing is recorded or
    // posted.
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            ?: return
    try {
        // The notification is built and recorded with NotificationCanceller before notify. Posting
        // under pushId replaces any earlier notification with the same id.
        val notification = notificationBuilder.build()
        NotificationCanceller.recordShown(pushId, notification, notificationBean)
        notificationManager.notify(pushId, notification)
    } catch (e: Exception) {
        // Build or post failures are not rethrown; they are reported with the push id, kind and
        // media type, so failures can be traced to a specific layout type.
        val msg = "Push Id: ${notificationBean.id}, Kind: ${notificationBean.type}, Type: ${notificationBean.mediaType}"
        ErrorReporter.report(NotificationBuildException(msg, e))
    }
}
