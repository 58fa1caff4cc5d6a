/*
 * Lets the user write a question, tag it with labels and submit it along with the source type and
 * id it came from. onCreate wires up the label list, whose rows toggle a checked flag on tap, then
 * requests the labels for the stored studentIdeaId. The submit button checks the text and posts
 * it. Both replies arrive in handlerRespSuccess, which tells them apart by request code: the label
 * list fills the adapter, and a successful submit shows a toast and closes the screen.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.mine.adapter.TbAnswerAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.TbBean
import kotlinx.android.synthetic.main.put_answer_activity.*
import org.json.JSONArray
import org.json.JSONObject

class PutAnswerActivity:BaseCompatActivity2(){

    private val Tb_Adapter by lazy { TbAnswerAdapter(this,arrayListOf<TbBean>()) }

    private val SourceType by lazy { intent.getStringExtra("SourceType") }
    private val SourceId by lazy { intent.getStringExtra("SourceId") }

    /**
     * Request codes that handlerRespSuccess compares to tell the label reply from the submit
     * reply.
     */
    val GetListFlag=10123
    val SumbitQuestion=10124

    companion object {
        fun start(context: Context, sourcetype: String,SourceId:String) {

            context.startActivity(Intent(context, PutAnswerActivity::class.java).apply {
                putExtra("SourceType", sourcetype)
                putExtra("SourceId",SourceId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.put_answer_activity)


        tb_recycle.adapter=Tb_Adapter


        back.setOnClickListener {
            finish()
        }
        put_question.setOnClickListener {
            SumbitQuestion(edit_answer.text.toString())
        }


        // Flips the row's checked flag and redraws only that row. SumbitQuestion reads the flag
        // later.
        Tb_Adapter.setOnItemClickListener { position ->
            if (Tb_Adapter.getItem(position).checked_tb){
                Tb_Adapter.getItem(position).checked_tb = false
                Tb_Adapter.notifyItemChanged(position)
            }else{
                Tb_Adapter.getItem(position).checked_tb = true
                Tb_Adapter.notifyItemChanged(position)
            }
        }

        GetList()

    }

    private fun SumbitQuestion(body:String) {
        if (body.isEmpty()){

            ToastTool.show("请输入问题哦！")

            return
        }

        // Joins the ids of checked labels with commas. For example, checked ids "3" and "8" give
        // "3,8". With nothing checked, labels is sent empty.
        var lables=""

        for (i in 0..Tb_Adapter.data.size-1){
            if (Tb_Adapter.data[i].checked_tb){
                lables=if (lables.isEmpty()) (Tb_Adapter.data[i].id) else "$lables,${Tb_Adapter.data[i].id}"
            }
        }

        val authorId=ToolData.getInstance().get(this,"id","")

        val jsonObject=JSONObject().apply {
            put("question",body)
            put("labels",lables)
            put("questionAuthorId",authorId)
            put("questionSourceType",SourceType)
            put("questionSourceId",SourceId)
        }

        // Inside this method, the bare name SumbitQuestion resolves to the Int code property, not
        // to the method itself.
        POST(this,SumbitQuestion,"https://service.example/app-api/v3/api/mentoring/ask",jsonObject,SumbitQuestion,true)

    }

    private fun GetList() {

        val studentIdeaId=ToolData.getInstance().get(this,"studentIdeaId","")

        GET(this,GetListFlag,"https://service.example/app-api/v3/api/labels/list/$studentIdeaId",GetListFlag,true)

    }

    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)

        if (reqcode==GetListFlag){
            // The object field is a JSON array string of labels.
            add_data_Tb(JSONObject(response).getString("object"))
        }else if (reqcode==SumbitQuestion){
            ToastTool.show("提交成功,请等待审核通过")
            finish()
        }
    }

    private fun add_data_Tb(json:String){

        var list= mutableListOf<TbBean>()

        val arry=JSONArray(json)

        Log.d("labels",json)

        for (i in 0..arry.length()-1){

            val object_json=arry.getJSONObject(i)

            val book= TbBean()

            // Each name is shown wrapped in hashes; for example, "Math" becomes "#Math#". The id
            // is kept for the submit payload.
            book.tb_name = "#"+object_json.getString("name")+"#"
            book.id = object_json.getString("id")
            list.add(book)

        }

        Tb_Adapter.setNewData(list)

    }

}
