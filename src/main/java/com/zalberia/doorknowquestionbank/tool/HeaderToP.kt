/*
 * Turns an image path into a full URL: values that already start with "http" pass through, and all
 * others get SpTool.imgHost prepended.
 */
package com.zalberia.doorknowquestionbank.tool

class HeaderToP {

    companion object {

        /*判断前4个字符是否为http，不足4个字符时返回false*/
        fun judgeHeader(UrlL:String):Boolean{
            var str = ""
            var Boolean = false
            try {
                for(ILLegeal in 0..3){
                    str += UrlL[ILLegeal]
                }
                Boolean = str=="http"
            }catch (e:Exception){
            }
            return Boolean
        }

        fun Header(url:String):String{
            return if(judgeHeader(url)){
                 url
            }else{
                  SpTool.imgHost + url
            }

        }
    }

}
