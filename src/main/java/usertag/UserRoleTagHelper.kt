/*
 * Maps role ids to tail-light renderers, keeping the given order and dropping ids that map to
 * KTVMemberRole.NONE. Each renderer builds a small pill-shaped badge showing the role's enum name
 * in white.
 */
package usertag

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.KTVMemberRole
import taillights.LiveStatusRenderer

/** A room member's roles as tail lights: a badge with the role's name for each known role, in the order given. */
object UserRoleTagHelper {

    /**
     * A null list gives an empty result, and a repeated id yields a repeated badge.
     */
    @JvmStatic
    fun buildTailLights(roles: List<Int>?): List<LiveStatusRenderer> =
        roles.orEmpty().map { KTVMemberRole.getRoleByID(it) }.filter { it != KTVMemberRole.NONE }.map { RoleTailLight(it) }

    private class RoleTailLight(private val role: KTVMemberRole) : LiveStatusRenderer {
        override fun createView(context: Context): View = TextView(context).apply {
            // This one height sets both the minimum height and the corner radius, so radius =
            // height / 2 rounds the ends fully.
            val height = ResourceUtils.dp(16f)
            text = role.name
            textSize = 10f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            minHeight = height
            setPadding(ResourceUtils.dp(5f), 0, ResourceUtils.dp(5f), 0)
            // Founder and CoFounder get orange; every other role gets blue.
            val color = if (role == KTVMemberRole.Founder || role == KTVMemberRole.CoFounder) "#FFFF8A00" else "#FF3D8BFF"
            background = GradientDrawable().apply {
                setColor(Color.parseColor(color))
                cornerRadius = height / 2f
            }
        }
    }
}
