/*
 * Turns an image path into a full URL: strings starting with "http" (https too) pass through, and
 * all others get the fixed base address prepended.
 */
package com.zalberia.doorknowquestionbank.Tools

class ImgPath {
    companion object{
        /****
         * 判断开头是否是http
         */
        fun judgeHeader(url:String):Boolean{
            var judging = 0
            var shouldProcess=""
            try {
                // Strings shorter than four characters throw on indexing, and the catch returns
                // false.
                while (judging < 4) {
                    shouldProcess += url[judging]
                    judging++
                }
                  return shouldProcess=="http"
            }catch (h:Exception){
               return  false
            }
        }
        /**
         * 拼接路径
         */
        fun Header(url:String):String{
            val imgBasePath="https://images.example/"
            val isRightPath=judgeHeader(url)
            return if(isRightPath) url
            else imgBasePath+url
        }
    }
}
