/*
 * Builds five fixed home menu entries, each a title with a mipmap icon, and splits them into two
 * pages. get() returns one shared instance, and initData builds a new list on every call.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.bean

import com.zalberia.doorknowquestionbank.R

class MenuBeanUtils {


    /**
     * pageSize must be between 0 and 5, or subList throws; pageSize 3 gives pages of three and two
     * entries, and pageSize 5 leaves the second page empty.
     */
    fun initData(pageSize: Int): List<List<ProdctBean>> {
        val list = java.util.ArrayList<ProdctBean>()
        val homeList = java.util.ArrayList<List<ProdctBean>>()
        list.add(
            ProdctBean(
                "精品课程",
                R.mipmap.great_video
            )
        )
        list.add(
            ProdctBean(
                "集题广益",
                R.mipmap.home_questions
            )
        )
        list.add(
            ProdctBean(
                "模拟考场",
                R.mipmap.home_examination
            )
        )
        list.add(
            ProdctBean(
                "PK排位赛",
                R.mipmap.pkrank
            )
        )
        list.add(
            ProdctBean(
                "学习榜单",
                R.mipmap.home_learn_rank
            )
        )
        // First page holds pageSize entries, the second page the rest
        val item1: List<ProdctBean> = list.subList(0, pageSize)
        // Both pages are subList views over the same backing list.
        val item2: List<ProdctBean> = list.subList(pageSize, list.size)
        homeList.add(item1)
        homeList.add(item2)
        return homeList
    }

    companion object {
        private var instance: MenuBeanUtils? = null
            get() {
                if (field == null) {
                    field = MenuBeanUtils()
                }
                return field
            }

        /**
         * Reading instance runs its getter, which creates the object on first use, so the
         * assertion holds.
         */
        fun get(): MenuBeanUtils {
            return instance!!
        }
    }
}
