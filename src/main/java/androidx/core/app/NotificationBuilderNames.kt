package androidx.core.app

/*
 * NotificationCompat.Builder's methods under the short names the push group summary calls them by (the names of a
 * shrunk AndroidX), in the order the full builder of the same notifications sets them: I the small icon, k cancel
 * on tap, G the priority, F alert once, y the group, z the group's summary.
 */
fun NotificationCompat.Builder.I(icon: Int): NotificationCompat.Builder = setSmallIcon(icon)

fun NotificationCompat.Builder.k(autoCancel: Boolean): NotificationCompat.Builder = setAutoCancel(autoCancel)

fun NotificationCompat.Builder.G(priority: Int): NotificationCompat.Builder = setPriority(priority)

fun NotificationCompat.Builder.F(onlyAlertOnce: Boolean): NotificationCompat.Builder = setOnlyAlertOnce(onlyAlertOnce)

fun NotificationCompat.Builder.y(groupKey: String?): NotificationCompat.Builder = setGroup(groupKey)

fun NotificationCompat.Builder.z(isGroupSummary: Boolean): NotificationCompat.Builder = setGroupSummary(isGroupSummary)
