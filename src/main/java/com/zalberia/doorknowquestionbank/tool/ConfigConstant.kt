/*
 * Compile-time string constants SP_NAME and WX_APP_ID, shared across the app.
 */
package com.zalberia.doorknowquestionbank.tool

object ConfigConstant{
    const val SP_NAME            = "82DC4317CB6860DD"
    /* Appid */
    const val WX_APP_ID                = "YOUR_WX_APP_ID"

}
