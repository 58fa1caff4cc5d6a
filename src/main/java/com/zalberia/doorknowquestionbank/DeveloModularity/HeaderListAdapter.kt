/*
 * Feeds each bean of the given list to one avatar row built from light_topic_user_item.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.R

/**
 * The row of avatars of the users who lit a topic, under a community post. Each bean carries only
 * userListHeader.
 */
class HeaderListAdapter(data: List<DiscoverNewBean>) :
    BaseQuickAdapter<DiscoverNewBean, BaseViewHolder>(R.layout.light_topic_user_item, data) {
    override fun convert(helper: BaseViewHolder, item: DiscoverNewBean?) {
        // The library hands the item over as nullable; a null item throws here. All binding is
        // left to DiscoverConvert.LightTopicUser.
        DiscoverConvert.LightTopicUser(helper, item!!)
    }
}
