package com.zalberia.doorknowquestionbank.receiver.bean

/*推送的bean类*/
data class PushBean(val body: String,val msg_type: String)
