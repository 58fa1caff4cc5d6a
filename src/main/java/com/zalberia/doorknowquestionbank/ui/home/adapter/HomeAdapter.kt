/*
 * A RecyclerView adapter for the home screen that shows a mixed list of HomeBean rows, where each
 * row's viewType picks both its layout and how it is bound. Title rows first call loadtask, which
 * runs three SQLite lookups in turn and leaves their result in the shared tasking field; the
 * title's status badge is then styled from that value. Task rows show progress and completion
 * status, and recommend rows build a nested, non-scrolling Flexbox list of tags from a
 * comma-separated string.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeBean
import com.zalberia.doorknowquestionbank.database.MySQLiteOpenHelper
import com.google.android.flexbox.FlexboxLayoutManager

class HomeAdapter(context: Context, data: MutableList<HomeBean>) : BaseAdapter<HomeBean>(context, data) {

      /**
       * View-type codes that each HomeBean's viewType must match; initLayout and convert both
       * switch on these same values.
       */
      val typeSpace: Int = 1
      val typeTitle: Int = 2
      val typeTask: Int = 3
      val typeRecommend: Int = 4
      val typeTaskLine: Int = 5
      val typeRecommendLine: Int = 6
      /**
       * Unlike the other codes this one is a var, so reassigning it changes which rows initLayout
       * and convert treat as the push title.
       */
      var tjtitle: Int = 7
      /**
       * Holds the last status found by loadtask. It starts empty and is never reset, so a row
       * bound after a lookup that found nothing keeps the previous value.
       */
      var tasking: String=""
      /**
       * Compared with tasking in the title branch of convert.
       */
      var zero: String="0"
      var one: String = "1"
      var two: String = "2"
      var taskimage: String=""

      /**
       * Any viewType outside the codes above maps to layout 0.
       */
      override fun initLayout(viewType: Int): Int? = when (viewType) {
            typeSpace -> R.layout.home_space_item
            typeTitle -> R.layout.home_title_item
            typeTask -> R.layout.home_task_item
            typeRecommend -> R.layout.home_recommend_item
            typeTaskLine -> R.layout.home_task_line_item
            typeRecommendLine -> R.layout.home_recommend_line_item
            tjtitle -> R.layout.home_title_push
            else -> 0
      }


      /**
       * The row type comes straight from the bean, so a bean whose viewType is not one of the
       * codes above falls through initLayout to 0.
       */
      override fun getItemViewType(position: Int): Int = getItem(position).viewType

      /**
       * Space, task-line and recommend-line rows have no branch here, so nothing in their layouts
       * is bound. A null holder or item throws on the !! calls.
       */
      override fun convert(holder: BaseHolder?, item: HomeBean?, position: Int) {
            when (item!!.viewType) {
                  typeTitle -> {//标题
                        holder!!.setText(R.id.home_itemTitle, item.titleName)
                        // Must run before the comparisons below, since they read tasking.
                        loadtask()
                      // tasking "0" shows the bean's description on a touming background, "1"
                      // shows 领取 in red, "2" shows 已领取, and any other value, such as the initial
                      // empty string, shows the description in black.
                      if (tasking.equals(zero))
                      {   holder.setText(R.id.tv_taskStatus_top, item.titleDescription)
                            .setBackgroundRes(R.id.tv_taskStatus_top,R.drawable.touming)
                            .setTextColor(R.id.tv_taskStatus_top, Color.parseColor("#666666"))
                      }
                      else if (tasking.equals(one))
                      {
                            holder.setText(R.id.tv_taskStatus_top, "领取")
                        .setBackgroundRes(R.id.tv_taskStatus_top,R.drawable.home_task_receive)
                        .setTextColor(R.id.tv_taskStatus_top, Color.parseColor("#FD3F48"))
                      }
                      else if (tasking.equals(two))
                      {
                          holder.setText(R.id.tv_taskStatus_top, "已领取")
                              .setBackgroundRes(R.id.tv_taskStatus_top,R.drawable.home_task_receive)
                              .setTextColor(R.id.tv_taskStatus_top, Color.parseColor("#FD3F77"))
                      }
                      else
                      {
                          holder.setText(R.id.tv_taskStatus_top, item.titleDescription)
                              .setBackgroundRes(R.id.tv_taskStatus_top,R.drawable.touming)
                              .setTextColor(R.id.tv_taskStatus_top, Color.parseColor("#000000"))
                      }

                  }
                  typeTask -> {//任务
                        holder!!.setText(R.id.tv_taskTitle, item.taskTitle)
                                .setText(R.id.tv_taskDescription, item.taskDescription)
                          // Only list positions 2 and 4 set an image here; task rows at any other
                          // position get no setImageRes call.
                          if (position==2)
                          {
                              holder.setImageRes(R.id.image,R.mipmap.renwu_one)
                          }
                          else if (position==4)
                          {
                              holder.setImageRes(R.id.image,R.mipmap.renwu_2)
                          }
                        // Only the exact strings "1" through "10" are shown as progress. Any other
                        // value, for example "0", "11" or an empty string, is displayed as 0, so
                        // "12" with taskNum "15" shows 0/15.
                        if (item.achieveNum=="1"||item.achieveNum=="2"||item.achieveNum=="3"||item.achieveNum=="4"||item.achieveNum=="5"||item.achieveNum=="6"||item.achieveNum=="7"||item.achieveNum=="8"||item.achieveNum=="9"||item.achieveNum=="10"){
                              holder.setText(R.id.tv_jindu, item.achieveNum)
                                  .setText(R.id.xiegang,"/")
                                  .setText(R.id.tv_mubiao, item.taskNum)
                        }else{
                              holder.setText(R.id.tv_jindu, "0")
                                  .setText(R.id.xiegang,"/")
                                  .setText(R.id.tv_mubiao, item.taskNum)
                          }
                        // 0 means not done (去完成). Every other value, not only 1, is shown as
                        // finished (已完成).
                        if (item.ifAchieve==0){
                              holder.setText(R.id.tv_taskStatus, "去完成")
                                  .setBackgroundRes(R.id.tv_taskStatus, R.drawable.home_task_unfinished)
                                  .setTextColor(R.id.tv_taskStatus, ContextCompat.getColor(mContext, R.color.white))
                        }else if (1==item.ifAchieve){
                              holder.setText(R.id.tv_taskStatus, "已完成")
                                  .setBackgroundRes(R.id.tv_taskStatus, R.drawable.home_task_finished)
                                  .setTextColor(R.id.tv_taskStatus, ContextCompat.getColor(mContext, R.color.white))
                        }else{
                              holder.setText(R.id.tv_taskStatus, "已完成")
                                  .setBackgroundRes(R.id.tv_taskStatus, R.drawable.home_task_finished)
                                  .setTextColor(R.id.tv_taskStatus, ContextCompat.getColor(mContext, R.color.white))
                        }
                  }
                  // Push-title rows bind only their title text.
                  tjtitle ->
                  {
                        holder!!.setText(R.id.title_push, item.title_push)
                  }
                  typeRecommend -> {//推荐
                        holder!!.setText(R.id.tv_recommendTitle, item.recommendTitle)
                                .setText(R.id.tv_recommendDescription, item.recommendDescription)
                                .setText(R.id.kemu_number, item.categoryNumber, )
                                .setText(R.id.people_number, item.buyNumber)
                                .setText(R.id.gong, "共")
                                .setText(R.id.ke, "科")
                                .setText(R.id.xuexi, "人已学习")
                        // Splitting "a,b" gives ["a","b"]. An empty tagList gives one empty
                        // string, which shows as a single blank tag.
                        val tagList = item.tagList.split(",".toRegex())
                        val list_tag = holder.getView<RecyclerView>(R.id.list_tag)
                        initTagList(list_tag, ArrayList(tagList))
                  }
            }
      }

      /**
       *  初始化标签列表
       */
      private fun initTagList(view: RecyclerView, array: ArrayList<String>) {
            // Each call creates a new adapter and layout manager for the nested list, replacing
            // whatever the recycled view held before.
            val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_home_recommend_item_tag_item, array) {
                  override fun convert(helper: BaseViewHolder, item: String) {
                        helper.setText(R.id.item_text, item)
                  }
            }

            // FlexboxLayoutManager places the tags one after another and wraps them to new lines.
            // Both scroll directions are disabled, so the tag list never scrolls on its own.
            val mLayoutManager = object: FlexboxLayoutManager(view.context){
                  override fun canScrollVertically(): Boolean {
                        return false
                  }

                  override fun canScrollHorizontally(): Boolean {
                        return false
                  }
            }
            view.layoutManager =  mLayoutManager


            view.adapter = adapter
      }


    /**
     * The order matters: select0, select1 and select2 each overwrite tasking when they find a row,
     * so the last match wins. If rows named "1" and "2" both exist, tasking ends as "2". If no row
     * matches, tasking keeps its old value.
     */
    fun  loadtask(){

        this.select0()
        this.select1()
        this.select2()
    }
    /**
     * Each select opens its own helper and database, reads the result, then closes both, so
     * loadtask opens the database three times for every title row it binds.
     */
    fun select0(){
        var suser = MySQLiteOpenHelper(mContext ,2);

        var readableDatabase: SQLiteDatabase = suser.getReadableDatabase();
        var s = arrayOf("0");

        var cursor = readableDatabase.rawQuery("select id,name from student where name=?", s);

        // Because the query filters on name equal to "0", any match sets tasking to exactly "0",
        // however many rows there are.
        while(cursor.moveToNext()) {
            var name = cursor.getString(cursor.getColumnIndex("name"));
            tasking = name
        }
        cursor.close();
        readableDatabase.close();


    }

    /**
     * Same lookup as select0 but for name "1"; it runs after select0, so a match here replaces a
     * "0".
     */
    fun select1(){
        var suser = MySQLiteOpenHelper(mContext, 2);

        var readableDatabase: SQLiteDatabase = suser.getReadableDatabase();
        var s = arrayOf("1");

        var cursor = readableDatabase.rawQuery("select id,name from student where name=?", s);

        while(cursor.moveToNext()) {
            var name = cursor.getString(cursor.getColumnIndex("name"));
            tasking = name
        }
        cursor.close();
        readableDatabase.close();


    }

    /**
     * Runs last in loadtask, so a student row named "2" takes precedence over the other two
     * lookups.
     */
    fun select2(){
        var suser = MySQLiteOpenHelper(mContext, 2);

        var readableDatabase: SQLiteDatabase = suser.getReadableDatabase();
        var s = arrayOf("2");

        var cursor = readableDatabase.rawQuery("select id,name from student where name=?", s);

        while(cursor.moveToNext()) {
            var name = cursor.getString(cursor.getColumnIndex("name"));
            tasking = name
        }
        cursor.close();
        readableDatabase.close();


    }


}
