// Stand-in for FlycoTabLayout's tab listener (com.flyco:FlycoTabLayout, served only from JitPack).
package com.flyco.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
