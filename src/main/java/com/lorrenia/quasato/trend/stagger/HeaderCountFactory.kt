/*
 * Supplies the lazy initial value for the moments header count, starting at zero.
 */
package com.lorrenia.quasato.trend.stagger

import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel

internal object HeaderCountFactory : () -> MomentsHeaderCountViewModel {

    override fun invoke(): MomentsHeaderCountViewModel {
        return MomentsHeaderCountViewModel(0)
    }

}
