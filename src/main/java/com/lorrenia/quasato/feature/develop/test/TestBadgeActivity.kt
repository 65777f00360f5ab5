/*
 * A developer screen that fills a ListView with 51 rows of the current user's avatar, each row
 * carrying a badge. Each button handler rebuilds the adapter's item list and calls
 * notifyDataSetChanged. The list uses one layout size for the whole list or a random size per row.
 * Every row randomly gets either the png badge url or the svga one. The inner adapter maps each
 * item's mode to one of three row layouts and reuses rows through a holder kept in the view's tag.
 */
package com.lorrenia.quasato.feature.develop.test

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

import com.lorrenia.quasato.feature.develop.R
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.UserManager

class TestBadgeActivity : AppCompatActivity() {

    lateinit var mInflater: LayoutInflater
    val bigMode = 0
    val midMode = 1
    val smallMode = 2
    val svgMode = 3
    /**
     * The mode last passed to loadBadges; nestingMode does not update it.
     */
    var crtMode = bigMode
    /**
     * Read once when the activity is constructed, and null if there is no current user or it has
     * no avatar.
     */
    val avatar: String? = UserManager.getCurrentUser()?.avatar
    var mBadeAdapter = BadgeAdapter()
    val badgeUrl = "http://cdn.example/%E7%89%B9%E6%9D%83-%E5%A4%B4%E5%83%8F%E6%8C%82%E4%BB%B605@3x.png"
    val badgeSvgUrl = "http://cdn.example/pendant.svga"

    private fun loadBadges(mode: Int) {
        crtMode = mode
        mBadeAdapter.items.clear()
        // 0..50 is inclusive, so each load adds 51 items, all with the same mode.
        for (i in 0..50) {
            // Math.random() is in [0,1), so the value is in [1,3) and truncates to 1 or 2. For
            // example 0.7 gives 2.4, then 2, which selects the svga url.
            val i1 = (Math.random() * 2 + 1).toInt()
            val s = if (i1 == 1) badgeUrl else badgeSvgUrl
            mBadeAdapter.items.add(BadgeItem(mode, s, i1));
        }
        mBadeAdapter.notifyDataSetChanged()
    }

    fun bigMode(v: View) {
        loadBadges(bigMode)
    }

    fun midMode(v: View) {
        loadBadges(midMode)
    }

    /**
     * Mixes layouts in one list. Each row gets its own mode, so recycled views must match by view
     * type.
     */
    fun nestingMode(v: View) {
        mBadeAdapter.items.clear()
        for (i in 0..50) {
            // Truncating a value in [0,3) gives 0, 1 or 2, which are big, mid and small. svgMode's
            // 3 never occurs here.
            val mode = (Math.random() * 3).toInt()
            val badgeType = (Math.random() * 2 + 1).toInt()
            val s = if (badgeType == 1) badgeUrl else badgeSvgUrl
            mBadeAdapter.items.add(BadgeItem(mode, s, badgeType));
        }
        mBadeAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_badge)
        val listView = findViewById<ListView>(R.id.list_view)
        mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        listView.adapter = mBadeAdapter
        loadBadges(bigMode)
    }

    fun smallMode(v: View) {
        loadBadges(smallMode)
    }

    /**
     * Reshuffles the png and svga badges while keeping the current layout mode.
     */
    fun svgMode(v: View) {
        loadBadges(crtMode)
    }

    inner class BadgeAdapter : BaseAdapter() {
        val items = ArrayList<BadgeItem>()

        override fun getItem(position: Int): BadgeItem {
            return items[position]
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * The mode doubles as the view type, so it has to stay within 0 until getViewTypeCount,
         * which is 3.
         */
        override fun getItemViewType(position: Int): Int {
            return getItem(position).mode
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var viewHolder: ViewHolder
            // ListView passes a convertView only from a row of the same view type, so its tagged
            // holder already has the matching layout.
            if (convertView != null) {
                viewHolder = convertView.tag as ViewHolder
            } else {
                // Mode 0 gets the big layout and mode 1 the mid one. Any other mode falls back to
                // the small one.
                when (getItemViewType(position)) {
                    bigMode -> viewHolder = ViewHolder(mInflater.inflate(R.layout.item_badge_big, parent, false))
                    midMode -> viewHolder = ViewHolder(mInflater.inflate(R.layout.item_badge_mid, parent, false))
                    else -> viewHolder = ViewHolder(mInflater.inflate(R.layout.item_badge_small, parent, false))
                }
            }
            viewHolder.avatarView.setAvatarBadgeData(avatar, 1, getItem(position).url, getItem(position).badgeType);
            // badgeType 1 is the png url and anything else the svga one, the same split used when
            // items are built.
            val s = if (getItem(position).badgeType == 1) "png" else "svg"
            viewHolder.badgeTypeView.text = "badgeType-$s"
            return viewHolder.rootView
        }

        override fun getViewTypeCount(): Int {
            return 3
        }

        inner class ViewHolder(v: View) {
            val rootView = v
            val avatarView: BadgeAvatarView
            val badgeTypeView: TextView

            init {
                // Storing the holder in the tag is what lets getView recover it from a recycled
                // convertView.
                v.tag = this
                avatarView = v.findViewById(R.id.badge_avatar)
                badgeTypeView = v.findViewById(R.id.tv_badge_type)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent();
            intent.setClass(context, TestBadgeActivity::class.java)
            context.startActivity(intent)
        }
    }

    class BadgeItem(val mode: Int, val url: String, val badgeType: Int) {

    }
}
