/*
 * Turns the column page response into at most three video cards and passes them to the home
 * fragment's card adapter. Each record is read two ways: Gson maps the whole response to
 * Homemodel.VideoBean for vModel, and org.json supplies the flat id, counts, title and cover
 * fields.
 */
package com.zalberia.doorknowquestionbank.Fragment

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.google.gson.Gson

import org.json.JSONObject

class AddCardVideoRecordListener(private val outer: AddCardVideoListener) : clickCallback{
    override fun onClick(it: Any?) {
        val data = ArrayList<Homemodel>()
        it as JSONObject
        // getJSONArray throws if the response has no records array, so nothing reaches the
        // adapter.
        val records = it.getJSONArray("records")
        val fromJson = Gson().fromJson(it.toString(), Homemodel.VideoBean::class.java)
        // Caps the number of cards at three, so 5 records give 3 and 2 records give 2.
        var count = 3
        if (records.length() <= 3) {
            count = records.length()
        }

        for (i in 0 until count) {
            // A record that throws, for example one missing title or surfacePlot, is skipped
            // rather than added half-filled, so data can hold fewer than count items.
            try {
                val jsonObject = records.getJSONObject(i)
                val homemodel = Homemodel()
                homemodel.viewType = 0
                // The Gson list is read at the same index as records, so both parses must keep the
                // same order.
                homemodel.vModel = fromJson.records[i]
                val id = jsonObject.getString("id")
                homemodel.videoId = id
                var commentNum = 0
                // A missing or non-integer count falls back to 0 instead of dropping the card.
                try {
                    commentNum = jsonObject.getInt("commentNum")
                } catch (e: Exception) {
                }
                homemodel.videoCommentNumber = commentNum
                var readNum = 0
                try {
                    readNum = jsonObject.getInt("readNum")
                } catch (e: Exception) {
                }
                homemodel.videoLookNumber = readNum
                val title = jsonObject.getString("title")
                homemodel.videoTitle = title
                val surfacePlot = jsonObject.getString("surfacePlot")
                homemodel.videoCover = surfacePlot
                data.add(homemodel)
            } catch (e: Exception) {
            }
        }
        // Runs even when no card was built.
        outer.fragment.cardAdapter.setNewData(data)
    }
}
