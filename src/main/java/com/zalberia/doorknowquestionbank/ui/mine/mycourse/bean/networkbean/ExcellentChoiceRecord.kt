/*
 * Holds one immutable record: a name, commission proportion, price range, sold count, sort,
 * status, audit fields and a RecommendedLecture list. Fields typed Any leave their shape
 * unchecked.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * Equality and copy cover all nineteen properties, none nullable.
 */
data class ExcellentChoiceRecord(
    val commissionProportion: Double,   //占比
    val createBy: String,   //创建人
    val createTime: String, //创建时间
    val `data`: Any,
    val defaultCourseId: String,
    val id: String,
    val modifyTime: String, //修改时间
    val name: String,   //简章名称
    val priceLow: Double,   //使用最低价
    val priceUp: Double,    //使用最高价
    val recommendShowName: Any,
    val recommendedLecture: List<RecommendedLecture>,   //精选专业
    val recommendedLectureArray: String,
    val recommendedLectureIds: Any,
    val soldCount: Int, //销售数量
    val sort: Int,
    val status: String,
    val studentIdeaId: String,  //观念
    val updateBy: String
)
