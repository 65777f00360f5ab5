/*
 * Builds the education section of a profile-editing screen: a header row with an add label,
 * followed by one row for each education entry of the current user. Each entry row opens a
 * two-option dialog. The first option opens AddProfileInfoActivity to edit the entry. The second
 * sends a POST delete request and, on success, removes the row, drops the entry from educationList
 * and saves the user through commitChanges. Views are tagged with the entry's infoId and a role
 * string, so bindTexts can fill in the school name and date range once the tree is built. OK
 * results from the add and edit pages post a UserAlbumChangedEvent and commit.
 */
package com.lorrenia.quasato.profile.editprofile.widget.strategy

import adapters.ActionListAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import appbus.AppEventBus
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.bean.AddProfileInfoBean
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.toPair
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.dialog.STBaseDialogView
import com.lorrenia.quasato.profile.editprofile.activity.AddProfileInfoActivity
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.EducationInfoModel
import com.lorrenia.starmakerapp.R
import dialogs.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import network.HttpMethod
import profileedit.addItemViews
import profileedit.itemArrowStyle
import profileedit.itemDateStyle
import profileedit.itemRowStyle
import profileedit.itemTitleStyle
import profileedit.toAddProfileInfoBean
import userevents.UserAlbumChangedEvent
import viewbuilder.ImageViewBuilder
import viewbuilder.LinearLayoutBuilder
import viewbuilder.RichTextBuilder
import viewbuilder.SpaceViewBuilder

/**
 * Strategy that renders and edits the current user's education entries; the view must come from
 * createView before any row interaction.
 */
class EducationalPreviewStrategy(context: Context) : SimpleInputProfileStrategy(context) {

    private var contentView: ViewGroup? = null
    /**
     * The user's education list as read at construction; hasChanges compares the working list
     * against it.
     */
    private val originalEducation: List<EducationInfoModel>?
    private val educationList = mutableListOf<EducationInfoModel>()

    /**
     * The same user list feeds both fields, but educationList holds its own list of the elements,
     * so removing from it leaves originalEducation unchanged.
     */
    init {
        originalEducation = UserManager.currentUser()?.education
        educationList.addAll(UserManager.currentUser()?.education ?: listOf())
    }

