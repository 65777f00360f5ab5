/*
 * Supplies BaseSeatView2 with a layout and avatar rules. The background is always the empty-seat
 * resource, whoever is seated. The avatar is hidden when there is no user, and otherwise loaded
 * from profile_image.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class PlayerSeatItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseSeatView2(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.M6
    }

    override fun setSeatBackground(info: UserInfo?) {
        vSeatBackground?.setBackgroundResource(getEmptySeatBackground())
    }


    override fun setUserAvatar(info: UserInfo?) {
        if (info == null) {
            vUserAvatar?.visibility = View.GONE
            return
        }
        try {
            vUserAvatar?.visibility = View.VISIBLE
            vUserAvatar?.loadAvatar(info.profile_image, -1, null, 0, null)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
        }
    }
}
