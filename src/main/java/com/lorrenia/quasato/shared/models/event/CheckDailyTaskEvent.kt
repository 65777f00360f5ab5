/*
 * Event with a nullable hasCheck flag, false unless the second constructor sets it.
 */
package com.lorrenia.quasato.shared.models.event

class CheckDailyTaskEvent (){

    var hasCheck : Boolean? = false
    constructor(hasCheck:Boolean?): this() {
        this.hasCheck = hasCheck
    }
}
