package com.zalberia.doorknowquestionbank.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.model.home.HomeRankModel;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeRankingAdapter2;
import com.zalberia.doorknowquestionbank.ui.home.adapter.Timer;
import com.jaeger.library.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRankActivity2 extends BaseBackActivity implements View.OnClickListener {

    private RecyclerView rv_rank;
    private HomeRankingAdapter2 mAdapter;
    private ImageView src_i;
    private ImageView src_ii;
    private ImageView src_iii;
    private TextView tvFirstName;
    private TextView tvSecondName;
    private TextView tvThirdName;
    private TextView timeFirst;
    private TextView timeSecond;
    private TextView timeThird;
    private TextView scoreFirst;
    private TextView scoreSecond;
    private TextView scoreThird;
    private TextView tv_questionRank;
    private TextView tv_pkRank;
    /**
     * Selected tab: 0 is the PK ranking and 1 is the question ranking. It starts at 0 to match the
     * first request that initialize makes.
     */
    private int page = 0;
    private TextView tv_right_name;
    private TextView tv_tright_name;
    private FrameLayout fl_first;
    private FrameLayout fl_second;
    private FrameLayout fl_third;

    private String TAG = "devuser->HomeRank";

    /**
     * Passes no extras, so the screen always opens on the PK tab.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeRankActivity2.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate, so it is already in place for
        // anything the base class does with the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialize() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.whtr));
        StatusBarUtil.setTranslucent(this);
        initView();
        mAdapter = new HomeRankingAdapter2(this, new ArrayList<>());
        rv_rank.setAdapter(mAdapter);
        makeStatusBarTransparent();
        rankApi(0);
    }

    private void initView() {
        tvFirstName = findViewById(R.id.tv_firstName);
        tvSecondName = findViewById(R.id.tv_secondName);
        tvThirdName = findViewById(R.id.tv_thirdName);
        timeFirst = findViewById(R.id.time_v_first);
        timeSecond = findViewById(R.id.time_v_second);
        timeThird = findViewById(R.id.time_v_third);
        scoreFirst = findViewById(R.id.score_v_first);
        scoreSecond = findViewById(R.id.score_v_second);
        scoreThird = findViewById(R.id.score_v_third);
        tv_pkRank = findViewById(R.id.tv_pkRank);
        tv_questionRank = findViewById(R.id.tv_questionRank);
        tv_right_name = findViewById(R.id.tv_right_name);
        tv_tright_name = findViewById(R.id.tv_tright_name);
        fl_first = findViewById(R.id.fl_first);
        fl_second = findViewById(R.id.fl_second);
        fl_third = findViewById(R.id.fl_third);
        src_i = findViewById(R.id.iv_head_first);
        src_ii = findViewById(R.id.iv_head_second);
        src_iii = findViewById(R.id.iv_head_thread);
        tv_pkRank.setOnClickListener(this);
        tv_questionRank.setOnClickListener(this);
        rv_rank = findViewById(R.id.rv_rank);
        // A RecyclerView lays out nothing without a layout manager, so one is set here, before
        // initialize attaches the adapter.
        rv_rank.setLayoutManager(new LinearLayoutManager(this));
    }

    // 0: PK ranking, 1: question ranking of the current category
    private void rankApi(int type) {
        // A type other than 0 or 1 sends no request. The request codes are the keys
        // handlerRespSuccess switches on, so they must match there.
        switch (type) {
            case 0:
                get("https://gateway-pro.questionbank.example/question/v1/pk/ranking", new HashMap<>(), "", 100003);
                break;
            case 1:
                Log.d(TAG, "rankApi: https://gateway-pro.questionbank.example/question/v3/do/question/ranking/" + SpTool.INSTANCE.getCategoryId());
                get("https://gateway-pro.questionbank.example/question/v3/do/question/ranking/" + SpTool.INSTANCE.getCategoryId(), new HashMap<>(), "", 100004);
                break;

        }

    }

    @Override
    public void handlerRespSuccess(int requestCode, String response) {
        super.handlerRespSuccess(requestCode, response);
        switch (requestCode) {
            case 100003:
                // An argument of -1 falls into IsShow's default branch and hides all three podium
                // frames before any are filled, so a shorter ranking leaves no stale slots
                // showing.
                IsShow(false, -1);
                ClearText();
                Log.d("HOMERANK", response);
                // Any exception, such as a body that is not the model or null data or rankList, is
                // swallowed here. The podium stays hidden and the list keeps its previous rows.
                try {
                    HomeRankModel model = getGson().fromJson(response, HomeRankModel.class);
                    // Each slot is filled and shown only if the list reaches it. With two entries,
                    // the first two frames show and the third stays hidden.
                    if (model.data.rankList.size() > 0) {
                        tvFirstName.setText(decode2(model.data.rankList.get(0).username));
                        scoreFirst.setText("分数:" + model.data.rankList.get(0).score);
                        // The entry's timer value goes through Timer.cal before it is shown after
                        // the 用时 (time used) label. 分数 is the score label.
                        timeFirst.setText("用时:" + new Timer().cal(model.data.rankList.get(0).timer));
                        PicassoUtils.INSTANCE.loadNormalCropCircleUrl(model.data.rankList.get(0).icon, src_i, R.mipmap.mine_default_head);
                        IsShow(true, 0);
                    }
                    if (model.data.rankList.size() > 1) {
                        tvSecondName.setText(decode2(model.data.rankList.get(1).username));
                        scoreSecond.setText("分数:" + model.data.rankList.get(1).score);
                        timeSecond.setText("用时:" + new Timer().cal(model.data.rankList.get(1).timer));
                        PicassoUtils.INSTANCE.loadNormalCropCircleUrl(model.data.rankList.get(1).icon, src_ii, R.mipmap.mine_default_head);
                        IsShow(true, 1);
                    }
                    if (model.data.rankList.size() > 2) {
                        tvThirdName.setText(decode2(model.data.rankList.get(2).username));
                        scoreThird.setText("分数:" + model.data.rankList.get(2).score);
                        timeThird.setText("用时:" + new Timer().cal(model.data.rankList.get(2).timer));
                        PicassoUtils.INSTANCE.loadNormalCropCircleUrl(model.data.rankList.get(2).icon, src_iii, R.mipmap.mine_default_head);
                        IsShow(true, 2);
                    }
                    // This is the same size > 2 test as the third slot, so the list gets rows only
                    // when all three podium slots were filled. Removing index 0 three times drops
                    // the top three, because each removal shifts the rest down. Example: 5 entries
                    // leave ranks 4 and 5 in the list, exactly 3 leave an empty list, and 2 or
                    // fewer skip setNewData.
                    if (model.data.rankList.size() > 2) {
                        model.data.rankList.remove(0);
                        model.data.rankList.remove(0);
                        model.data.rankList.remove(0);
                        for (int i = 0; i < model.data.rankList.size(); i++) {
                            // The PK branch tags every row it hands to the adapter with viewType
                            // 0. The question branch uses 1.
                            model.data.rankList.get(i).viewType = 0;
                        }
                        mAdapter.setNewData(model.data.rankList);
                    }
                } catch (Exception e) {

                }
                break;
            case 100004:
                IsShow(false, -1);
                ClearText();
                Log.d("devuser->HOMERANK2", response);
                // This branch parses by hand instead of with Gson. The rows come from the "data"
                // key nested inside the top-level "data" object.
                try {
                    HomeRankModel mobj = new HomeRankModel();
                    JSONArray array = null;
                    try {
                        // getString returns the nested value as text, which is then parsed again
                        // as an array. If parsing fails, array stays null and array.length() below
                        // throws. The outer catch swallows that, so the podium stays hidden and
                        // the list keeps its rows.
                        array = new JSONArray(new JSONObject(response).getJSONObject("data").getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mobj.data = new HomeRankModel.DataBean();
                    mobj.data.rankList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = null;
                        try {
                            // An element that is not an object leaves obj null. The obj.getInt
                            // call below then throws a NullPointerException, which the inner
                            // JSONException catch does not handle, so the outer catch ends the
                            // whole branch.
                            obj = array.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HomeRankModel.DataBean.RankListBean temobj = new HomeRankModel.DataBean.RankListBean();
                        temobj.viewType = 1;
                        // The fields are read in this order, and the first missing key jumps to
                        // the catch. Later fields keep the bean's starting values, and the entry
                        // is still added.
                        try {
                            temobj.count = obj.getInt("count");
                            temobj.rightCount = obj.getInt("rightCount");
                            temobj.icon = obj.getString("icon");
                            temobj.name = obj.getString("name");
                            temobj.id = obj.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mobj.data.rankList.add(temobj);
                    }

                    if (mobj.data.rankList.size() > 0) {
                        tvFirstName.setText(decode2(mobj.data.rankList.get(0).name));
                        scoreFirst.setText("题数:" + mobj.data.rankList.get(0).count);
                        // Accuracy is rightCount / count × 100, divided as doubles. Example:
                        // rightCount 45 and count 60 give 0.75 × 100 = 75.0, shown as "75.00 %". A
                        // count of 0 does not throw, because double division yields NaN or
                        // Infinity, which DecimalFormat still formats.
                        Double tdouble = ((double) mobj.data.rankList.get(0).rightCount / mobj.data.rankList.get(0).count) * 100d;
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        String num = df.format(tdouble);
                        timeFirst.setText("正确率:" + num + " %");
                        PicassoUtils.INSTANCE.loadNormalCropCircleUrl(mobj.data.rankList.get(0).icon, src_i, R.mipmap.mine_default_head);
                        IsShow(true, 0);
                    }
                    if (mobj.data.rankList.size() > 1) {
                        tvSecondName.setText(decode2(mobj.data.rankList.get(1).name));
                        scoreSecond.setText("题数:" + mobj.data.rankList.get(1).count);
                        Double tdouble = ((double) mobj.data.rankList.get(1).rightCount / mobj.data.rankList.get(1).count) * 100d;
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        String num = df.format(tdouble);
                        timeSecond.setText("正确率:" + num + " %");
                        PicassoUtils.INSTANCE.loadNormalCropCircleUrl(mobj.data.rankList.get(1).icon, src_ii, R.mipmap.mine_default_head);
                        IsShow(true, 1);
                    }
                    if (mobj.data.rankList.size() > 2) {
                        tvThirdName.setText(decode2(mobj.data.rankList.get(2).name));
                        scoreThird.setText("题数:" + mobj.data.rankList.get(2).count);
                        Double tdouble = ((double) mobj.data.rankList.get(2).rightCount / mobj.data.rankList.get(2).count) * 100d;
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        String num = df.format(tdouble);
                        timeThird.setText("正确率:" + num + " %");
                        PicassoUtils.INSTANCE.loadNormalCropCircleUrl(mobj.data.rankList.get(2).icon, src_iii, R.mipmap.mine_default_head);
                        IsShow(true, 2);
                    }
                    // Same trimming as the PK branch: the top three are removed and the rest
                    // passed to the adapter only when more than two rows exist.
                    if (mobj.data.rankList.size() > 2) {
                        mobj.data.rankList.remove(0);
                        mobj.data.rankList.remove(0);
                        mobj.data.rankList.remove(0);
                        for (int i = 0; i < mobj.data.rankList.size(); i++) {
                            // Each row is already 1 from the parse loop. It is set again so that
                            // every row handed over carries the question-tab value.
                            mobj.data.rankList.get(i).viewType = 1;
                        }
                        mAdapter.setNewData(mobj.data.rankList);
                    }
                } catch (Exception e) {

                }
                break;
        }

    }

    // Turns "\\uXXXX" escape sequences into their characters; other text is copied as is
    public static String decode2(final String dataStr) {
        // A null input yields the text "null", so the podium shows that word rather than an empty
        // label.
        if (dataStr == null)
            return "null";
        final StringBuilder buffer = new StringBuilder();
        int length = dataStr.length();
        for (int i = 0; i < length; i++) {
            char c = dataStr.charAt(i);
            // The test i < length - 5 ensures the backslash has five characters after it: the u
            // and four hex digits at i+2 to i+5. A shorter tail is copied unchanged.
            if (c == '\\' && i < length - 5
                    && (dataStr.charAt(i + 1) == 'u' || dataStr.charAt(i + 1) == 'U')) {
                try {
                    buffer.append((char) Integer.parseInt(dataStr.substring(i + 2, i + 6), 16));
                    i += 5;
                } catch (NumberFormatException e) {
                    // On bad hex, only the backslash is appended here. The u and the characters
                    // after it are copied by later iterations, so the text stays as it was.
                    buffer.append(c);
                }
                continue;
            }
            buffer.append(c);
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pkRank) {
            // Tapping the tab already shown returns at once, so no duplicate request is sent.
            if (page == 0) return;
            page = 0;
            // The list is emptied before the request, because the handler refills it only when
            // more than two rows arrive. Without this, rows from the other tab could stay under
            // the new headers.
            mAdapter.clear();
            tv_pkRank.setBackgroundResource(R.drawable.home_rank_left_check);
            tv_questionRank.setBackgroundColor(Color.argb(0, 0, 0, 0));
            tv_pkRank.setTextColor(Color.parseColor("#58C69C"));
            tv_questionRank.setTextColor(Color.parseColor("#FFFFFF"));
            // The column headers switch to 分数 (score) and 用时 (time used), matching the labels the
            // 100003 branch writes into the podium.
            tv_right_name.setText("分数");
            tv_tright_name.setText("用时");
            rankApi(0);
        } else if (id == R.id.tv_questionRank) {
            if (page == 1) return;
            page = 1;
            mAdapter.clear();
            // 题数 (question count) and 正确率 (accuracy) match the labels the 100004 branch writes
            // into the podium.
            tv_right_name.setText("题数");
            tv_tright_name.setText("正确率");
            tv_pkRank.setBackgroundColor(Color.argb(0, 0, 0, 0));
            tv_questionRank.setBackgroundResource(R.drawable.home_rank_right_check);
            tv_pkRank.setTextColor(Color.parseColor("#FFFFFF"));
            tv_questionRank.setTextColor(Color.parseColor("#58C69C"));
            rankApi(1);
        }
    }

    /**
     * islook chooses VISIBLE or GONE. A num of 0, 1 or 2 picks one podium frame, and any other
     * value, such as -1, applies to all three.
     */
    private void IsShow(Boolean islook, int num) {
        if (islook) {
            switch (num) {
                case 0:
                    fl_first.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    fl_second.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    fl_third.setVisibility(View.VISIBLE);
                    break;
                default:
                    fl_first.setVisibility(View.VISIBLE);
                    fl_second.setVisibility(View.VISIBLE);
                    fl_third.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            switch (num) {
                case 0:
                    fl_first.setVisibility(View.GONE);
                    break;
                case 1:
                    fl_second.setVisibility(View.GONE);
                    break;
                case 2:
                    fl_third.setVisibility(View.GONE);
                    break;
                default:
                    fl_first.setVisibility(View.GONE);
                    fl_second.setVisibility(View.GONE);
                    fl_third.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Empties the nine podium labels but leaves the avatars and frame visibility alone, so callers
     * hide the frames separately.
     */
    private void ClearText() {
        tvFirstName.setText("");
        tvSecondName.setText("");
        tvThirdName.setText("");
        timeFirst.setText("");
        timeSecond.setText("");
        timeThird.setText("");
        scoreFirst.setText("");
        scoreSecond.setText("");
        scoreThird.setText("");

    }

    @Override
    protected int initLayout() {
        return R.layout.home_ranking_activity;
    }

    @Override
    protected String initTitle() {
        // An empty title string is given to the base class.
        return "";
    }
}
