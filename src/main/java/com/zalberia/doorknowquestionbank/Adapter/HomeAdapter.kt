/*
 * Adapter for mixed home, question, article and exam rows, where each Homemodel's viewType picks
 * both the layout to inflate and the code that binds it. getItemViewType reads viewType from the
 * data list, initLayout passes it to initLayout_2 to get a layout id, and convert passes each row
 * to a static binder in another class, or fills a few simple rows in place. The two viewType
 * chains must agree: a type given a layout but no branch in convert, such as 18, is shown as
 * inflated. Comment rows report clicks through the listener set by setSecondItemClickListener,
 * with the adapter position added.
 */
package com.zalberia.doorknowquestionbank.Adapter

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.DeveloModularity.AddImg
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.DeveloModularity.HomeArticleList
import com.zalberia.doorknowquestionbank.DeveloModularity.HomeBottomColumn
import com.zalberia.doorknowquestionbank.DeveloModularity.HomeCardModular
import com.zalberia.doorknowquestionbank.DeveloModularity.HomeComentList
import com.zalberia.doorknowquestionbank.DeveloModularity.HomeTask
import com.zalberia.doorknowquestionbank.DeveloModularity.HomeVideoListModular
import com.zalberia.doorknowquestionbank.DeveloModularity.OptionModular
import com.zalberia.doorknowquestionbank.DeveloModularity.QuestionsModular
import com.zalberia.doorknowquestionbank.DeveloModularity.SimlatedModular
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * @description：Home界面适配器
 */
class HomeAdapter(context: Context, data: MutableList<Homemodel>) : BaseAdapter<Homemodel>(context, data) {
    /**
     * These viewType values are compared in convert. Both map to the same exactly layout in
     * initLayout_2, so the two rows differ only in how convert fills them.
     */
    val loadMore=20
    val noData=21

    /**
     * Delegates to initLayout_2, so a non-null id always comes back, and it is 0 for an unlisted
     * viewType.
     */
    override fun initLayout(viewType: Int): Int? {
        return initLayout_2(viewType)
    }
    /**
     * Stays null until setSecondItemClickListener is called. Comment-row clicks go through a safe
     * call, so they are dropped while it is null.
     */
    private var mOnSecondClickListener: OnSecondItemClickListener? = null

    /**
     * @description: 按钮监听
     * @param pos(点击那一条) , position(点击那个元素), any 自定义返回值
     */
    interface OnSecondItemClickListener {
        /**
         * In convert, pos receives the adapter position of the comment row, while position and any
         * are the two values HomeComentList passes to its click lambda.
         */
        fun click(pos: Int, position: Int, any: Any)
    }

    fun setSecondItemClickListener(listener: OnSecondItemClickListener) {
        mOnSecondClickListener = listener
    }
    /**
     * Each branch overwrites the option_item default, so that default never survives: types 7, 11
     * and 12 share option_item, 20 and 21 share exactly, and anything unlisted falls to 0. For
     * example, viewType 9 gives question_type_item and viewType 25 gives 0.
     */
    protected fun initLayout_2(viewType: Int): Int {
        var layoutId= R.layout.option_item
        if (viewType == 0) {    // 舒服乐享看__视频(略屏率高)
            layoutId = R.layout.home_video_card_item
        } else if (viewType == 1) { // 首页栏目 0
            layoutId = R.layout.home_column_item
        } else if (viewType == 2) { // 首页资讯文章列表 0
            layoutId = R.layout.home_article_item
        } else if (viewType == 3) { // 小视频列表 0
            layoutId = R.layout.home_video_card
        } else if (viewType == 4) { // 留言 0
            layoutId = R.layout.comment_item
        } else if (viewType == 5) { // 独立题目 0
            layoutId = R.layout.q_question_item
        } else if (viewType == 6) { // 独立题目（10 p）
            layoutId = R.layout.q_question_item_10
        } else if (viewType == 8) { //  选择像
            layoutId = R.layout.right_answer_item
        } else if (viewType == 9) { // 选择项目 item
            layoutId = R.layout.question_type_item
        } else if (viewType == 10) { //判断
            layoutId = R.layout.judge_item
        } else if (viewType == 7||viewType==11||viewType==12) { // 单选item
            layoutId = R.layout.option_item

        } else if (viewType == 13) { // 发表文章添加图片
            layoutId = R.layout.img_item
        } else if (viewType == 14) { // 刷题换考
            layoutId = R.layout.brush_switch_examination_item
        } else if (viewType == 15) { // 发布文章
            layoutId = R.layout.mine_article_item
        }else if (viewType==16){    // 首页
            layoutId=R.layout.home_title_item
        }else if (viewType==17){    // 首页
            layoutId=R.layout.home_task_item
        }else if (viewType==18){    // 首页
            layoutId=R.layout.include_line_1
        }else if (viewType==19){    // 提交文章
            layoutId=R.layout.article_header_item
        }else if (viewType==20||viewType==21){     // 底部内容
            layoutId=R.layout.exactly
        }else if (viewType==22){     //模拟考试
            layoutId=R.layout.simulated_item
        }else if (viewType==23){     //试卷信息
            layoutId=R.layout.paper_item
        }else if (viewType==24){     //题型信息
            layoutId=R.layout.questiontype_item
        }else {
            layoutId=0
        }

        return layoutId
    }

    /**
     * The row's own viewType drives both layout choice and binding. getData()[position] throws if
     * position is outside the list.
     */
    override fun getItemViewType(position: Int): Int {
        return getData()[position].viewType
    }

