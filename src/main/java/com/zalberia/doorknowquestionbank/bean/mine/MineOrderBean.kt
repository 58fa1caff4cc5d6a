package com.zalberia.doorknowquestionbank.bean.mine

/**
 * 描述:我的订单
 */
class MineOrderBean {
    var status: Int = 1 //1: 正常, 2-失效
    var date: String = ""//下单时间
    var courseName: String = "" //   课程名称
    var courseDescription: String = "" //   课程简介
    var coursePrice: String = "" //   课程价格
    var courseTotal: String = "" //   课程总价
    var paychannel = "" // 支付渠道 1－微信 2－支付宝 3-苹果

    /**
     * orderState is a String, unlike the Int status, so compare it with text values such as "10".
     */
    var orderState: String = "" // 1-默认 3-点击按钮 0-失效 10-删除
    var orderStateName = "" // 按钮名称
    var mobileHeadImg = "" // 图片
    var orderId = "" // 订单id
    var setmealId = "" // 商品id
}
