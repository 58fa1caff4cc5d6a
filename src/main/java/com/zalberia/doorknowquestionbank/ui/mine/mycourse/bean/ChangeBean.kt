/*
 * Holds mutable selection state: two position indexes starting at 0, a classroom id and display
 * name starting empty, and three BroadItemBean lists that start empty for callers to fill.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadItemBean

class ChangeBean{

    var parentPosition : Int =0   //记录第一级位置
    var vediopos : Int =0   //记录第二级位置
    var classRoomId:String = ""
    var showName:String = ""
    var broad_item_Bean=ArrayList<BroadItemBean>()  //记录当前类型所有数据
    var buyBean = java.util.ArrayList<BroadItemBean>()  //记录当前类型所有购买的数据

    var allData = java.util.ArrayList<BroadItemBean>()  //记录所有购买的数据
}