    /**
     * item is force-unwrapped, so a null item throws NullPointerException here.
     */
    override fun convert(holder: BaseHolder?, item: Homemodel?, position: Int) {
        val viewType = item!!.viewType
        if (viewType == 0) {    // 舒服乐享看视频栏目
            HomeCardModular.convert(holder, item, position)
        } else if (viewType == 1) { // 首页栏目
            HomeBottomColumn.convert(holder, item, position)
        } else if (viewType == 2) { // 首页资讯文章列表
            HomeArticleList.convert(holder, item, position)
        } else if (viewType == 3) { // 小视频列表
           HomeVideoListModular.convert(holder, item, position)
        } else if (viewType == 4) { // 留言列表
            // The first lambda adds this row's position to the (index, payload) pair from
            // HomeComentList. The second handles a like toggle.
            HomeComentList.convert(holder, item, position,
                { index, p -> mOnSecondClickListener?.click(position, index, p) },
                {
                    // The value from HomeComentList is cast to Boolean, and a non-Boolean throws
                    // ClassCastException. notifyItemChanged then asks RecyclerView to rebind this
                    // row alone, so convert runs again for it.
                    CommentBottomView.fabulous(
                        mContext,
                        "SOURCE_TYPE_COMMENT",
                        it as Boolean,
                        item.commentId
                    )
                    notifyItemChanged(position)
                })

        } else if (viewType == 5 || viewType == 6) {    // 做题
            // Types 5 and 6 share one binder, which receives viewType to tell q_question_item
            // apart from q_question_item_10.
            QuestionsModular.convert(mContext, holder, item, item.viewType)

        } else if (viewType == 7) { // 小篇文章选择题
           OptionModular.convertSingle(
                holder!!, item,
                position
            )
        } else if (viewType == 8) { // 选择题选项
            OptionModular.ListItem(holder!!, item, position)
        } else if (viewType == 9) { // 选择题型
            OptionModular.TypeCheck(holder!!, item, position)
        } else if (viewType == 10) { // 判断题 item
            OptionModular.JudgeCheck(holder, item, position)
        }else if (viewType==11){    // 简答描述
            OptionModular.ShortAnswer(holder,item, position)
        }else if (viewType==12){    // 填空
            OptionModular.BlanksAnswer(holder,item, position)
        }  else if (viewType == 13) { // 提交文章添加图片
           AddImg.convert(
                holder!!, item, position)
        } else if (viewType == 14) { // 刷题换考
            // A checked exam name is drawn in the theme colour and an unchecked one in b_3. Both
            // colours are read from the application context returned by Utils.getApp().
            holder!!.setText(R.id.tv_examinationName, item.typeContent)
            if (item.isCheck) {
                // API 23 and later call Context.getColor directly. Older levels go through
                // ContextCompat.getColor, which resolves the same resource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder!!.setTextColor(R.id.tv_examinationName,
                        Utils.getApp().getColor(R.color.theme))
                }else{
                    holder!!.setTextColor(R.id.tv_examinationName,
                        ContextCompat.getColor(Utils.getApp(), R.color.theme))
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder!!.setTextColor(R.id.tv_examinationName,
                        Utils.getApp().getColor(R.color.b_3))
                }else{
                    holder!!.setTextColor(R.id.tv_examinationName,
                        ContextCompat.getColor(Utils.getApp(), R.color.b_3))
                }
            }
        } else if (viewType == 15) { // 发布文章
            HomeArticleList.Slideconvert(holder,item, position)
        }else if (viewType==16){        //首页标题
            HomeTask.convertTitle(holder,item, position)
        }else if (viewType==17){        //首页小任务 list
            HomeTask.convertList(holder,item, position)
        }else if (viewType==19){        //提交文章
            val imgUrl = item.imgUrl
            // Loads the header image cropped to a circle into iv_article_header, with
            // mine_default_head passed as the default image.
            PicassoUtils.loadNormalCropCircleUrl(imgUrl, holder!!.getView<View>(R.id.iv_article_header) as ImageView, R.mipmap.mine_default_head)
        }else if (viewType==loadMore){     // 加载更多
            // A new GifDrawable is built from R.mipmap.ti on every bind of this row, and only
            // state 1 puts it on the view.
            val drawable= GifDrawable(Utils.getApp().resources, R.mipmap.ti)


           val LoadImg=holder!!.getView<View>(R.id.LoadImg)
            val exactlyText=holder!!.getView<View>(R.id.exactly_Text)
            val gifLoadImg:GifImageView=LoadImg as GifImageView
            val tv_exactlyText:TextView=exactlyText as TextView
            // loadState 0 means more can be loaded, 1 means loading and 2 means done. Any other
            // value leaves the text and GIF visibility from whatever was last bound to this
            // recycled view.
            when(item.loadState){
                0->{        //可查看更多
                    tv_exactlyText.text="点击加载更多"
                    gifLoadImg.visibility=View.GONE
                }
                1->{        //正在加载
                    tv_exactlyText.text="正在加载..."
                    gifLoadImg.visibility=View.VISIBLE
                    drawable.start()
                    gifLoadImg.setImageDrawable(drawable)

                }
                2->{
                    tv_exactlyText.text="加载完成"
                    gifLoadImg.visibility=View.GONE
                    drawable.stop()
                }
            }
        }else if (viewType==noData){        //没数据的界面
            // This local is the text view, not noData. Its text is always the end-of-list message.
            val NoData=holder!!.getView<View>(R.id.exactly_Text) as TextView
            NoData.text="已经到底了~"
        }else if (viewType==22){     //模拟考试
            // Types 22 to 24 all go to SimlatedModular: the exam row, paper info and question-type
            // info respectively.
            SimlatedModular.convert(holder!!,item, position)
        }else if (viewType==23){     //试卷信息
            SimlatedModular.paper(holder!!,item, position)
        }else if (viewType==24){     //题型信息
            SimlatedModular.questionType(holder!!,item, position)
        }

    }


}
