// Stand-in for FlycoTabLayout's tab entity (com.flyco:FlycoTabLayout, served only from JitPack): a tab's title and icons.
package com.flyco.tablayout.listener

interface CustomTabEntity {
    fun getTabTitle(): String

    fun getTabSelectedIcon(): Int

    fun getTabUnselectedIcon(): Int
}
