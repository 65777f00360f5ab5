/*
 * Renders one template-type row for a RecyclerView. createViewHolder inflates the item layout, and
 * onBindViewHolder copies the model's title string into the row's single TextView.
 */
package app.sticker2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class ImageTemplateTypeAdapter : ViewHolderDelegate<ImageTemplateTypeAdapter.TemplateTypeViewHolder, ImageTemplateTypeAdapter.TemplateTypeModel>() {

    override fun createViewHolder(parent: ViewGroup): TemplateTypeViewHolder {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout params used for inflation.
        val itemView = ResourceUtils.getLayoutInflater().inflate(R.layout.item_image_template_type, parent, false)
        return TemplateTypeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TemplateTypeViewHolder, model: TemplateTypeModel) {
        holder.title.text = model.title
    }

    class TemplateTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.tv_title)
    }

    class TemplateTypeModel(val title: String)
}
