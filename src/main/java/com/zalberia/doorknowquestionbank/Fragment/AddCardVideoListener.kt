/*
 * Takes the column list passed to a clickCallback, shows the first column's name on the home
 * fragment, stores its id in mVideoColumnId and posts a page request for that column.
 * AddCardVideoRecordListener receives the response and builds the video cards.
 */
package com.zalberia.doorknowquestionbank.Fragment

import android.widget.TextView

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.google.gson.JsonObject

import org.json.JSONArray

class AddCardVideoListener(val fragment: HomeFragment) : clickCallback{
    override fun onClick(it: Any?) {
        // The cast throws ClassCastException for anything but a JSONArray. An empty array returns
        // here and leaves the label and id unchanged.
        it as JSONArray
        if (it.length() < 1) {
            return
        }
        val tv_video_column = fragment.requireView().findViewById<TextView>(R.id.tv_video_column)
        tv_video_column.text = it.getJSONObject(0).getString("colName")
        fragment.mVideoColumnId = it.getJSONObject(0).getString("id")


        // Only the first column is used, and the request asks for page 1 of its video-type
        // records.
        val needData = JsonObject()
        needData.addProperty("columnId", it.getJSONObject(0).getString("id"))
        needData.addProperty("recommendPostion", 1)
        needData.addProperty("type", "SOURCE_TYPE_VIDEO")
        needData.addProperty("current", 1)
        needData.addProperty("pages", 4)

        fragment.postJson(
            "https://gateway.example/social/v3/info/article/pageForColumn",
            needData.toString(),
            "",
            140001,
            AddCardVideoRecordListener(this)
        )
    }
}
