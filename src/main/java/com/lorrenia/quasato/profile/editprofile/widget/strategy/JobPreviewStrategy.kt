/*
 * Builds the job-history section of the profile editor: a header with an add action, then one row
 * per career entry showing company, position and period. Each row, its children and its container
 * open a two-item dialog. Editing or adding launches AddProfileInfoActivity with a request code
 * that onActivityResult handles. Deleting posts a request and, on success, removes the row and
 * drops the entry from careers. That careers list is the shared state: bindGroup reads it to fill
 * tagged views, hasChanged compares it with the construction-time snapshot, and finishWithResult
 * writes it back to the current user.
 */
package com.lorrenia.quasato.profile.editprofile.widget.strategy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import bus.EventDispatcher
import careerinfo.toProfileBean
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.bean.AddProfileInfoBean
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.parseHttpError
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.activity
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.general.view.dialog.STBaseDialogView
import com.lorrenia.quasato.profile.editprofile.activity.AddProfileInfoActivity
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.simplerichtextviewlib.RichTxtView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.CareerInfoModel
import com.lorrenia.starmakerapp.R as AppR
import dialogs.DialogHelper
import events.UserAlbumChangedEvent
import http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import listdialog.DialogListAdapter
import richtext.ColoredText
import viewbuilder.ImageViewBuilder
import viewbuilder.LinearLayoutBuilder
import viewbuilder.RichTxtViewBuilder
import viewbuilder.SpaceBuilder

class JobPreviewStrategy(context: Context) : SimpleInputProfileStrategy(context) {

    /**
     * Snapshot read only by createContentView and hasChanged. careers below starts with the same
     * elements in a new mutable list, so removing from careers leaves this one as it was.
     */
    private val originalCareers: List<CareerInfoModel>? = UserManager.currentUser()?.career
    private val careers = mutableListOf<CareerInfoModel>().also { list ->
        UserManager.currentUser()?.career?.let { list.addAll(it) }
    }
    /**
     * Root built in createContentView; bindGroup walks it to fill the item texts.
     */
    private var layout: ViewGroup? = null

    override fun createContentView(context: Context): View {
        layout = LinearLayoutBuilder().apply {
            background { AppR.drawable.F }
            orientation { LinearLayout.VERTICAL }
            child { buildHeader(context) }
            // Rows are created from the snapshot but get their text in bindGroup, which looks
            // entries up by infoId in careers. At this point both lists hold the same entries.
            originalCareers?.forEach { item ->
                val itemView = createItemView(item)
                child { itemView }
            }
        }.build(context)
        // Item views carry only tags and no text, so without this pass every description and
        // period would stay empty.
        layout?.let { bindGroup(it) }
        return requireNotNull(layout)
    }

    private fun buildHeader(context: Context): View {
        return LinearLayoutBuilder().apply {
            height { 54.dp }
            paddingStart { 12.dp }
            paddingEnd { 12.dp }
            orientation { LinearLayout.HORIZONTAL }
            child {
                RichTxtViewBuilder().apply {
                    textColor { Color.parseColor("#32333B") }
                    text { ResourceUtils.getString(R.string.sk0) }
                }.build(context)
            }
            child { SpaceBuilder().build(context) }
            val addButton = RichTxtViewBuilder().apply {
                textColorRes { R.color.A1 }
                text { ResourceUtils.getString(R.string.qk0) }
            }.build(context)
            child { addButton }
            addButton.onClick {
                openAddProfile()
            }
        }.build(context)
    }

    /**
     * Opens the add screen with an empty bean under request code 1004, which onActivityResult
     * answers by posting a change event and saving careers. Without a hosting activity the tap
     * does nothing.
     */
    private fun openAddProfile() {
        val activity = context.activity ?: return
        val title = ResourceUtils.getString(R.string.sk0)
        AddProfileInfoActivity.start(
            activity,
            title,
            2,
            AddProfileInfoBean(),
            1004
        )
    }

