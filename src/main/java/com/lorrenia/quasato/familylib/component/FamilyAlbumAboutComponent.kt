/*
 * Renders one album summary row: getViewHolder inflates the layout, and each onBindData call sets
 * the album count text, decides whether the create icon shows, and rewires both click handlers to
 * the current model. The help icon opens an alert dialog holding the model's content, and the
 * create icon forwards to the AlbumAboutListener passed in. The host activity act is read only to
 * hide the create icon on FamilyHomeAlbumActivity.
 */
package com.lorrenia.quasato.familylib.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bind
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.home.FamilyHomeAlbumActivity
import com.lorrenia.quasato.shared.resource.R as SharedResR

import dialogs.DialogHelper

class FamilyAlbumAboutComponent(val listener: AlbumAboutListener, val act: FragmentActivity?) : LegoComponent<FamilyAlbumAboutComponent.ViewHolder, FamilyAlbumAboutComponent.AlbumAboutModel>() {

    /**
     * Shows a dialog with a single button that only dismisses it. It does nothing when content is
     * null or the context fails ActivityUtils.isActivityValid, so a tap after the screen is torn
     * down is ignored.
     */
    private fun showHelpDialog(context: Context, content: String?) {
        content ?: return
        if (!ActivityUtils.isActivityValid(context)) return
        val dialog = DialogHelper.createAlertDialog(context, "", content, ResourceUtils.getString(SharedResR.string.ch0)) { d, _ ->
            d.dismiss()
        }
        dialog?.show()
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.X0, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: AlbumAboutModel) {
        // The icon is hidden whenever the host's simple class name matches
        // FamilyHomeAlbumActivity. A null act falls through to the model flag, and a null
        // showCreate hides the icon because only true counts.
        val showCreate = if (act?.javaClass?.simpleName != FamilyHomeAlbumActivity::class.java.simpleName) {
            model.showCreate
        } else {
            false
        }
        holder.create2.isVisible = showCreate == true

        holder.vAbout2.setOnClickListener {
            showHelpDialog(holder.itemView.context, model.content)
        }

        // A null count is shown as 0.
        holder.vFamilyAlbumCount2.text = ResourceUtils.getFormattedString(SharedResR.string.mk, model.count ?: 0)

        holder.create2.setOnDebouncedClick {
            listener.onCreateClicked()
        }
    }

    class AlbumAboutModel(var content: String, var count: Int?, var showCreate: Boolean?)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val vAbout: ImageView by bind(R.id.a)
        private val vFamilyAlbumCount: TextView by bind(R.id.h1)
        private val create: ImageView by bind(R.id.B2)

        val vAbout2: ImageView get() = vAbout
        val vFamilyAlbumCount2: TextView get() = vFamilyAlbumCount
        val create2: ImageView get() = create
    }

    interface AlbumAboutListener {
        fun onCreateClicked()
    }
}
