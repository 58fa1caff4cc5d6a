/*
 * A fragment that inflates paper_fragment and stores an integer type in its arguments through
 * Instance. Its initialize calls initView, whose body is empty, so the type value is never used.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.os.Bundle
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment

/**
 * 试卷碎片页
 */
class PaperFragment:BaseFragment() {

    //0.系统试卷
    private var SystemPager=0

    //1.自己试卷
    private val MinePager=1

    private val type by lazy {
        // The type is read on first access, so a fragment not created through Instance has no
        // arguments and fails on the !! here.
        arguments!!.getInt("type")
    }

    override fun initialize() {
        initView()
    }

    private fun initView() {
    }


    override fun initLayout()=R.layout.paper_fragment



    companion object{
        fun Instance(type:Int):PaperFragment{
            val paperFragment=PaperFragment()
            val bundle=Bundle()
            bundle.putInt("type",type)
            paperFragment.arguments=bundle
            return paperFragment
        }
    }


}