    /**
     * Each entry becomes a container holding one row of description, period and arrow. The
     * description and period carry tags under Dd (the entry's infoId) and Fd (their kind) so
     * bindGroup can find and fill them. The container is tagged "parent", but bindGroup reads tags
     * only on non-group views.
     */
    private fun createItemView(item: CareerInfoModel): View {
        val descView = RichTxtViewBuilder().apply {
            width { ViewGroup.LayoutParams.MATCH_PARENT }
            textColor { Color.parseColor("#32333B") }
            tag { AppR.id.Dd to item.infoId }
            tag { AppR.id.Fd to "desc" }
            marginTop { 19.dp }
            marginBottom { 19.dp }
            // Weight 1 with a zero width lets the description take whatever width the period and
            // arrow leave in the row.
            weight { 1f }
            height { ViewGroup.LayoutParams.WRAP_CONTENT }
            width { 0 }
        }.build(context)
        val periodView = RichTxtViewBuilder().apply {
            textColor { Color.parseColor("#9197A3") }
            marginStart { 16.dp }
            textSize { 14f }
            tag { AppR.id.Dd to item.infoId }
            tag { AppR.id.Fd to "text" }
        }.build(context)
        val arrowView = ImageViewBuilder().apply {
            width { 16.dp }
            height { 16.dp }
            marginStart { 8.dp }
            scaleType { ImageView.ScaleType.CENTER_INSIDE }
            padding { 0 }
        }.build(context)
        val row = LinearLayoutBuilder().apply {
            height { ViewGroup.LayoutParams.WRAP_CONTENT }
            gravity { Gravity.CENTER_VERTICAL }
            paddingStart { 16.dp }
            paddingEnd { 16.dp }
            height { ViewGroup.LayoutParams.WRAP_CONTENT }
            child { descView }
            child { periodView }
            child { arrowView }
        }.build(context)
        val itemLayout = LinearLayoutBuilder().apply {
            tag { AppR.id.Dd to item.infoId }
            tag { AppR.id.Fd to "parent" }
            height { ViewGroup.LayoutParams.WRAP_CONTENT }
            child { row }
        }.build(context)

        // The row, each of its children and the item itself all open the action dialog
        row.onClick {
            showActions(context, itemLayout, item)
        }
        val rowGroup = row as ViewGroup
        for (i in 0 until rowGroup.childCount) {
            rowGroup.getChildAt(i).onClick {
                showActions(context, itemLayout, item)
            }
        }
        itemLayout.onClick {
            showActions(context, itemLayout, item)
        }
        return itemLayout
    }

    /**
     * Builds the two-line description: the company at 16dp in dark grey, a newline, then the
     * position at 12dp in light grey. A null item or field becomes an empty string, so a company
     * with no position shows the company above an empty second line.
     */
    private fun buildText(item: CareerInfoModel?): Array<ColoredText> {
        return arrayOf(
            ColoredText(item?.careerCompany ?: "").apply {
                textSize(16.dp)
                textColor(Color.parseColor("#32333B"))
            },
            ColoredText("\n"),
            ColoredText(item?.careerPosition ?: "").apply {
                textSize(12.dp)
                textColor(Color.parseColor("#9197A3"))
            }
        )
    }

    // Refreshes the tagged views of every item from the current career list
    @SuppressLint("SetTextI18n")
    private fun bindGroup(group: ViewGroup) {
        // Recurses into every nested ViewGroup and reads tags only on leaf views. A leaf is
        // skipped if it has no Int id, no kind, or no entry in careers with that infoId.
        group.children.forEach { view ->
            if (view is ViewGroup) {
                bindGroup(view)
                return@forEach
            }
            val id = tagId(view) ?: return@forEach
            val type = tagKind(view) ?: return@forEach
            val bean = careers.find { it.infoId == id } ?: return@forEach
            // The kind picks what is filled: "desc" gets the rich company and position text,
            // "text" gets the period string, and any other kind is left alone.
            if (type == "desc") {
                if (view is RichTxtView) {
                    view.setText(*buildText(item = bean))
                }
            } else if (type == "text") {
                if (view is TextView) {
                    view.text = periodText(item = bean)
                }
            }
        }
    }

    /**
     * Returns null when the Dd tag is missing or not an Int, which makes bindGroup skip the view.
     */
    private fun tagId(view: View): Int? {
        return view.getTag(AppR.id.Dd) as? Int
    }

    private fun tagKind(view: View): String? {
        // toString on a missing tag gives "null", not a blank string, so this returns null only
        // for a blank tag value. Views without tags are already dropped by tagId.
        val kind = view.getTag(AppR.id.Fd).toString()
        return if (kind.isBlank()) null else kind
    }

    /**
     * Compares the lists element by element. After a delete, careers holds one entry fewer, so
     * this becomes true. Adding or editing through the other screen does not touch careers.
     */
    override fun hasChanged(): Boolean = careers != originalCareers

    override fun getTitle(): String = ResourceUtils.getString(R.string.sk0)

    override fun getActionText(): String = ResourceUtils.getString(R.string.g)

    /**
     * Sends nothing and reports success with an empty map at once; deletions are already saved per
     * entry by finishWithResult.
     */
    override fun submit(scope: CoroutineScope, callback: (RspResult<Map<String, Any>>) -> Unit) {
        callback.invoke(RspResult.Success<Map<String, Any>>(LinkedHashMap()))
    }

