/*
 * Declares the family feature's service contract, which other modules can look up through ARouter
 * because it extends IProvider, so they depend on this interface and not on an implementation. Its
 * methods read the current family, subscribe to family changes, build and show family fragments,
 * open family screens, offer several ways to join a family, and report events. Subscription
 * methods return a Disposable that the caller keeps and disposes.
 */
package com.lorrenia.quasato.familyinterface

import functions.Consumer
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.familyinterface.bean.FamilyWelcomeBean
import com.lorrenia.quasato.user.model.PatchJoinFamilyRequest
import java.util.ArrayList
import com.lorrenia.quasato.album.AlbumImageLoadUtil
import disposables.Disposable

interface IFamilyService : IProvider {
    /**
     * The result is typed Any? and may be null, so callers must check or cast it themselves.
     */
    fun getCurrentFamily(): Any?
    fun getFamilyDelegate(activity: Activity?): AlbumImageLoadUtil?
    fun getFamilyChangeSubscription(): Disposable
    fun subscribeFamilyEvents(): Disposable
    fun createFamilyFragment(page: String?, source: String?): Fragment
    fun showFamilyFragment(fragmentManager: FragmentManager?, tag: String?)
    /**
     * Takes an activity and a Consumer; the returned Disposable lets the caller end the binding.
     */
    fun bindFamilyLifecycle(activity: AppCompatActivity?, function: Consumer<Any?>?): Disposable
    fun refreshFamilyData()
    fun openFamilyCenter(context: Context?)
    fun openFamilyHome(context: Context?)
    /**
     * Every argument here except showToast is nullable, and the result is the untyped Any?;
     * progress is passed back through the Runnable callbacks.
     */
    fun patchJoinFamily(
        request: PatchJoinFamilyRequest?,
        showToast: Boolean,
        onNext: Runnable?,
        onFinish: Runnable?,
        joinSource: String?,
        params: Map<String, Any?>?
    ): Any?

    fun joinFamilyByInviteCode(
        familyId: String?,
        inviteCode: String?,
        returnIfErr: Boolean,
        onNext: Runnable?,
        onError: Runnable?,
        joinSource: String?,
        params: Map<String, Any?>?
    ): Any?

    fun joinFamily(
        familyId: String?,
        showToast: Boolean,
        onNext: Runnable?,
        joinSource: String?,
        params: Map<String, Any?>?
    ): Any?

    fun openFamilyDetail(
        context: Context?,
        familyId: String?,
        isScrollToMenu: String?,
        isMomentUpdate: Boolean?,
        tabIndex: Int?
    )

    fun openFamilyRoom(context: Context?, id: String?)
    fun showFamilyPanel(activity: FragmentActivity?, source: String?)
    /**
     * fromFamilyInvitationTag is non-null, so callers must pass a list, which may be empty, while
     * the list in showFamilyWelcome may be null.
     */
    fun navigateToCreateFamily(context: Context?, source: String?, fromFamilyInvitationTag: ArrayList<FamilyTag>)
    fun showFamilyWelcome(context: Context?, familyId: String?, list: ArrayList<FamilyWelcomeBean>?)
    fun reportFamilyEvent(key: String?, value: String?)
}
