/*
 * Test screen that fills a ListView with 51 BadgeAvatarView rows to compare avatar badges across
 * three item layouts and two badge sources. The public mode methods rebuild the adapter's list and
 * notify it. Each row gets a random badgeType, 1 for the PNG URL or 2 for the SVGA URL.
 * BadgeAdapter maps an item's mode to one of three inflated layouts and reuses rows through a
 * ViewHolder kept in the view's tag.
 */
package com.lorrenia.quasato.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.BadgeAvatarView

class TestBadgeActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, TestBadgeActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var mInflater: LayoutInflater

    /**
     * Mode values also serve as the adapter's view types, so the modes used must stay within 0..2
     * to match getViewTypeCount().
     */
    var bigModeType = 0
    val midModeType = 1
    private val smallModeType = 2
    private val largeModeType = 3
    private var currentMode = bigModeType

    /**
     * Read once when the activity is built; every row shows this same avatar, and it is null when
     * getUser() returns null.
     */
    val avatarUrl: String? = UserManager.getUser()?.avatar
    private var adapter = BadgeAdapter()

    private val pngUrl = "http://badge-cdn.example/%E7%89%B9%E6%9D%83-%E5%A4%B4%E5%83%8F%E6%8C%82%E4%BB%B605@3x.png"
    private val svgaUrl = "http://badge-cdn.example/pendant.svga"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.test_badge_layout_acty)
        val listView = findViewById<ListView>(R.id.badge_list)
        mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        listView.adapter = adapter
        showBadges(bigModeType)
    }

    fun bigMode(v: View) {
        showBadges(bigModeType)
    }

    fun midMode(v: View) {
        showBadges(midModeType)
    }

    fun smallMode(v: View) {
        showBadges(smallModeType)
    }

    /**
     * Keeps the current layout but draws a fresh random set of badge types.
     */
    fun svgMode(v: View) {
        showBadges(currentMode)
    }

    fun nestingMode(v: View) {
        adapter.modes.clear()
        repeat(51) {
            // Math.random() is in [0,1), so times 3 truncates to 0, 1 or 2, giving each row a
            // random layout.
            val mode = (Math.random() * 3).toInt()
            // 2 * r + 1 lies in [1,3) and truncates to 1 or 2; for r = 0.7 it is 2.4, which gives
            // 2 and the SVGA URL.
            val badgeType = (Math.random() * 2 + 1).toInt()
            val url = if (badgeType == 1) pngUrl else svgaUrl
            val item = BadgeItem(mode, url, badgeType)
            adapter.modes.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    private fun showBadges(mode: Int) {
        // Stores the mode so that svgMode can rebuild with it, then replaces all 51 items.
        currentMode = mode
        adapter.modes.clear()
        repeat(51) {
            val badgeType = (Math.random() * 2 + 1).toInt()
            val url = if (badgeType == 1) pngUrl else svgaUrl
            val item = BadgeItem(mode, url, badgeType)
            adapter.modes.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    inner class BadgeAdapter : BaseAdapter() {

        val modes = ArrayList<BadgeItem>()

        override fun getItem(position: Int): BadgeItem {
            return modes[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getViewTypeCount(): Int {
            return 3
        }

        override fun getCount(): Int {
            return modes.size
        }

        override fun getItemViewType(position: Int): Int {
            // ListView only passes back a convertView inflated for the same view type, which is
            // why the recycled branch below can skip choosing a layout.
            return getItem(position).mode
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            if (convertView != null) {
                // Recycled rows already carry their ViewHolder, which the holder's init block set
                // as the tag.
                holder = convertView.tag as ViewHolder
            } else {
                val viewType = getItemViewType(position)
                if (viewType == bigModeType) {
                    val v = mInflater.inflate(R.layout.test_big_mode_item, parent, false)
                    holder = ViewHolder(v)
                } else if (viewType == midModeType){
                    val v = mInflater.inflate(R.layout.test_mid_mode_item, parent, false)
                    holder = ViewHolder(v)
                } else {
                    val v = mInflater.inflate(R.layout.test_small_mode_item, parent, false)
                    holder = ViewHolder(v)
                }
            }
            val badge = holder.avatarView

            // The second argument is always 1 here; only the URL and badgeType change per row.
            badge.bind(avatarUrl, 1, getItem(position).url, getItem(position).badgeType)
            val name = if (getItem(position).badgeType == 1) "png" else "svg"
            holder.titleView.text = "badgeType-$name"
            return holder.rootView
        }

        inner class ViewHolder(v: View) {
            val rootView: View
            val avatarView: BadgeAvatarView
            val titleView: TextView

            init {
                v.tag = this
                rootView = v
                avatarView = v.findViewById(R.id.badge)
                titleView = v.findViewById(R.id.txv_title)
            }
        }
    }

    class BadgeItem(val mode: Int,
                    val url: String,
                    val badgeType: Int)

}
