package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zalberia.doorknowquestionbank.DeveloModularity.QuestionHelper;
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.DensityTool;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.NewActivity.MyQuestionNote;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankSelectChapterBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankDirectoryPop;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {

    private LinearLayout llDirectory;
    private ImageView ivCollection;
    private LinearLayout llMode;
    private TextView tvCard;
    private TextView tv_submit;
    private RecyclerView rvQuestion;
    private TextView tvIndex;
    private TextView tvTestName;

    private QuestionBankAnswerAdapter mAdapter;
    private short index;
    private byte fontSize;
    private byte questionMode;

    private String testName;
    private String categoryId;
    private String chapterId;
    private String columnId;
    private String directoryJson;

    private QuestionBankDirectoryPop directoryPop;
    private QuestionBankAnswerCardPop cardPop;
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;
    private boolean isScroll;
    private ImageView iv_right;

    private String beginTime;

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("TYPE", -1);
        // Start time of this session, taken before any data loads.
        beginTime = getNowTime();

        testName = getIntent().getStringExtra("TEST_NAME");
        chapterId = getIntent().getStringExtra("CHAPTER_ID");
        columnId = getIntent().getStringExtra("COLUMN_ID");
        directoryJson = getIntent().getStringExtra("DIRECTORY_JSON");
        // The directory popup exists only when DIRECTORY_JSON is given. Picking a chapter replaces
        // the name and chapterId, then reloads the paper.
        if (!TextUtils.isEmpty(directoryJson)) {
            List<QuestionBankSelectChapterBean> directoryData = JSON.parseArray(directoryJson, QuestionBankSelectChapterBean.class);
            directoryPop = new QuestionBankDirectoryPop(this, directoryData, getIntent().getByteExtra("DIRECTORY_JSON_DEFAULT", (byte) 0), getIntent().getStringExtra("COURSE_NAME"));
            directoryPop.setOnDirectoryChangeListener((testName, chapterId, pos) -> {
                QuestionBankAnswerActivity.this.testName = testName;
                tvTestName.setText(testName);
                QuestionBankAnswerActivity.this.chapterId = chapterId;
                getExaminationPaperApi();
            });
        }
        tvTestName.setText(testName);
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        saCard = new SparseArray<>();

        fontSize = 45;

        rvQuestion.setLayoutManager(new LinearLayoutManager(QuestionBankAnswerActivity.this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Paging is allowed only while isScroll is true, so a swipe moves to another
                // question only after the touch listener below has seen a clearly horizontal drag
                // in the current gesture.
                return isScroll;
            }
        });
        rvQuestion.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            float startX;
            float startY;
            float distanceX;
            float distanceY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = e.getRawX();
                        startY = e.getRawY();
                        // Every new gesture starts locked, so taps and vertical scrolls inside a
                        // question page never turn the page.
                        isScroll = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        distanceX = Math.abs(e.getRawX() - startX);
                        distanceY = Math.abs(e.getRawY() - startY);
                        // 只有明显的横向滑动才允许翻页
                        if (distanceX > distanceY && distanceX > ScreenUtils.getScreenWidth() / 5) {
                            isScroll = true;
                        }
                        break;
                }
                // The listener never consumes events. It only sets isScroll, so child views inside
                // the page still get every touch.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        //整页吸附滑动
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvQuestion);
        ((SimpleItemAnimator) rvQuestion.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new QuestionBankAnswerAdapter(QuestionBankAnswerActivity.this, new ArrayList());
        rvQuestion.setAdapter(mAdapter);
        mAdapter.setOnAnswerListener(pos -> {
            QuestionBankAnswerBean item = mAdapter.getItem(pos);
            byte isTrue = 0;
            byte score = 0;
            // Only an exact string match with correctAnswer counts as correct. Otherwise isTrue
            // and score both stay 0.
            if (item.correctAnswer.equals(item.userAnswer)) {
                isTrue = 1;
                score = item.fraction;
            }
            String answer;
            if (item.questionType == 1 || item.questionType == 2 || item.questionType == 0 || item.questionType == 5) {
                // For question types 0, 1, 2 and 5 the first character of userAnswer is dropped
                // before sending. An empty or null answer is sent as "".
                answer = TextUtils.isEmpty(item.userAnswer) ? "" : item.userAnswer.substring(1);
            } else {
                answer = item.userAnswer;
            }
            // Mode 0 records the answer only. Other modes send the score and the item as well.
            if (questionMode == 0) {
                addAnswerRecordApi(item.paperId, isTrue, answer, pos);
            } else {
                addAnswerRecordOnDetectionApi(item.paperId, answer, isTrue, score, pos, item);
            }
        });

        rvQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // onScrolled fires many times per swipe, so the counter, chapter and collection
                // icon update only when the first visible position changes. The counter is
                // 1-based: index 0 shows "1".
                if (index != (short) lm.findFirstVisibleItemPosition()) {
                    index = (short) lm.findFirstVisibleItemPosition();
                    tvIndex.setText(String.format("%d", index + 1));

                    // With TYPE 1, chapterId follows the question on screen, so later note and
                    // error requests use that question's chapter.
                    if (getIntent().getIntExtra("TYPE", -1) == 1) {
                        chapterId = mAdapter.getItem(index).chapterId;
                    }

                    ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // TYPE 1 hides the directory and mode buttons, shows submit and loads through
        // simulatedApi. The note listener is registered only for the other types.
        if (type == 1) {
            llDirectory.setVisibility(View.GONE);
            llMode.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
            simulatedApi();
        } else {
            getExaminationPaperApi();

            mAdapter.setOnNoteListener(new QuestionBankAnswerAdapter.OnNoteListener() {
                @Override
                public void onFabulouclick(QuestionBankAnswerBean.QuestionBankItem bean, int position, clickCallback callback) {
                    callback.onClick("");
                }

                @Override
                public void onAddNote(Boolean First, String NoteId, clickCallback clickCallback) {
                    AddNotePen(First, NoteId, clickCallback);
                }

                @Override
                public void OnLoadMore(int position, clickCallback callback) {
                    initNoteData(1, position, callback);
                }

                @Override
                public void OnFirstLoad(int position, clickCallback callback) {
                    QuestionBankAnswerBean mBean = mAdapter.getItem(position);
                    // A page already marked as preloading is skipped, so the first note load is
                    // not requested twice.
                    if (mBean.IsPreloading) {
                        Log.d("NitePage", "IsPreloading is true");
                        return;
                    }
                    int[] temp = new int[2];
                    Boolean IsNull = false;
                    try {
                        // Notes are requested only when no child view exists at this index and the
                        // lookup throws. When a view is found, the method returns without a
                        // request.
                        rvQuestion.getChildAt(position).getLocationOnScreen(temp);
                        IsNull = true;
                    } catch (Exception ignored) {
                    }
                    if (IsNull) {
                        return;
                    }
                    initNoteData(0, position, callback);
                }

                @Override
                public void onAllMineNote(int position) {
                    MyQuestionNote.Companion.statr(QuestionBankAnswerActivity.this, categoryId, chapterId, mAdapter.getItem(position).paperId);
                }

                @Override
                public void getError(int position, clickCallback callback) {
                    QuestionBankAnswerActivity.this.geterror(position, callback);
                }
            });

        }
    }

    private void geterror(int position, clickCallback callback) {
        HashMap<String, String> parame = new HashMap<>();
        parame.put("questionId", mAdapter.getItem(position).paperId);
        parame.put("chapterId", chapterId);
        get("https://api.example/question/v3/records/question/detail", parame, "", 40003, callback);
    }

    /**
     * Type 0 builds the note header list: an item of view type 52, then one of view type 51 with
     * FirstAdd set. If the user's own note comes back, it is inserted at index 1, between them,
     * and FirstAdd is cleared. Any other type loads the next page and then advances currentPage.
     */
    private void initNoteData(int type, int position, clickCallback callback) {
        if (type == 0) {
            ArrayList data = new ArrayList<>();
            {
                QuestionBankAnswerBean.QuestionBankItem item_i = new QuestionBankAnswerBean.QuestionBankItem();
                item_i.viewType = 52;
                data.add(item_i);
            }
            {
                QuestionBankAnswerBean.QuestionBankItem item_i = new QuestionBankAnswerBean.QuestionBankItem();
                item_i.viewType = 51;
                item_i.FirstAdd = true;
                data.add(item_i);
            }
            getNote(true, position, bean -> {
                if (bean != null) {
                    ((QuestionBankAnswerBean.QuestionBankItem) data.get(1)).FirstAdd = false;
                    mAdapter.getItem(index).FirstAdd = false;
                    data.add(1, bean);
                }
                callback.onClick(data);
            });
        } else {
            getNote(false, position, bean -> {
                callback.onClick(bean);
                // currentPage is advanced only after a page has arrived, so the next load asks for
                // the following page.
                mAdapter.getItem(position).currentPage++;
                mAdapter.notifyItemChanged(position);
            });
        }
    }

    /**
     * With IsMine, only the current user's first note is requested (page size 1, page 1).
     * Otherwise the item's own PageSize and currentPage are used. Request codes 70004 and 70005
     * keep the two replies apart.
     */
    private void getNote(Boolean IsMine, int position, clickCallback callback) {
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("questionId", mAdapter.getItem(position).paperId);
        upJson.addProperty("userDetail", true);

        if (IsMine) {
            upJson.addProperty("pageSize", 1);
            upJson.addProperty("currentPage", 1);
            upJson.addProperty("userId", SpTool.INSTANCE.getUserId());
            postJson("https://api.example/question_v3/v3/question/cq/note/list", upJson.toString(), "", 70004, callback);
        } else {
            upJson.addProperty("pageSize", mAdapter.getItem(position).PageSize);
            upJson.addProperty("currentPage", mAdapter.getItem(position).currentPage);
            postJson("https://api.example/question_v3/v3/question/cq/note/list", upJson.toString(), "", 70005, callback);
        }

    }

    /**
     * With FirstAdd, a new note is created with POST. Otherwise the note NoteId is updated with
     * PUT. Both paths pass a view type 55 item with zero likes, whose id comes from the response.
     */
    private void AddNotePen(Boolean FirstAdd, String NoteId, clickCallback callback) {
        //FirstAdd -> IS Add
        if (FirstAdd) {
            QuestionHelper.INSTANCE.CreateNoteDialog(this, bean -> {
                QuestionHelper.NoteBean bean1 = (QuestionHelper.NoteBean) bean;

                JsonObject parame = new JsonObject();
                parame.addProperty("categoryId", categoryId);
                parame.addProperty("chapterId", chapterId);
                parame.addProperty("content", bean1.getContent());
                parame.addProperty("createTime", TimeUtils.getNowString());
                // The question is taken from index, the page currently on screen.
                parame.addProperty("questionId", mAdapter.getItem(index).paperId);
                parame.addProperty("userId", SpTool.INSTANCE.getUserId());
                parame.addProperty("share", ((QuestionHelper.NoteBean) bean).getIsOpen());
                postJson("https://api.example/question_v3/v3/question/cq/note/add", parame.toString(), "", 70006, b -> {
                    Log.d("QUESTION_BRUSH_ADD_NOTE", b.toString());
                    JSONObject obj = (JSONObject) b;
                    QuestionBankAnswerBean.QuestionBankItem item;
                    item = new QuestionBankAnswerBean.QuestionBankItem();
                    item.viewType = 55;
                    item.Fabulous = 0;
                    item.IsFabulous = false;
                    item.id = obj.getString("id");
                    item.UserName = SpTool.INSTANCE.getNickname();
                    item.UserHeader = SpTool.INSTANCE.getHeadPortrait();
                    item.Content = bean1.getContent();
                    item.CreateTime = TimeUtils.getNowString();
                    callback.onClick(item);
                    QuestionHelper.INSTANCE.addpenSuccess(this, FirstAdd);
                });
            });
        } else {
            QuestionHelper.INSTANCE.CreateNoteDialog(this, bean -> {
                QuestionHelper.NoteBean bean2 = (QuestionHelper.NoteBean) bean;
                QuestionBankAnswerBean.QuestionBankItem item;
                item = new QuestionBankAnswerBean.QuestionBankItem();
                item.viewType = 55;
                item.Fabulous = 0;
                item.IsFabulous = false;
                item.UserName = SpTool.INSTANCE.getNickname();
                item.UserHeader = SpTool.INSTANCE.getHeadPortrait();
                item.Content = bean2.getContent();
                item.CreateTime = TimeUtils.getNowString();
                JsonObject parame = new JsonObject();
                parame.addProperty("categoryId", categoryId);
                parame.addProperty("chapterId", chapterId);
                parame.addProperty("content", bean2.getContent());
                parame.addProperty("createTime", TimeUtils.getNowString());
                parame.addProperty("questionId", mAdapter.getItem(index).paperId);
                parame.addProperty("userId", SpTool.INSTANCE.getUserId());
                parame.addProperty("id", NoteId);
                parame.addProperty("share", ((QuestionHelper.NoteBean) bean).getIsOpen());
                put("https://api.example/question_v3/v3/question/cq/note/update", parame.toString(), "", 70006, b -> {
                    Log.d("BRUSH_UPDATE_NOTE", b.toString());
                    JSONObject obj = (JSONObject) b;
                    item.id = obj.getString("id");
                    callback.onClick(item);
                    QuestionHelper.INSTANCE.addpenSuccess(this, FirstAdd);
                });
            });
        }
    }

    private byte dialogConfirmStatus;

    @Override
    public void onClick(View view) {
        // Every case leaves through break, so the matching exit call below always runs.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ll_submit: {
                short undoCount = 0;
                // Counts questions whose submitStatus is not true. If any remain, the user is
                // asked to confirm. Otherwise the paper is submitted at once with 1.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (!CodeConstant.isTrue(mAdapter.getItem(i).submitStatus)) {
                        undoCount++;
                    }
                }

                dialogConfirmStatus = 3;
                if (undoCount > 0) {
                    getDialog().setMessage("您还有" + undoCount + "道题未完成, 您确认交卷么?");
                    getDialog().show();
                    break;
                }

                submitPaperApi(1);
                break;
            }
            case R.id.ll_card:
                cardPop.showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;
            case R.id.ll_plus: {
                QuestionBankAnswerBean item = mAdapter.getItem(index);
                collectionApi((byte) (CodeConstant.isTrue(item.collectionFlag) ? 0 : 1), item.paperId, index);
                // The flag is flipped locally right after the request is sent and stored as 127 or
                // -128. A collected item becomes -128, and the toast reports success without
                // waiting for a response.
                mAdapter.getItem(index).collectionFlag = (CodeConstant.isTrue(item.collectionFlag) ? 0 : 1) == 1 ? (byte) 127 : (byte) -128;
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                Toast.makeText(this, CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.ll_directory: {
                // In mode 1 this button submits the paper, passing 0 instead of 1.
                if (questionMode == 1) {
                    short undoCount = 0;
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (!CodeConstant.isTrue(mAdapter.getItem(i).submitStatus)) {
                            undoCount++;
                        }
                    }

                    dialogConfirmStatus = 3;
                    if (undoCount > 0) {
                        getDialog().setMessage("您还有" + undoCount + "道题未完成, 您确认交卷么?");
                        getDialog().show();
                        break;
                    }

                    submitPaperApi(0);
                } else if (questionMode == 0 || questionMode == 2) {
                    // Modes 0 and 2 open the directory. It is null when no directory JSON was
                    // passed.
                    if (directoryPop != null) {
                        directoryPop.showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                    } else
                        showSnackBar(tvCard, "暂无相关的目录");

                }
                break;
            }
            case R.id.ll_mode:
                getModePop().showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_right: {
                // Shifts the dropdown 45dp to the left of the button.
                getRightPop().showAsDropDown(iv_right, -DensityTool.dip2px(this, 45f), 0);
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * @return 当前时间 yyyy-MM-dd HH:mm:ss
     */
    private String getNowTime() {
        // A new formatter on each call keeps SimpleDateFormat from being shared. It uses the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
