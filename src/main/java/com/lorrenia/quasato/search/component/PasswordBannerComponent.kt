/*
 * Inflates the search password banner layout. On each bind, it hands the model's banner list to
 * the SearchPasswordInfoView the view holder found.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R

class PasswordBannerComponent : ViewHolderDelegate<PasswordBannerViewHolder, PasswordBannerModel>() {

    override fun createViewHolder(parent: ViewGroup): PasswordBannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.search_password_layout_banner,
                parent, false
            )
        return PasswordBannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: PasswordBannerViewHolder, model: PasswordBannerModel) {
        bindBanner(model, holder)
    }

    private fun bindBanner(model: PasswordBannerModel, holder: PasswordBannerViewHolder) {
        // The whole list is passed on every bind; how an empty list is shown is up to setBanner.
        holder.banner.setBanner(model.banners)
    }
}
