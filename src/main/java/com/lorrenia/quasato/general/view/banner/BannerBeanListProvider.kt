/*
 * Holds a private provider object whose call always returns a new empty list of banner beans.
 */
package com.lorrenia.quasato.general.view.banner

import com.lorrenia.quasato.general.bean.BannerBean

private object BannerBeanListProvider : () -> ArrayList<BannerBean> {
    override fun invoke(): ArrayList<BannerBean> {
        return arrayListOf()
    }

}
