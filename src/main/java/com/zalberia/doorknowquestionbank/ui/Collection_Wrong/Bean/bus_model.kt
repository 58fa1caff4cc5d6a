/*
 * Holds a nullable BUSBean list that is null until set; the setter keeps the caller's own list
 * reference rather than a copy.
 */
package com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean

class bus_model {
    private var listData:ArrayList<BUSBean>?=null

     fun setListData(data:ArrayList<BUSBean>?){
         this.listData=data
     }


    fun getListData():ArrayList<BUSBean>? {
        return listData
    }



}
