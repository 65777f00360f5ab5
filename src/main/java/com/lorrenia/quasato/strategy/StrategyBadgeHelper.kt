package com.lorrenia.quasato.strategy

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.UserManager
import settings.AppConfig
import java.util.LinkedList
import kotlin.random.Random

object StrategyBadgeHelper {

    /**
     * The strategy is chosen once, on first use, for the process.
     */
    private val strategyLazy: Lazy<BadgeStrategy> = lazy { createStrategyBadge() }
    private val strategy
        get() = strategyLazy.value
    /**
     * Each access re-reads and parses the stored JSON. It gives an empty list when nothing is
     * stored or parsing fails.
     */
    private val timerList
        get() = loadStrategyData().v ?: mutableListOf()

    private fun createStrategyBadge(): BadgeStrategy {
        val classList = LinkedList<Class<*>>()
        // The first match wins, so Apus is checked before the generic notification strategy. The
        // default is used when none match.
        classList.add(CustomStrategyBadgeNotificationApus::class.java)
        classList.add(CustomStrategyBadgeNotification::class.java)
        for (clazz in classList) {
            // A fresh instance is returned, not the one that was probed.
            if ((clazz.newInstance() as BadgeStrategy).isMatching()) {
                return clazz.newInstance() as BadgeStrategy
            }
        }
        return CustomStrategyBadgeDefault()
    }

    private fun loadStrategyData(): AlarmTimerBean {
        return try {
            // A null result trips !! and falls back to an empty bean through the catch.
            Gsons.gson().fromJson<AlarmTimerBean>(AppConfig.getStrategyNumberData(), object : TypeToken<AlarmTimerBean>() {}.type)!!
        } catch (e: Exception) {
            AlarmTimerBean()
        }
    }

    private fun saveStrategyData(value: AlarmTimerBean) {
        AppConfig.setStrategyNumberData(Gsons.gson().toJson(value))
    }

    private fun applyTimerList(newTimerList: MutableList<AlarmTimerListBean>?) {
        // timerList here still holds the previously saved list, because updateData saves after
        // this call.
        clearBadge()
        if (!newTimerList.isNullOrEmpty()) {
            if (UserManager.isLoggedIn()) {
                val oldTimerList = timerList
                // Old alarms are cancelled only when the old list is longer. Otherwise the new
                // list is scheduled without cancelling.
                if (oldTimerList.size > newTimerList.size) {
                    StrategyAlarmManager.cancelAlarms(oldTimerList)
                    StrategyAlarmManager.scheduleAlarms(newTimerList)
                } else {
                    StrategyAlarmManager.scheduleAlarms(newTimerList)
                }
            } else {
                StrategyAlarmManager.cancelAlarms(timerList)
            }
        } else {
            StrategyAlarmManager.cancelAlarms(timerList)
        }
    }

    private fun logLauncherName() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val res: ResolveInfo? = AppContextHolder.context().packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val packageName: String = if (res != null) res.activityInfo.packageName else "none"
        "当前桌面系统:$packageName"
    }

    fun clearBadge() {
        if (timerList.isNotEmpty()) {
            strategy.clearStrategyNumber()
        }
    }

    fun applyStrategyNumber() {
        // The badge is set only when alarms are stored and the user is logged in. Otherwise it is
        // cleared.
        if (timerList.isNotEmpty() && UserManager.isLoggedIn()) {
            val alarmTimerBean = loadStrategyData()
            // The upper bound is exclusive. For example n=3, u=7 gives 3 to 6, and equal n and u
            // throw IllegalArgumentException.
            val number = Random.nextInt(
                alarmTimerBean.n.coerceAtMost(alarmTimerBean.u),
                alarmTimerBean.n.coerceAtLeast(alarmTimerBean.u)
            )
            strategy.setStrategyNumber(number)
        } else {
            strategy.clearStrategyNumber()
        }
    }

    fun updateData(newData: AlarmTimerBean?) {
        logLauncherName()
        if (!newData?.v.isNullOrEmpty()) {
            newData?.v?.forEach {
            }
            // Must run before saveStrategyData so applyTimerList compares against the previous
            // list.
            applyTimerList(newData?.v)
        } else {
            applyTimerList(null)
        }
        // Null data is stored as an empty bean, so later timerList reads are empty.
        saveStrategyData(newData ?: AlarmTimerBean())
    }

    fun setBadgeVisible(isShow: Boolean) {
        AppConfig.setStrategyBadgeShown(isShow)
    }

    fun isBadgeVisible(): Boolean {
        return AppConfig.isStrategyBadgeShown()
    }

}
