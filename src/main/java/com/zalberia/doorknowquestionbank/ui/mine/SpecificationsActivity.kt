/*
 * Shows a list of specifications parsed from the JSON string passed in the intent extra "data" and
 * lets the user mark one of them. Confirming posts the marked row's id and name as a ChoosegName
 * event on the default EventBus and closes the screen. initialize sets up the click handlers
 * first, then attaches the RecyclerView and fills the adapter from the "list" array. pos holds the
 * index of the last marked row and is shared by the click handler, the unmark step and sendBroad;
 * launch the screen through start so the extra is present.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.bean.mine.MineActivationBean
import com.zalberia.doorknowquestionbank.ui.mine.adapter.ChoosegName
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineActivationAdapter
import kotlinx.android.synthetic.main.spacifications_activity.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class SpecificationsActivity : BaseActivity() {
    override fun initTitle(): String {
        return "请选择规格"
    }

    private val mAdapter by lazy { MineActivationAdapter(this, ArrayList()) };
    override fun initLayout(): Int {
        return R.layout.spacifications_activity
    }

    /**
     * Read lazily from the launching intent on first access in Add_Data; start is the method that
     * puts it there.
     */
    private val data by lazy {
        intent.getStringExtra("data");
    }

    override fun initialize() {
        iv_back.setOnClickListener { finish() }
        onclick()
        InItView();
    }

    private fun InItView() {
        SpecificationsRecycle.layoutManager = LinearLayoutManager(this)
        SpecificationsRecycle.adapter = mAdapter
        Add_Data();

    }

    /**
     * Expects an object whose "list" value is a JSON array string of objects with "name" and "id".
     * Each object becomes one row of the green subject view type, in array order. Malformed text
     * makes JSONObject or JSONArray throw a JSONException, which is not caught here.
     */
    private fun Add_Data() {
        val json = JSONObject(data);
        val array = JSONArray(json.getString("list"));
        val list = ArrayList<MineActivationBean>()

        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val data = MineActivationBean()
            data.viewType = mAdapter.subject_A_Green
            data.name_Left = item.getString("name")
            data.id = item.getString("id")
            list.add(data)
        }
        mAdapter.setNewData(list)

    }

    /**
     * Starts at 0, so the first click unmarks row 0 before marking the clicked row; clicking row 2
     * and then row 4 clears row 2, sets row 4 and leaves pos at 4.
     */
    private var pos = 0;
    private fun onclick() {

        mAdapter.setOnItemClickListener { i ->
            defaultcheck(pos);
            checknow(i)
            pos = i;
        }
        // Nothing is posted unless some row has isCheck set, and sendBroad reports the row at pos
        // rather than the loop index.
        queren.setOnClickListener {
            if (mAdapter.data.size > 0) {
                for (i in 0 until mAdapter.data.size) {
                    if ((mAdapter.data[i] as MineActivationBean).isCheck) {
                        sendBroad();
                        finish();
                    }
                }
            }
        }
    }

    private fun sendBroad() {
        val data = ChoosegName();
        data.id = (mAdapter.data[pos] as MineActivationBean).id
        data.name = (mAdapter.data[pos] as MineActivationBean).name_Left
        EventBus.getDefault().post(data);
    }

    private fun checknow(i: Int) {
        (mAdapter.data[i] as MineActivationBean).isCheck = true
        mAdapter.notifyItemChanged(i)
    }

    private fun defaultcheck(i: Int) {
        (mAdapter.data[i] as MineActivationBean).isCheck = false
        mAdapter.notifyItemChanged(i)
    }

    companion object {
        fun start(context: Context, data: String) {
            val intent = Intent(context, SpecificationsActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }
}
