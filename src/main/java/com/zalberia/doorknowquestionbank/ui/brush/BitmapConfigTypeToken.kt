package com.zalberia.doorknowquestionbank.ui.brush

import com.zalberia.doorknowquestionbank.ui.constantview.helper.BitmapConfiguration
import com.google.gson.reflect.TypeToken

/**
 * @ClassName：BitmapConfigTypeToken
 * @Description：用 Gson 解析 json 格式数据
 */
class BitmapConfigTypeToken : TypeToken<BitmapConfiguration>()
