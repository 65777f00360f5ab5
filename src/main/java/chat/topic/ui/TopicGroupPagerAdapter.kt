/*
 * Builds one ViewPager page per TopicExtraGroup; each page is inflated, added to the container and
 * bound by a new GroupPageViewHolder. Binding draws a white rounded layer, loads a circular
 * avatar, adds an online-count drawable after the name, auto-scrolls the group's chat texts in an
 * endlessly looping list, and shows a summary of the last message. Tapping a page stores the tap
 * time for that group in user prefs, then either opens the group's deeplink or notifies the
 * listener when the deeplink points at this adapter's targetId.
 */
package chat.topic.ui

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.deeplink.DeeplinkRouter
import app.session.UserPrefs
import chat.group.AlbumNavigator
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.google.gson.reflect.TypeToken
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.MissiveAdapter
import com.lorrenia.chatlib.chat.isGiftMentioningMe
import com.lorrenia.chatlib.chat.isTextMentioningMe
import com.lorrenia.chatlib.chat.model.TopicExtraGroup
import com.lorrenia.quasato.view.FastSpeedLayoutManager
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import image.ImageLoader
import urlutils.getQueryParameter
import urlutils.setQueryParameter

class TopicGroupPagerAdapter(
    private var groups: List<TopicExtraGroup>?,
    private val topicId: String?,
    private val targetId: String?,
    private val listener: OnTargetClickListener
) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the page view returned by instantiateItem, so this undoes the addView made
        // there.
        container.removeView(`object` as? View)
    }

    /**
     * A null group list yields zero pages.
     */
    override fun getCount(): Int = groups?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_topic_group_page, container, false)
        container.addView(view)
        // The holder is not stored anywhere, so the adapter keeps no per-page state beyond the
        // views in the container.
        GroupPageViewHolder(view, this@TopicGroupPagerAdapter, topicId, targetId, listener).bind(groups?.get(position))
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // re-creates all pages instead of reusing them.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are keyed by their own view, matching what instantiateItem returns.
        return view == `object`
    }

    /**
     * Called instead of deeplink routing when the tapped group's deeplink targetId equals the
     * adapter's targetId.
     */
    interface OnTargetClickListener {
        fun onTargetClicked()
    }

    /**
     * Wraps one inflated page; it is only used to look up and fill that page's views.
     */
    class GroupPageViewHolder(
        view: View,
        private val adapter: TopicGroupPagerAdapter,
        private val topicId: String?,
        private val targetId: String?,
        private val listener: OnTargetClickListener
    ) : RecyclerView.ViewHolder(view) {

        private val ivBackground: ImageView by bindView(R.id.iv_background)
        private val viewLayer: View by bindView(R.id.view_layer)
        private val tvDesc: TextView by bindView(R.id.tv_desc)
        private val tvName: TextView by bindView(R.id.tv_name)
        private val ivAvatar: ImageView by bindView(R.id.iv_avatar)
        private val recyclerView: RecyclerView by bindView(R.id.recycler_view)

        fun bind(item: TopicExtraGroup?) {
            // A null group leaves the inflated layout as it is.
            if (item == null) return
            viewLayer.background = createBackground()
            ImageLoader.with(ivAvatar)
                .load(item.cover)
                .placeholder(R.drawable.default_avatar)
                .transform(i_2(), k_2())
                .into(ivAvatar)

            // The name gets a trailing space before the count drawable. The count text is
            // measured, and its bounds are widened by 10 px on the right for spacing. For the
            // offset, with fontMetrics top -40 and bottom 10 and a text height of 30: 30/2 + (50/2
            // - 10) = 30. A null onlineNum shows "(0)".
            tvName.text = "${item.name} ".also {
                val onlineNumber = "(${item.onlineNum ?: 0})"
                tvName.paint.apply {
                    color = Color.WHITE
                    val textBound = Rect()
                    getTextBounds(onlineNumber, 0, onlineNumber.length, textBound)
                    textBound.right = textBound.right + 10
                    val offset = textBound.height() / 2 + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
                    tvName.setCompoundDrawablesRelative(null, null, OnlineCountDrawable(textBound, onlineNumber, offset, this), null)
                }
            }
            // A missing chat list becomes empty, and the list is then left without a layout
            // manager or adapter.
            val chatTextList = item.chatTextList?.map { MissiveAdapter.MissiveItemModel(it) } ?: emptyList()
            if (!chatTextList.isNullOrEmpty()) {
                val layoutManager = FastSpeedLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false, 300f)
                recyclerView.layoutManager = layoutManager
                // Each page view is freshly inflated, so the decoration is added once per page.
                recyclerView.addItemDecoration(TopicItemDecoration())
                val adapter = MissiveAdapter()
                recyclerView.adapter = ChatTextLoopAdapter(adapter, chatTextList)
                // Auto-scroll starts only after both the layout manager and the adapter are set.
                layoutManager.startAutoScroll(recyclerView)
            }

            val text = AlbumNavigator.getMissiveText(item.missiveEntity)
            tvDesc.text = AlbumNavigator.buildMissiveText(
                getMissiveType(item.missiveEntity),
                text,
                null
            )

            itemView.setOnClickListener {
                // The tap is recorded before navigating, so it is stored on both branches.
                markGroupRead(item)
                if (item.deeplink.getQueryParameter("targetId") != targetId) {
                    // The group deeplink is opened with its id query parameter set to this topic's
                    // id.
                    DeeplinkRouter.route(it.context, item.deeplink.setQueryParameter("id", topicId))
                } else {
                    listener.onTargetClicked()
                }
            }
        }

        private fun markGroupRead(group: TopicExtraGroup) {
            try {
                // Reads a JSON map from group id to milliseconds. If parsing fails or returns
                // null, the non-null cast throws, the catch swallows it, and nothing is written.
                val map = Gsons.defaultGson().fromJson(
                    UserPrefs.lastTopicGroupDotShowTime2,
                    object : TypeToken<HashMap<String, Long>>() {}.type
                ) as HashMap<String, Long>
                // Groups without an id share one key.
                val id = group.id?.toString() ?: ""
                map[id] = System.currentTimeMillis()
                UserPrefs.lastTopicGroupDotShowTime = Gsons.defaultGson().toJson(map)
            } catch (ignore: Exception) {
            }
        }

        /**
         * Returns null when there is no message, 1 for a text mention, 2 for a gift mention and 0
         * otherwise. The text check runs first, so a message matching both gives 1.
         */
        private fun getMissiveType(missive: MissiveEntity?): Int? {
            return when {
                missive == null -> null
                missive.isTextMentioningMe() -> 1
                missive.isGiftMentioningMe() -> 2
                else -> 0
            }
        }

        private fun createBackground(): Drawable {
            return GradientDrawable().apply {
                setColor(Color.WHITE)
                // 12 dp is converted to pixels for the corner radius.
                cornerRadius = ResourceUtils.dpToPx(12).toFloat()
            }
        }

        /**
         * Presents the chat texts as an endless list. MissiveAdapter is not attached to any view;
         * it only creates and binds the rows.
         */
        class ChatTextLoopAdapter(
            private val adapter: MissiveAdapter,
            private val data: List<MissiveAdapter.MissiveItemModel>
        ) : RecyclerView.Adapter<MissiveAdapter.MissiveViewHolder>() {

            override fun onBindViewHolder(holder: MissiveAdapter.MissiveViewHolder, position: Int) {
                // Wraps the position back into the data, e.g. with 3 items position 7 maps to
                // index 1. This needs non-empty data, which bind guarantees by creating this
                // adapter only for a non-empty list.
                val realDataPosition = position % data.size
                val data = data[realDataPosition]
                adapter.onBindViewHolder(holder, data)
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): MissiveAdapter.MissiveViewHolder {
                return adapter.createViewHolder(parent)
            }

            /**
             * Int.MAX_VALUE items means the auto-scroll practically never reaches the end.
             */
            override fun getItemCount(): Int = Int.MAX_VALUE
        }
    }
}
