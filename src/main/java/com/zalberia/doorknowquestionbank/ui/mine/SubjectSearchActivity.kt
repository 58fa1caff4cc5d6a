/*
 * Loads from the server the subjects available for a package, shows them in a list that a search
 * box can narrow, and posts the chosen row's id, categoryId and name as a ChooseSubject event on
 * the default EventBus before closing. The full server result is kept in data, which every search
 * reads from. The adapter holds either that list or a filtered copy, and pos indexes whichever
 * list the adapter currently shows. The request sends the stored token with the intent's
 * "Subjectid" as setmealId and "twoid" as typeId; launch through start so both extras are set.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.bean.mine.MineActivationBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.adapter.ChooseSubject
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineActivationAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.subect_search.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SubjectSearchActivity : AppCompatActivity() {
    private val mAdapter by lazy { MineActivationAdapter(this, ArrayList()) };
    private val subjectId by lazy {
        intent.getStringExtra("Subjectid")
    }
    private val twoid by lazy {
        intent.getStringExtra("twoid");
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subect_search)
        onclick();
        initview();
    }

    private var pos = 0;
    private fun onclick() {
        iv_back.setOnClickListener { finish() }
        mAdapter.setOnItemClickListener { i ->
            if (pos < mAdapter.data.size) defaultcheck(pos);
            checknow(i)
            pos = i;
        }
        ed_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Any non-empty text filters the list, and clearing the box restores the full list
            // from data.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    SearchBody(ed_search.text.toString())

                } else {
                    mAdapter.setNewData(data)
                }
            }

        })
        // pos is set to the checked row's index in the list currently shown, so sendBroad reads
        // that same row.
        que.setOnClickListener {
            if (mAdapter.data.size > 0) {
                for (i in 0 until mAdapter.data.size) {
                    if ((mAdapter.data[i] as MineActivationBean).isCheck) {
                        pos = i;
                        sendBroad();
                        finish();
                    }
                }
            }
        }
    }

    private fun sendBroad() {

        val data = ChooseSubject();
        data.id = (mAdapter.data[pos] as MineActivationBean).id
        data.categoryId = (mAdapter.data[pos] as MineActivationBean).categoryId
        data.name = (mAdapter.data[pos] as MineActivationBean).name_Left
        EventBus.getDefault().post(data);
    }

    private fun initview() {
        tv_title.text = "请选择科目"
        subject_Recycle.layoutManager = LinearLayoutManager(this)
        subject_Recycle.adapter = mAdapter
        POST("https://gateway.example/order/v1/app/pay/courseActivateCategory");
    }

    /**
     * The body is a JSON object built from the two intent extras; the token header comes from
     * SpTool.
     */
    private fun POST(url: String) {
        val jsonObject = JSONObject();
        jsonObject.put("setmealId", subjectId);
        jsonObject.put("typeId", twoid)

        OkGo.post<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A renewed token in the response header is saved and the list asked for again
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!);
                        POST(url)
                    } else {
                        // The body is parsed twice, once for the rows and once for the debug log,
                        // and its "data" value must be a JSON array string.
                        Add_Data(JSONObject(response.body()).getString("data"))
                        Log.d(
                            "codeactivation",
                            JSONObject(response.body()).getString("data")
                        )
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastTool.show(response?.message().toString())
                }
            })
    }

    /**
     * Appends to data rather than replacing it, so each call adds rows to the stored list. The
     * name comes from tkProductExaminationSpecName, the id from productId and the categoryId from
     * categoryId.
     */
    @Throws(JSONException::class)
    private fun Add_Data(data: String) {

        val array = JSONArray(data)

        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val data = MineActivationBean()
            data.viewType = mAdapter.subject_A_Green
            data.name_Left = item.getString("tkProductExaminationSpecName")
            data.id = item.getString("productId");
            data.categoryId = item.getString("categoryId");
            this.data.add(data);
        }
        mAdapter.setNewData(this.data)

    }

    private fun checknow(i: Int) {
        (mAdapter.data[i] as MineActivationBean).isCheck = true
        mAdapter.notifyItemChanged(i)
    }

    private fun defaultcheck(i: Int) {
        (mAdapter.data[i] as MineActivationBean).isCheck = false
        mAdapter.notifyItemChanged(i)
    }


    /**
     * Does a case-sensitive substring match on name_Left with indexOf and collects the matching
     * indices into data. For names "Math A", "History" and "Math B", the query "Math" gives [0,
     * 2]. A query with no match shows the whole list instead of an empty one.
     */
    private fun SearchBody(s: String) {
        val arrayList = ArrayList<Int>();
        for (i in 0 until data.size) {
            if (data[i].name_Left.indexOf(s) != -1) {
                arrayList.add(i)
            }
        }
        if (arrayList.size == 0) {
            mAdapter.setNewData(data)
        } else {
            AddItem(arrayList)
        }
    }

    /**
     * Builds new beans that copy name, id and categoryId, so the filtered rows start unchecked and
     * marking them leaves the beans in data unchanged.
     */
    private fun AddItem(pos: java.util.ArrayList<Int>) {
        val listdata = ArrayList<MineActivationBean>();
        mAdapter.clear()
        for (i in 0 until pos.size) {
            val data = MineActivationBean()
            data.viewType = mAdapter.subject_A_Green
            data.name_Left = this.data[pos[i]].name_Left
            data.id = this.data[pos[i]].id
            data.categoryId = this.data[pos[i]].categoryId;
            listdata.add(data)
        }
        this.mAdapter.setNewData(listdata)
    }

    /**
     * Only Add_Data adds to this list; the search and the empty-box case read from it.
     */
    val data = ArrayList<MineActivationBean>();

    companion object {
        fun start(context: Context, Id: String, twoid: String) {
            val intent = Intent(context, SubjectSearchActivity::class.java)
            intent.putExtra("Subjectid", Id)
            intent.putExtra("twoid", twoid);
            context.startActivity(intent)
        }
    }
}
