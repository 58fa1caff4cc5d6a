/*
 * Binds each question page of the explanation mode. Every page holds a nested RecyclerView whose
 * QuestionBankAnswerItemAdapter wraps the page bean's own questionItems list, plus a
 * SmartRefreshLayout that pages in notes. Clicks on child views of the inner adapter are routed by
 * view id to selecting, submitting, liking and note actions. Those actions mutate shared state:
 * the page bean's userAnswer, selectedPosition, submitStatus and FirstAdd, and the inner rows'
 * checked, choiceStatus and enable fields. Remote work goes through OnNoteListener, whose
 * clickCallback replies change the lists and trigger redraws. OnAnswerListener receives the outer
 * page position once an answer is recorded.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.old.BaseHolder;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 启用讲解（解析）模式-答案和解析的adapter
 */
@SuppressWarnings("unchecked")
public class QuestionBankAnswerAdapter extends BaseAdapter<QuestionBankAnswerBean> {

    public QuestionBankAnswerAdapter(Context mContext, List<QuestionBankAnswerBean> mData) {
        super(mContext, mData);
    }

    @Override
    protected Integer initLayout(byte viewType) {
        // Every page uses the same layout, whatever the view type.
        return R.layout.question_bank_answer_item;
    }

    @Override
    protected void convert(BaseHolder holder, QuestionBankAnswerBean item, int position) {
        Log.d("NitePage", String.valueOf(position));

        //Rv
        RecyclerView rv_item = holder.getView(R.id.rv_item);
        // A new LinearLayoutManager is set on each bind because the holder and its RecyclerView
        // are recycled across pages.
        rv_item.setLayoutManager(new LinearLayoutManager(getMContext()));
        //记录当前详情的第一个角标
        rv_item.clearOnScrollListeners();
        // Old listeners are cleared first because the recycled RecyclerView would otherwise keep
        // listeners that write scroll state into beans of pages bound earlier. When scrolling
        // stops, the listener saves the first visible position and the pixel top of the first
        // child into this page's bean.
        rv_item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // The first visible position is narrowed to a byte and stored in
                    // indexShowFirst.
                    item.indexShowFirst = (byte) layoutManager.findFirstVisibleItemPosition();

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取第一个可见view的偏移量
                    View firstVisibleItemView = linearLayoutManager.getChildAt(0);
                    // jl and firstPos feed the scrollToPositionWithOffset call further down, which
                    // restores this page's place on rebind. A page resting at top 0 keeps jl at 0,
                    // so no restore scroll is made for it.
                    if (firstVisibleItemView != null) {
                        item.jl = firstVisibleItemView.getTop();
                        item.firstPos = linearLayoutManager.getPosition(firstVisibleItemView);
                    }
                }
            }
        });
        // The inner adapter gets item.questionItems itself, so rows appended to that list by the
        // note loads appear after notifyDataSetChanged.
        QuestionBankAnswerItemAdapter questionBankAnswerItemAdapter = new QuestionBankAnswerItemAdapter(getMContext(), item.questionItems);
        //禁用修改动画，防止闪烁
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv_item.getItemAnimator();
        // Change animations are turned off because the many notifyItemChanged calls below would
        // otherwise cross-fade rows. The cast relies on the RecyclerView's default animator being
        // a SimpleItemAnimator.
        itemAnimator.setSupportsChangeAnimations(false);
        rv_item.setAdapter(questionBankAnswerItemAdapter);

        //设置点击事件,点击XXbankAnswerItemAdapter的子控件时会回调
        questionBankAnswerItemAdapter.setOnChildClickListener((view, pos) -> {
            // This variable is shared by the like case and the option case.
            QuestionBankAnswerBean.QuestionBankItem questionBankItem;
            switch (view.getId()) {
                case R.id.ll_addpen://写笔记
                    // Without a note listener, the note button does nothing.
                    if (mOnNoteListener == null) {
                        return;
                    }
                    // The question id comes from the row just above the clicked note button. The
                    // reply item goes after every row of view type 52: if a type-55 row already
                    // follows, it is replaced, otherwise the reply is inserted. Example: rows
                    // 4=52, 5=55, 6=x give remove 5, add the reply at 5, redraw 5, then clear
                    // FirstAdd on row 6 and redraw it. FirstAdd on the page bean is set false, so
                    // later calls report false.
                    mOnNoteListener.onAddNote(item.FirstAdd,questionBankAnswerItemAdapter.getItem(pos - 1).id,(newItem)->{
                        for (int i = 0;i<questionBankAnswerItemAdapter.getData().size();i++){
                            if (questionBankAnswerItemAdapter.getItemViewType(i) == 52){
                                if (questionBankAnswerItemAdapter.getItemViewType(i+1) == 55){//如果笔记存在直接修改
                                    questionBankAnswerItemAdapter.removeItem(i + 1);
                                    questionBankAnswerItemAdapter.addItem(i + 1,(QuestionBankAnswerBean.QuestionBankItem) newItem);
                                    item.FirstAdd = false;
                                    questionBankAnswerItemAdapter.notifyItemChanged(i+1);
                                    if (i + 2 < questionBankAnswerItemAdapter.getData().size()) {
                                        questionBankAnswerItemAdapter.getItem(i+2).FirstAdd = false;
                                        questionBankAnswerItemAdapter.notifyItemChanged(i+2);
                                    }
                                }else{//不存在直接添加
                                    item.FirstAdd = false;
                                    // In the insert branch, the row currently at i+1 is marked
                                    // first and is then shifted down to i+2 by the insert.
                                    questionBankAnswerItemAdapter.getItem(i+1).FirstAdd = false;
                                    questionBankAnswerItemAdapter.addItem(i + 1,(QuestionBankAnswerBean.QuestionBankItem) newItem);
                                    questionBankAnswerItemAdapter.notifyItemChanged(i+1);
                                }
                            }
                        }
                    });
                    break;
                case R.id.ll_fabulouclick:     //点赞
                     // The like state is toggled locally before any callback. Example: Fabulous 10
                     // with IsFabulous true becomes 9 and false; clicking again gives 11 and true.
                     questionBankItem = questionBankAnswerItemAdapter.getItem(pos);
                    if (questionBankItem.IsFabulous)
                    {
                        questionBankItem.Fabulous -= 1;
                        questionBankItem.IsFabulous = false;
                    }
                    else
                    {
                        questionBankItem.Fabulous += 1;
                        questionBankItem.IsFabulous = true;
                    }
                    //通知后台点击数
                    if (mOnNoteListener == null) {
                        return;
                    }
                    mOnNoteListener.onFabulouclick(questionBankItem,pos,(a)->questionBankAnswerItemAdapter.notifyItemChanged(pos));
                    break;
                case R.id.tv_choice://修改选项答案
                case R.id.tv_cho:
                     questionBankItem = questionBankAnswerItemAdapter.getItem(pos);
                    // The clicked row's own view type, 3 or 14, picks the selection logic.
                    // questionType on the page bean splits case 3 further.
                    int itemViewType1 = questionBankItem.viewType;

                    if (item.questionMode == 2) {
                        //查看答案不能选择
                        return;
                    }
                    if (item.questionMode == 0) {
                        if (CodeConstant.isTrue(item.submitStatus)) {
                            //已经做过的正常模式不能选择
                            return;
                        }
                    }
                    //编写相应的选中逻辑
                    switch (itemViewType1) {
                        case 3:
                            if (item.questionType == 0) {
                                //选择答案
                                if (!TextUtils.equals(item.userAnswer, questionBankItem.name)) {
                                    if(!TextUtils.isEmpty(item.selectedPosition)){
                                        // selectedPosition holds the previously chosen row index
                                        // as text, written only from pos at the lines below. It is
                                        // parsed back to clear that row. Example: after picking
                                        // row 2 and then row 3, row 2 gets checked -128 and
                                        // choiceStatus 1, row 3 gets 127 and 2, selectedPosition
                                        // becomes "3" and userAnswer becomes "|" plus row 3's
                                        // name.
                                        questionBankAnswerItemAdapter.getItem(Byte.valueOf(item.selectedPosition)).checked = -128;
                                        questionBankAnswerItemAdapter.getItem(Byte.valueOf(item.selectedPosition)).choiceStatus = 1;
                                        questionBankAnswerItemAdapter.notifyItemChanged(Byte.valueOf(item.selectedPosition));
                                    }
                                    item.selectedPosition = String.valueOf(pos);
                                    questionBankAnswerItemAdapter.getItem(pos).checked = 127;
                                    questionBankAnswerItemAdapter.getItem(pos).choiceStatus = 2;
                                    item.userAnswer = "|" + questionBankItem.name;
                                    questionBankAnswerItemAdapter.notifyItemChanged(pos);
                                }
                                // The answer listener is called even when the already chosen
                                // option is clicked again, because this call sits outside the
                                // change check.
                                if (mAnswerListener != null) {
                                    mAnswerListener.answer((short) position);
                                }

                            } else if (item.questionType == 1 || item.questionType == 2) {
                                // For questionType 1 and 2, each click toggles one option and adds
                                // or removes "|name" in userAnswer. Example: "|A|C" minus C gives
                                // "|A"; adding B then gives "|A|B". The order follows the clicks,
                                // and the submit paths rebuild it in row order. No answer listener
                                // call is made here.
                                if (CodeConstant.isTrue(questionBankItem.checked)) {//已选中
                                    questionBankItem.checked = -128;
                                    questionBankItem.choiceStatus = 1;
                                    item.userAnswer = item.userAnswer.replace("|" + questionBankItem.name, "");
                                } else {//未选中
                                    questionBankItem.checked = 127;
                                    questionBankItem.choiceStatus = 2;
                                    // An empty or null userAnswer starts a new builder, so the
                                    // first pick yields "|name".
                                    item.userAnswer = (TextUtils.isEmpty(item.userAnswer) ? new StringBuilder() : new StringBuilder(item.userAnswer)).append("|").append(questionBankItem.name).toString();
                                }
                                questionBankAnswerItemAdapter.notifyItemChanged(pos);
                                //刷新本选项item
                            }
                            break;

                        // Rows of type 14 use the same single-pick logic as type 3 with
                        // questionType 0. Here, though, the listener fires only when the selection
                        // actually changes.
                        case 14:
                            if (!TextUtils.equals(item.userAnswer, questionBankItem.name)) {
                                if(!TextUtils.isEmpty(item.selectedPosition)){
                                    questionBankAnswerItemAdapter.getItem(Byte.valueOf(item.selectedPosition)).checked = -128;
                                    questionBankAnswerItemAdapter.getItem(Byte.valueOf(item.selectedPosition)).choiceStatus = 1;
                                    questionBankAnswerItemAdapter.notifyItemChanged(Byte.valueOf(item.selectedPosition));
                                }
                                item.selectedPosition = String.valueOf(pos);
                                questionBankAnswerItemAdapter.getItem(pos).checked = 127;
                                questionBankAnswerItemAdapter.getItem(pos).choiceStatus = 2;
                                item.userAnswer = "|" + questionBankItem.name;
                                questionBankAnswerItemAdapter.notifyItemChanged(pos);
                                if (mAnswerListener != null) {
                                    mAnswerListener.answer((short) position);
                                }
                            }
                            break;
                    }
                    break;


                case R.id.tv_rightMore: //着色后点击全部笔记
                    if (mOnNoteListener != null)
                        mOnNoteListener.onAllMineNote(position);
                    break;

                case R.id.tv_next://提交按钮
                    // The submit button checks questionType (held in the byte named itemViewType),
                    // not the clicked row's view type.
                    byte itemViewType = item.questionType;

                    //判断是否选择了答案，没选择提示用户
                    switch (itemViewType) {
                        case 3:
                            // For fill-in questions, the walk starts at the row above the button.
                            // It moves upward while rows have type 10 or 11 and prepends
                            // "|content" from each type-10 row, so the answers come out top to
                            // bottom. Example: 10("x"), 11, 10("y"), button gives "|x|y". Any
                            // empty blank sets aBoolean, and submission stops with a toast after
                            // userAnswer is written.
                            byte index = (byte) (pos - 1);
                            StringBuilder blank_sb = new StringBuilder();
                            boolean aBoolean = false;
                            while (questionBankAnswerItemAdapter.getItemViewType(index) == 10 || questionBankAnswerItemAdapter.getItemViewType(index) == 11) {
                                if (questionBankAnswerItemAdapter.getItemViewType(index) == 10) {
                                    // Any exception while reading a blank aborts the submit with
                                    // the same toast.
                                    try {
                                        blank_sb.insert(0, "|" + questionBankAnswerItemAdapter.getItem(index).content);
                                    } catch (Exception e) {
                                        ToastTool.Companion.show("此题还未完成哦");
                                        return;
                                    }
                                    //如果存在答案为空情况
                                    if (questionBankAnswerItemAdapter.getItem(index).content.equals("")) {
                                        aBoolean = true;
                                    }
                                }
                                --index;
                            }
                            item.userAnswer = blank_sb.toString();
                            if (aBoolean) {
                                ToastTool.Companion.show("此题还未完成哦");
                                return;
                            }
                            break;

                        case 4:
                            // A type-4 question takes its answer text from the row right above the
                            // button.
                            item.userAnswer = questionBankAnswerItemAdapter.getItem(pos - 1).content;
                            break;
                    }

                    // Every question type stops here when no answer was recorded. For choice
                    // types, userAnswer at this point comes from the selection clicks.
                    if (TextUtils.isEmpty(item.userAnswer)) {
                        Toast.makeText(getMContext(), getMContext().getString(R.string.you_have_not_completed_this_question), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (item.questionMode) {
                        case 0: //常规模式
                            // In regular mode, a second submit of a submitted question is ignored.
                            if (CodeConstant.isTrue(item.submitStatus)) {
                                return;
                            }
                            //正常模式，选完即做完
                            if (item.questionType == 3) {
                                // The blanks are rebuilt in top-down order, this time without the
                                // empty check, because the earlier pass already returned on empty
                                // blanks.
                                StringBuilder blank_sb = new StringBuilder();
                                byte index_blank = (byte) (pos - 1);
                                while (questionBankAnswerItemAdapter.getItemViewType(index_blank) == 10 ||
                                        questionBankAnswerItemAdapter.getItemViewType(index_blank) == 11) {
                                    if (questionBankAnswerItemAdapter.getItemViewType(index_blank) == 10) {
                                        try {
                                            blank_sb.insert(0, "|" + questionBankAnswerItemAdapter.getItem(index_blank).content);
                                        } catch (Exception e) {
                                            ToastTool.Companion.show("此题还未完成哦");
                                            return;
                                        }
                                    }
                                    --index_blank;
                                }
                                item.userAnswer = blank_sb.toString();

                                String[] userAnswerStrs = item.userAnswer.split("\\|");
                                item.correctAnswer.split("\\|");
                                if (userAnswerStrs.length > 0) {
                                    //禁用所有填空输入
                                    for (int i = 0; i < questionBankAnswerItemAdapter.getItemCount(); i++) {
                                        // Every type-10 row of the page is locked by setting
                                        // enable to -128 and redrawn.
                                        if (questionBankAnswerItemAdapter.getItemViewType(i) == 10) {
                                            questionBankAnswerItemAdapter.getItem(i).enable = -128;
                                            questionBankAnswerItemAdapter.notifyItemChanged(i);
                                        }
                                    }
                                    // The listener runs before the submit row at pos is removed
                                    // from the inner adapter.
                                    if (mAnswerListener != null) {
                                        mAnswerListener.answer((short) position);
                                    }
                                    //移除 提交答案 按钮
                                    questionBankAnswerItemAdapter.removeItem(pos);
                                } else {
                                    Toast.makeText(getMContext(), getMContext().getString(R.string.you_have_not_completed_this_question), Toast.LENGTH_SHORT).show();
                                }

                            } else if (item.questionType == 4) {
                                // For type 4, rows of type 13 are locked the same way, and the
                                // button row stays.
                                for (int i = 0; i < questionBankAnswerItemAdapter.getItemCount(); i++) {
                                    if (questionBankAnswerItemAdapter.getItemViewType(i) == 13) {
                                        questionBankAnswerItemAdapter.getItem(i).enable = -128;
                                        questionBankAnswerItemAdapter.notifyItemChanged(i);
                                    }
                                }

                                if (mAnswerListener != null) {
                                    mAnswerListener.answer((short) position);
                                }
                            }

                            if (item.questionType == 0 ||
                                    item.questionType == 1 ||
                                    item.questionType == 5 ||
                                    item.questionType == 2) {
                                //添加气泡
                                StringBuilder userAnswerSb = new StringBuilder();
                                // For choice types, the walk goes upward from the button over rows
                                // of type 3 or 14 and prepends "|name" for each checked row.
                                // Example: A checked, B unchecked, C checked gives "|A|C".
                                // submitStatus is set to 127 inside the loop, so it changes only
                                // if at least one option row sits above the button.
                                int i = pos - 1;
                                QuestionBankAnswerBean.QuestionBankItem questionBankItem1;
                                while ((questionBankAnswerItemAdapter.getItemViewType(i) == 3) || (questionBankAnswerItemAdapter.getItemViewType(i) == 14)) {
                                    questionBankItem1 = questionBankAnswerItemAdapter.getItem(i);

                                    item.submitStatus = 127;
                                    if (CodeConstant.isTrue(questionBankItem1.checked)) {
                                        //遍历子布局，向气泡中添加userAnswer
                                        userAnswerSb.insert(0, questionBankItem1.name).insert(0, "|");
                                    }
                                    --i;
                                }
                                item.userAnswer = userAnswerSb.toString();

                                if (mAnswerListener != null) {
                                    mAnswerListener.answer((short) position);
                                }
                            }
                            break;
                        // In mode 1, userAnswer is rebuilt from the rows' checked flags according
                        // to questionType, and questionMode is not changed.
                        case 1:
                            //根据questionType判断如何数据结合
                            switch (item.questionType) {
                                case 0:
                                    // A single choice keeps the first checked row found walking
                                    // upward. If no type-3 row is checked, the listener is not
                                    // called.
                                    for (int index_single = pos - 1; questionBankAnswerItemAdapter.getItemViewType(index_single) == 3; --index_single) {
                                        if (CodeConstant.isTrue(questionBankAnswerItemAdapter.getItem(index_single).checked)) {
                                            item.userAnswer = "|" + questionBankAnswerItemAdapter.getItem(index_single).name;
                                            if (mAnswerListener != null) {
                                                mAnswerListener.answer((short) position);
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                case 1: {
                                    StringBuilder sb = new StringBuilder();
                                    int index_multiple = pos - 1;
                                    // A multiple choice collects only type-3 rows, in top-down
                                    // order.
                                    while (questionBankAnswerItemAdapter.getItemViewType(index_multiple) == 3) {
                                        if (CodeConstant.isTrue(questionBankAnswerItemAdapter.getItem(index_multiple).checked)) {
                                            sb.insert(0, questionBankAnswerItemAdapter.getItem(index_multiple).name).insert(0, "|");
                                        }
                                        --index_multiple;
                                    }
                                    item.userAnswer = sb.toString();
                                    if (mAnswerListener != null) {
                                        mAnswerListener.answer((short) position);
                                    }
                                    break;
                                }
                                case 2:
                                case 5: {
                                    StringBuilder sb = new StringBuilder();
                                    int index_choice = pos - 1;
                                    // Types 2 and 5 also accept rows of type 14 while walking up.
                                    while (questionBankAnswerItemAdapter.getItemViewType(index_choice) == 14 || questionBankAnswerItemAdapter.getItemViewType(index_choice) == 3) {
                                        if (CodeConstant.isTrue(questionBankAnswerItemAdapter.getItem(index_choice).checked)) {
                                            sb.insert(0, questionBankAnswerItemAdapter.getItem(index_choice).name).insert(0, "|");
                                        }
                                        --index_choice;
                                    }
                                    item.userAnswer = sb.toString();
                                    if (mAnswerListener != null) {
                                        mAnswerListener.answer((short) position);
                                    }
                                    break;
                                }
                                case 3:
                                case 4:
                                    // Fill-in and type-4 answers were already written above, so
                                    // only the listener is called.
                                    if (mAnswerListener != null) {
                                        mAnswerListener.answer((short) position);
                                    }
                                    break;

                            }

                            break;
                    }
                    break;

            }
        });


        //滚动到当前的位置
        if (item.jl != 0) {
            ((LinearLayoutManager) rv_item.getLayoutManager()).scrollToPositionWithOffset(item.firstPos, item.jl);
        }

        // The error-count hook is set only when both totalCount and rightCount hold a value other
        // than -1.
        if (item.totalCount != -1 && item.rightCount != -1) {

            questionBankAnswerItemAdapter.setGetErrorNum((pos, callback) -> {
                if (mOnNoteListener == null) {
                    return;
                }
                // The request uses the outer page position, not the inner row, and the reply goes
                // straight to the inner adapter's callback.
                mOnNoteListener.getError(position,(a)->{
                    callback.onClick(a);
                });

            });
        }

        SmartRefreshLayout refreshLayout = holder.getView(R.id.smartRefreshLayout);

        // The note section is active only outside mode 1 and when notes are not closed for this
        // page.
        if (item.questionMode != 1 && !item.IsCloseNote){
            // The first note load runs once the regular-mode question is submitted, or always in
            // mode 2, and only while IsPreloading is still false.
            if ((CodeConstant.isTrue(item.submitStatus)&& !item.IsPreloading) || (item.questionMode == 2 && !item.IsPreloading))
            {
                //做完了
                Log.d("NitePage","加载");
                if (mOnNoteListener != null)
                {
                    mOnNoteListener.OnFirstLoad(position, (a)->{
                        // A null reply leaves IsPreloading false, so the next bind of this page
                        // asks again.
                        if (a == null) return;
                        // Only the first reply adds its notes; the reply to a repeated first load
                        // only redraws.
                        if (!item.IsPreloading) {
                            for (int i = 0;i<((List) a).size();i++){//把 初始的笔记 加到上层列表
                                item.questionItems.add((QuestionBankAnswerBean.QuestionBankItem)(((List) a).get(i)));
                            }
                        }
                        // The flag is set only after a non-null reply, so later binds of this page
                        // skip the first load.
                        item.IsPreloading = true;
                        questionBankAnswerItemAdapter.notifyDataSetChanged();
                    });
                }
            }

            // Load more is allowed in any mode but 0, and in mode 0 only after submission.
            if ((item.questionMode != 0) //不是常规模式
                    || ((item.questionMode == 0)&&(CodeConstant.isTrue(item.submitStatus)))) //常规模式且作答完毕
            {
                refreshLayout.setEnableLoadMore(true);
            }else{
                refreshLayout.setEnableLoadMore(false); //本题的
            }


            // The listener is set again on each bind so that it captures this page's bean and
            // inner adapter.
            refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
                if (mOnNoteListener == null) return;

                mOnNoteListener.OnLoadMore(position,(a)->{
                    // The load-more indicator is finished after a 1000 ms delay, whatever the
                    // reply.
                    refreshLayout.finishLoadMore(1000);
                    // A null reply ends paging for this question.
                    if(a == null) {
                        refreshLayout.setEnableLoadMore(false); //本题的
                        return;//本题加完
                    }

                    // The last row's view type decides whether an extra row of type 54 (after 55)
                    // or type 53 (after 51) is appended before the new notes. This needs the inner
                    // list to be non-empty.
                    QuestionBankAnswerBean.QuestionBankItem LastItem = questionBankAnswerItemAdapter.getItem(questionBankAnswerItemAdapter.getData().size() - 1);

                    if (LastItem.viewType == 55) //严谨，看看有没有自己的本题笔记
                    {
                        QuestionBankAnswerBean.QuestionBankItem item2 = new QuestionBankAnswerBean.QuestionBankItem();
                        item2.viewType = 54;
                        item.questionItems.add(item2);
                    }
                    if (LastItem.viewType == 51) //严谨，看看有没有自己的本题笔记
                    {
                        QuestionBankAnswerBean.QuestionBankItem item2 = new QuestionBankAnswerBean.QuestionBankItem();
                        item2.viewType = 53;
                        item.questionItems.add(item2);
                    }

                    for (int i = 0;i<((List) a).size();i++){//把 加载更多的笔记 加到上层列表
                        item.questionItems.add((QuestionBankAnswerBean.QuestionBankItem)(((List) a).get(i)));
                    }

                    // The rows were appended to the shared list directly and not through the inner
                    // adapter, so the whole list is redrawn.
                    questionBankAnswerItemAdapter.notifyDataSetChanged();
                });
            });
        }
        else{
            // Outside the note section, paging is turned off so that a recycled holder does not
            // keep the previous page's setting.
            refreshLayout.setEnableLoadMore(false);
            //此刻不需要加载
        }
    }


    /**
     * Receives the outer page position, narrowed to a short, whenever an answer is recorded.
     */
    private OnAnswerListener mAnswerListener;

    public interface OnAnswerListener {
        void answer(short position);
    }

    public void setOnAnswerListener(OnAnswerListener mAnswerListener) {
        this.mAnswerListener = mAnswerListener;
    }

    /**
     * Every call site checks this listener for null, so leaving it unset turns off notes, likes,
     * error counts and paging.
     */
    private OnNoteListener mOnNoteListener;

    public interface OnNoteListener {

        void onAllMineNote(int position);

        /**
         * The callback is passed straight through to the inner adapter's error-count request.
         */
        void getError(int pos,clickCallback callback);

        void onFabulouclick(QuestionBankAnswerBean.QuestionBankItem item,int pos,clickCallback callback);

        /**
         * The callback must deliver a QuestionBankItem, because the reply is cast before it is
         * inserted.
         */
        void onAddNote(Boolean firstAdd,String Qid,clickCallback callback); //是否第一次添加笔记

        /**
         * The callback must deliver a List of QuestionBankItem, or null to stop paging.
         */
        void OnLoadMore(int pos,clickCallback callback);

        /**
         * The callback must deliver a List of QuestionBankItem. A null reply is ignored and leaves
         * the load to be retried.
         */
        void OnFirstLoad(int pos,clickCallback callback);
    }

    public void setOnNoteListener(OnNoteListener mOnNoteListener) {
        this.mOnNoteListener = mOnNoteListener;
    }

}
