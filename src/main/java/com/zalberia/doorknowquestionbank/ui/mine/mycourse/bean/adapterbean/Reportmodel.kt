/*
 * Four Int counts start at 0; four Any fields start as Int 0 but can hold any type.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class Reportmodel {
    var videoTotalCount: Int = 0
    var videoCompleteAccuracy: Any = 0
    var questionAccuracy: Any = 0
    var videoWatchTime: Any = 0
    var questionFailCount: Any = 0
    var questionTotalCount: Int = 0
    var questionFinishCount: Int = 0
    var videoFinishCount: Int = 0
}
