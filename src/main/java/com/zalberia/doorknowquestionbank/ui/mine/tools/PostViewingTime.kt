/*
 * Builds the JSON body that reports one viewing session of a course video for upload. PostDemand
 * covers on-demand playback and PostBroad covers live playback. Both read the student id stored
 * under "studentIdeaId" through ToolData, with an empty string as the default. Both set
 * actionEndTime to the current time when called, so they should be called once watching has ended.
 * The watchTime field carries the `long` argument unchanged.
 */
package com.zalberia.doorknowquestionbank.ui.mine.tools

import android.util.Log

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.VideoDuration

import org.json.JSONObject

class PostViewingTime {
    companion object {
        /**
         * On-demand variant: activeSourceType is "freeVideo" when freeVideo is true and "video"
         * otherwise, and the separate `free` flag is copied as given.
         */
        fun PostDemand(free: Boolean,topSourceId:String,Vid:String,StartTime:String,long:Int,playMills:Int,freeVideo:Boolean):JSONObject{
            val data: JSONObject = JSONObject()
            data.put("studentIdea",
                ToolData.getInstance().get(Utils.getApp(), "studentIdeaId", ""))
            data.put("free", free)
            data.put("activeType", "player")
            data.put("topSourceId", topSourceId)
            data.put("topSourceType", "course")
            data.put("activeSourceType", if (freeVideo) "freeVideo" else "video")
            data.put("activeSourceId", Vid)
            // An empty StartTime falls back to the current time, so start and end then differ only
            // by the few statements in between.
            data.put("actionStartTime", if(StartTime.isEmpty()) TimeUtils.getNowString() else StartTime)
            data.put("actionEndTime", TimeUtils.getNowString())
            // The log output does not affect the payload.
            Log.d("actionEndTime", VideoDuration.secToTime(long).toString())
            data.put("path", "")
            // Here remark carries the playMills number rather than text.
            data.put("remark", playMills)
            data.put("watchTime", long)
            return data
        }

        /**
         * Live variant: it has no free flag and fixes activeSourceType to "live".
         */
        fun PostBroad(topSourceId:String,Vid:String,StartTime:String,long:Int):JSONObject{
            val data: JSONObject = JSONObject()
            data.put("studentIdea",
                ToolData.getInstance().get(Utils.getApp(), "studentIdeaId", ""))
            data.put("activeType", "player")
            data.put("topSourceId", topSourceId)
            data.put("topSourceType", "course")
            data.put("activeSourceType", "live")
            data.put("activeSourceId", Vid)
            // Unlike PostDemand, StartTime is written as passed, even when it is empty.
            data.put("actionStartTime",  StartTime)
            data.put("actionEndTime", TimeUtils.getNowString())
            Log.d("actionEndTime", VideoDuration.secToTime(long).toString())
            data.put("path", "")
            data.put("remark", "视频观看上传时间")
            data.put("watchTime", long)
            return data
        }
    }
}
