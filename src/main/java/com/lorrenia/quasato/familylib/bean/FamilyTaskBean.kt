package com.lorrenia.quasato.familylib.bean

import com.lorrenia.quasato.core.toolkit.calendar.CalendarEvent
import he.c_2

/**
 * A group of the family task page: its [type] picks the component that draws it, [list] holds its
 * tasks. Each component's model copies the bean it is given.
 */
open class FamilyTaskBean() : FamilyTaskBaseBean(0) {
    @c_2("type")
    var type: String? = null

    @c_2("list")
    var list: ArrayList<FamilyTaskListBean>? = null

    @c_2("is_join_family")
    var isJoinFamily: Int? = null

    @c_2("sign_days")
    var signDays: String? = null

    @c_2("vip_tips")
    var vipTips: String? = null

    @c_2("popup_style")
    var popupStyle: Int = 0

    @c_2("calendar_event")
    var calendarEvent: CalendarEvent? = null

    @c_2("title")
    var title: String? = null

    constructor(task: FamilyTaskBean) : this() {
        itemType = task.itemType
        type = task.type
        list = task.list
        isJoinFamily = task.isJoinFamily
        signDays = task.signDays
        vipTips = task.vipTips
        popupStyle = task.popupStyle
        calendarEvent = task.calendarEvent
        title = task.title
    }
}