    /**
     * Builds one entry: an outer layout holding a row with the school text, the date text and an
     * arrow. The texts stay empty here; bindTexts later sets them by matching the views' infoId
     * tag against educationList.
     */
    private fun createItemView(educational: EducationInfoModel): View {
        val school = RichTextBuilder().apply {
            itemTitleStyle()
            // Each text view carries two tags, the entry's infoId under R.id.Dd and a role string
            // under R.id.Fd, which bindTexts reads back.
            tag { R.id.Dd to educational.infoId }
            tag { R.id.Fd to "desc" }
            marginTop {
                19.dp
            }
            marginBottom {
                19.dp
            }
            weight {
                1.0f
            }
            height {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Zero width with weight 1 makes the school text take all row space left after the
            // date and arrow.
            width {
                0
            }
        }.build(context)

        val textView = RichTextBuilder().apply {
            itemDateStyle()
            marginEnd {
                16.dp
            }
            textSize {
                14f
            }
            tag { R.id.Dd to educational.infoId }
            tag { R.id.Fd to "text" }
        }.build(context)

        val arrowView = ImageViewBuilder().apply {
            itemArrowStyle()
        }.build(context)

        val rowView = LinearLayoutBuilder().apply {
            itemRowStyle()
            height {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            addItemViews(school, textView, arrowView)
        }.build(context)

        val itemLayoutView = LinearLayoutBuilder().apply {
            tag { R.id.Dd to educational.infoId }
            tag { R.id.Fd to "parent" }
            height {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            addView {
                rowView
            }
        }.build(context)

        // the row, each of its children and the whole item open the same action dialog
        rowView.setOnDebouncedClick {
            // The outer item layout, not the row, is passed on, so a delete removes the whole
            // entry from its parent.
            showActionDialog(context, itemLayoutView, educational)
        }
        val rowGroup = rowView as ViewGroup
        for (i in 0 until rowGroup.childCount) {
            rowGroup.getChildAt(i).setOnDebouncedClick {
                showActionDialog(context, itemLayoutView, educational)
            }
        }
        itemLayoutView.setOnDebouncedClick {
            showActionDialog(context, itemLayoutView, educational)
        }
        return itemLayoutView
    }

    private fun getDeleteUrl(): String{
        return "/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/edu/del"
    }

    private fun getDeleteMethod() = HttpMethod.POST

    /**
     * With a null entry, toString yields the literal string "null" rather than omitting the value;
     * the name and start-date params below behave the same way.
     */
    private fun indexParam(educational: EducationInfoModel?) = ("index" to educational?.infoId.toString())

    private fun nameParam(educational: EducationInfoModel?) = ("name" to educational?.school.toString())

    private fun startDateParam(educational: EducationInfoModel?) = ("date_start" to educational?.startTime.toString())

    /**
     * A null endTime is sent as the SharedR.string.Mk0 text; unlike formatDateRange, a blank
     * endTime is sent unchanged.
     */
    private fun endDateParam(educational: EducationInfoModel?) = ("date_end" to (educational?.endTime ?: ResourceUtils.getString(SharedR.string.Mk0)))

    /**
     * Shows the loading dialog, builds a one-off POST request with index, name, date_start and
     * date_end params, and runs it as a flow in the given scope. Every terminal path dismisses the
     * loading dialog.
     */
    private fun deleteEducation(scope: CoroutineScope, itemView: View, educational: EducationInfoModel?) {
        showDialog(context)
        val repo1 = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.reqMode {
            getDeleteMethod()
        }
        request.url {
            getDeleteUrl()
        }
        request.params {
            indexParam(educational)
        }
        request.params {
            nameParam(educational)
        }
        request.params {
            startDateParam(educational)
        }
        request.params {
            endDateParam(educational)
        }
        repo1.req = request

        flow<NoBody> {
            // The repo result is cast to String; a non-String result throws a ClassCastException,
            // which the first catch handles.
            val s = repo1.execute(repo1.req) as String
            if (!s.startsWith("error")) {
                emit(NoBody())
            } else {
                // an error payload is parsed and emitted as the response
                val gson = Gsons.instance()
                // If the payload cannot be parsed into NoBody, a JsonSyntaxException is thrown
                // instead and reaches the first catch.
                val response = runCatching { gson.fromJson(s, NoBody::class.java) }.getOrNull()
                    ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
                emit(response)
            }
        }
            .flowOn(Dispatchers.IO)
            .catch {
                val pair = it.toPair()
                // code "-3" marks a cancelled request
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    // For any code other than "-3", the second element of the pair is shown as a
                    // toast after the dialog closes.
                    val p = RspResult.Failure(pair).p
                    dismissDialog()
                    ToastUtils.show(p.second)
                }
            }
            .onEach { rsp ->
                RspResult.Success(rsp).value
                // For each emitted value, the view is removed from its parent, the first entry
                // equal to the deleted one leaves educationList, and the user is saved.
                dismissDialog()
                (itemView.parent as ViewGroup).removeView(itemView)
                educationList.remove(educational)
                commitChanges()
            }
            .catch { throwable ->
                val pair = throwable.toPair()
                // This catch sits after onEach, so it handles exceptions thrown while updating the
                // views and the list, which the earlier catch cannot see. The cancel and toast
                // handling is the same.
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    dismissDialog()
                    ToastUtils.show(p.second)
                }
            }
            .onCompletion {
                // onCompletion runs on success, failure and cancellation alike, so the dialog is
                // dismissed here even if no catch ran.
                RspResult.Complete()
                dismissDialog()
            }
            .launchIn(scope).start()
    }

    private fun openEditPage(itemView: View, educational: EducationInfoModel?) {
        // Returns without action when no hosting activity is found or the entry is null.
        val activity = itemView.context.findActivity() ?: return
        val title = ResourceUtils.getString(SharedR.string.NU)
        val bean = educational?.toAddProfileInfoBean() ?: return
        // page type 3 edits an existing entry, request code 1001
        AddProfileInfoActivity.start(
            activity,
            title,
            3,
            bean,
            1001
        )
    }

    override fun getTitle(): String {
        return ResourceUtils.getString(SharedR.string.xk0)
    }

    override fun getHint(): String {
        return ResourceUtils.getString(SharedR.string.g)
    }

    /**
     * Lays out a vertical container: a 54dp header with the title, a spacer and the add label,
     * then one item per entry of originalEducation. The texts are then bound from educationList,
     * and the stored contentView is returned.
     */
    override fun createView(context: Context): View {
        val layout = LinearLayoutBuilder().apply {
            background {
                R.drawable.F
            }
            orientation {
                LinearLayout.VERTICAL
            }
            addView {
                LinearLayoutBuilder().apply {
                    height {
                        54.dp
                    }
                    paddingStart {
                        12.dp
                    }
                    paddingEnd {
                        12.dp
                    }
                    orientation {
                        LinearLayout.HORIZONTAL
                    }
                    addView {
                        RichTextBuilder().apply {
                            textColor {
                                Color.parseColor("#32333B")
                            }
                            text {
                                ResourceUtils.getString(SharedR.string.xk0)
                            }
                        }.build(context)
                    }
                    addView {
                        SpaceViewBuilder().build(context)
                    }

                    val textView2 = RichTextBuilder().apply {
                        textColorRes {
                            SharedR.color.A1
                        }
                        text {
                            ResourceUtils.getString(SharedR.string.qk0)
                        }
                    }.build(context)
                    addView {
                        textView2
                    }

                    // Tapping the add label opens the add page; its result comes back through
                    // onActivityResult with code 1003.
                    textView2.setOnDebouncedClick {
                        openAddPage()
                    }
                }.build(context)
            }

            // A null originalEducation produces no entry rows, leaving only the header.
            originalEducation?.forEach {
                val itemView = createItemView(it)
                addView {
                    itemView
                }
            }
        }.build(context)
        contentView = layout
        if (layout != null) {
            bindTexts(layout)
        }
        return requireNotNull(contentView)
    }

    private fun openAddPage() {
        val activity = context.findActivity() ?: return
        val title = ResourceUtils.getString(SharedR.string.NU)
        // page type 1 adds a new entry, request code 1003
        val type = 1
        AddProfileInfoActivity.start(activity, title, type, AddProfileInfoBean(), 1003)
    }

    /**
     * Walks the tree recursively. ViewGroups are only descended into, so the "parent"-tagged outer
     * layout never receives text. A leaf without an Int id tag, or whose id matches no entry, is
     * skipped.
     */
    @SuppressLint("SetTextI18n")
    private fun bindTexts(root: ViewGroup) {
        root.children.forEach { view ->
            if (view is ViewGroup) {
                bindTexts(view)
                return@forEach
            }
            val id = view.readIdTag() ?: return@forEach
            val type = view.readTypeTag() ?: return@forEach
            val item = educationList.firstOrNull { it.infoId == id } ?: return@forEach
            when (type) {
                "desc" -> (view as? TextView)?.text = item.school
                "text" -> (view as? TextView)?.text = item.formatDateRange()
            }
        }
    }

    /**
     * No loading is needed because the entries come from UserManager, so the callback succeeds at
     * once with an empty map.
     */
    override fun loadData(scope: CoroutineScope, callback: (RspResult<Map<String, Any>>) -> Unit) {
        callback.invoke(RspResult.Success(mutableMapOf()))
    }

    /**
     * List equality compares size and then each element in order. A null original with an empty
     * working list counts as changed, because an empty list is not equal to null.
     */
    override fun hasChanges(): Boolean {
        return educationList != originalEducation
    }

    private fun showActionDialog(context: Context, view: View, educational: EducationInfoModel) {
        // Declared before the builder so the item listener can dismiss the dialog it belongs to.
        var dialog: SMAlertDialog? = null
        val actionArray = arrayOf(
            ResourceUtils.getString(SharedR.string.j0),
            ResourceUtils.getString(SharedR.string.d0)
            )
        dialog = DialogHelper.createCustomDialog(
            context,
            STBaseDialogView.Builder(context)
                .setShowTitle(false)
                .setAdapter(ActionListAdapter(actionArray, context))
                .setOnItemClickListener { _, _, position, _ ->
                    dialog?.dismiss()
                    when (position) {
                        0 -> {
                            openEditPage(view, educational)
                        }

                        1 -> {
                            // The delete runs only when the view is attached to a lifecycle owner;
                            // otherwise choosing this option does nothing.
                            view.findViewTreeLifecycleOwner()?.lifecycleScope?.let {
                                deleteEducation(it, view, educational)
                            }
                        }
                    }
                }
                .build(),
            true,
            null
        )
        dialog?.show()
    }

    /**
     * Assigns the working list to the current user, saves the user and marks the hosting
     * activity's result as RESULT_OK; a null user is passed to saveUser as is.
     */
    private fun commitChanges() {
        val model = UserManager.currentUser()
        model?.education = educationList
        UserManager.saveUser(model)
        context.findActivity()?.setResult(Activity.RESULT_OK)
    }

    private fun EducationInfoModel.formatDateRange(): String {
        // A null or blank endTime is replaced by the SharedR.string.Mk0 text, so the result is
        // always start, a hyphen, then an end value.
        return "${startTime}-${
            endTime.takeIf { !it.isNullOrBlank() } ?: ResourceUtils.getString(SharedR.string.Mk0)
        }"
    }

    private fun View.readIdTag(): Int? {
        // Returns null when the tag is missing or is not an Int, which makes bindTexts skip the
        // view.
        return getTag(R.id.Dd) as? Int
    }

    private fun View.readTypeTag(): String? {
        // toString turns a missing tag into the text "null", which is not blank, so only an empty
        // or blank tag value yields null.
        return getTag(R.id.Fd).toString().takeIf { it.isNotBlank() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. The edit (1001) and add (1003) codes post the
        // same event with the current user. commitChanges then runs for every OK result, including
        // other request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> AppEventBus.getInstance().post(UserAlbumChangedEvent(UserManager.currentUser()))
                1003 -> AppEventBus.getInstance().post(UserAlbumChangedEvent(UserManager.currentUser()))
            }
            commitChanges()
        }
    }

}