    private fun showActions(context: Context, view: View, item: CareerInfoModel?) {
        val items = arrayOf(
            ResourceUtils.getString(R.string.j0),
            ResourceUtils.getString(R.string.d0)
        )
        // Declared before the builder so the item listener can reach the dialog and dismiss it
        // before acting on the choice.
        var dialog: SMAlertDialog? = null
        dialog = DialogHelper.createDialog(
            context,
            STBaseDialogView.Builder(context)
                .setCancelable(false)
                .setAdapter(DialogListAdapter(items, context))
                .setOnItemClickListener { _, _, which, _ ->
                    dialog?.dismiss()
                    // Index 0, the j0 label, edits; index 1, the d0 label, deletes. Delete needs a
                    // lifecycle owner found through the view tree to scope the request, and if
                    // none is found nothing happens.
                    when (which) {
                        0 -> {
                            // 编辑
                            editCareer(view, item)
                        }
                        1 -> {
                            view.findViewTreeLifecycleOwner()?.let { owner ->
                                deleteCareer(owner.lifecycleScope, view, item)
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
     * Opens the edit screen in mode 4 under request code 1002 with the entry converted by
     * toProfileBean. A null item, a null conversion or a missing hosting activity means nothing
     * opens.
     */
    private fun editCareer(view: View, item: CareerInfoModel?) {
        val activity = view.context.activity ?: return
        val title = ResourceUtils.getString(R.string.sk0)
        if (item != null) {
            item.toProfileBean()?.let {
                AddProfileInfoActivity.start(
                    activity, title,
                    4, it, 1002
                )
            }
        }
    }

    private fun deleteCareer(scope: CoroutineScope, view: View, item: CareerInfoModel?) {
        // The loading indicator is hidden on each path: in the catch blocks for codes other than
        // "-3", after success, and again in onCompletion.
        showLoading(context)
        val repo = object : SimpleRepo<NoBody>() {}
        val request = object : SimpleBaseRequest<NoBody>() {}
        request.reqMode { HttpMethod.POST }
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/career/del" }
        // The params identify the entry by infoId and its fields, and nullable values go through
        // toString. A null endTime is sent as the Mk0 string, the same text periodText shows for
        // it.
        request.params { "index" to item?.infoId.toString() }
        request.params { "name" to item?.careerCompany.toString() }
        request.params { "date_start" to item?.startTime.toString() }
        request.params { "date_end" to (item?.endTime ?: ResourceUtils.getString(R.string.Mk0)) }
        request.params { "position" to item?.careerPosition.toString() }
        repo.req = request

        // Runs the request on IO through flowOn. A result without the substring "error" counts as
        // success. Otherwise Gson parses it into NoBody, and only a failed parse is thrown, to be
        // handled by the first catch.
        flow<NoBody> {
            val result = repo.execute(repo.req)
            if (!result.contains("error")) {
                emit(NoBody())
            } else {
                val response = runCatching { Gsons.get().fromJson(result, NoBody::class.java) }.getOrNull()
                    ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
                emit(response)
            }
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val error = parseHttpError(e)
                // parseHttpError yields a pair whose first part is a code. Code "-3" is treated as
                // cancellation and shows nothing; any other code hides loading and toasts
                // failure.second.
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(error).p
                    hideLoading()
                    ToastUtils.show(failure.second)
                }
            }
            .onEach { response ->
                RspResult.Success(response).value
                // On success, the entry's container is removed from its parent and the first equal
                // entry is dropped from careers. finishWithResult then saves the shortened list.
                hideLoading()
                (view.parent as ViewGroup).removeView(view)
                careers.remove(item)
                finishWithResult()
            }
            .catch { e ->
                val error = parseHttpError(e)
                // This second catch sees only exceptions thrown inside onEach, because the first
                // catch has already handled those from upstream. It reports them the same way.
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(error).p
                    hideLoading()
                    ToastUtils.show(failure.second)
                }
            }
            .onCompletion {
                // Runs after success, failure or cancellation, so the loading indicator is hidden
                // at the end in every case.
                RspResult.Complete()
                hideLoading()
            }
            .launchIn(scope)
            .start()
    }

    /**
     * On RESULT_OK from the edit screen (1002) or the add screen (1004), a UserAlbumChangedEvent
     * with the current user is posted. Any RESULT_OK, whatever the request code, then saves
     * careers and sets the activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1002 -> {
                    EventDispatcher.getInstance().post(UserAlbumChangedEvent(UserManager.currentUser()))
                }
                1004 -> {
                    EventDispatcher.getInstance().post(UserAlbumChangedEvent(UserManager.currentUser()))
                }
            }
            finishWithResult()
        }
    }

    /**
     * Joins start and end with a dash, replacing a null or blank end with the Mk0 string. For
     * start "2019" and end "2021" the text is "2019-2021".
     */
    private fun periodText(item: CareerInfoModel): String {
        val start = item.startTime
        val end = item.endTime
        val endText = if (end.isNullOrBlank()) ResourceUtils.getString(R.string.Mk0) else item.endTime
        return "$start-$endText"
    }

    /**
     * Writes the local careers list into the current user and saves it. It then sets the hosting
     * activity's result to RESULT_OK without finishing the activity.
     */
    private fun finishWithResult() {
        val oldUser = UserManager.currentUser()
        oldUser?.let {
            it.career = careers
        }
        UserManager.saveUser(oldUser)
        context.activity?.setResult(Activity.RESULT_OK)
    }
}
