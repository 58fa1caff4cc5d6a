/*
 * Shows the image at a Homemodel item's URL in a list row's add-image view, loading it through
 * PicassoUtils.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseHolder

class AddImg {
    companion object {
        fun convert(holder: BaseHolder, item: Homemodel, position: Int) {
            // The upimg mipmap resource is passed along with the URL and the view.
            PicassoUtils.loadNotfilletUrl(item.imgUrl,holder.getView(R.id.iv_addImg_i),R.mipmap.upimg)
        }
    }
}
