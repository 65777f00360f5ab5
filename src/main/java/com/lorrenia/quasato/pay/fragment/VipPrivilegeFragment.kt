package com.lorrenia.quasato.pay.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.quavarex.lego.LegoAdapter
import component.PrivilegeBinder

/** One level's page of the VIP page: the privileges in a grid of three, lit where the level holds them. */
class VipPrivilegeFragment : Fragment(R.layout.fragment_vip_privilege) {
    private var tab: VipLevelInfoBean.TabBean? = null
    private var privileges: List<VipLevelInfoBean.VipPrivilege>? = null

    fun setTabData(tab: VipLevelInfoBean.TabBean?, privileges: List<VipLevelInfoBean.VipPrivilege>?) {
        this.tab = tab
        this.privileges = privileges
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = LegoAdapter()
        adapter.addComponent(PrivilegeBinder())
        val list = view.findViewById<RecyclerView>(R.id.rcc_list)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        adapter.submitItems(privileges?.let { ArrayList<Any>(it) })
    }
}
