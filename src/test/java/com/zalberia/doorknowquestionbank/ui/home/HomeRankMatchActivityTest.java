/*
 * Covers the Home tab's leaderboard and its PK match, plus the sign-in redirect when the user is
 * signed out. The match test answers a question, recreates the answer screen as if rotated,
 * answers the sixth question, hands in and checks the grade against `server`'s match record. It
 * then opens the error analysis, also recreated, and confirms that a second visit to the match
 * tile shows the result screen. Last it shares the grade to WeChat. Counting `server.pkLogs`
 * before and after each tap shows that each answer is logged once.
 */
package com.zalberia.doorknowquestionbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The leaderboard and the PK match, from the Home tab's tiles. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeRankMatchActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /**
     * The podium comes from the PK ranking; switching to 刷题排行 must change what the podium or the
     * list shows.
     */
    @Test public void leaderboardShowsThePkPodiumThenTheQuestionRanking() {
        HomeRankActivity2 board = open(homeMenu(USER, "学习榜单"), HomeRankActivity2.class);
        await(() -> text(board.getWindow().getDecorView(), R.id.tv_firstName).equals("建造师老张"));
        assertEquals("工程小陈", text(board.getWindow().getDecorView(), R.id.tv_secondName));
        RecyclerView list = board.findViewById(R.id.rv_rank);
        await(() -> shows(list, "备考小王"));
        board.findViewById(R.id.tv_questionRank).performClick();
        // Either the list or the podium differing is enough to show the question ranking has
        // loaded.
        await(() -> !shows(list, "备考小王") || !text(board.getWindow().getDecorView(), R.id.tv_firstName).equals("建造师老张"));
        assertEquals("刷题排行", text(board.getWindow().getDecorView(), R.id.tv_questionRank));
    }

    @Test public void matchIsAnsweredGradedSharedAndAnalysedThenItsResultReopens() {
        HomeRankMatchActivity match = open(homeMenu(USER, "PK排位赛"), HomeRankMatchActivity.class);
        await(() -> shows(match.findViewById(R.id.rv_rule), "系统随机生成6道题"));
        match.findViewById(R.id.tv_goPk).performClick();
        // The answer screen is recreated, as on a rotation, once its first page shows.
        Intent answering = awaitStarted();
        assertEquals(HomeQuestionSuperActivity.class.getName(), answering.getComponent().getClassName());
        ActivityController<HomeQuestionSuperActivity> first = Robolectric.buildActivity(HomeQuestionSuperActivity.class, answering).setup();
        // The first question's right option, 121, showing means the question data is bound before
        // the recreate.
        await(() -> find(first.get().findViewById(R.id.vp_super), "121") != null);
        HomeQuestionSuperActivity answer = first.recreate().get();
        ViewPager pages = answer.findViewById(R.id.vp_super);
        await(() -> pages.getChildCount() > 0 && find(pages, "121") != null);
        // Each answer adds one PK log; the count is taken here so the checks below do not depend
        // on how many logs already existed.
        int logged = server.pkLogs(USER).size();
        View121(pages).performClick();
        await(() -> server.pkLogs(USER).size() == logged + 1);
        // Answering moves the screen on to the second question.
        assertEquals("2", text(answer.getWindow().getDecorView(), R.id.tv_questionNumber));
        // The judge question (the sixth) offers 正确 as an option, not an empty row.
        pages.setCurrentItem(5);
        await(() -> find(pages, "正确") != null);
        android.view.View option = find(pages, "正确");
        while (option.getId() != R.id.ll_choice) option = (android.view.View) option.getParent();
        option.performClick();
        await(() -> server.pkLogs(USER).size() == logged + 2);
        answer.findViewById(R.id.tv_submit).performClick();
        HomeRankGradeActivity grade = open(awaitStarted(), HomeRankGradeActivity.class);
        // The match at index 1 is the one just played; it must be flagged handed in, and the grade
        // shows its score.
        java.util.Map<String, Object> played = server.pkMatches(USER).get(1);
        assertEquals(true, played.get("handedIn"));
        await(() -> text(grade.getWindow().getDecorView(), R.id.tv_score).contains(String.valueOf(played.get("score"))));

        grade.findViewById(R.id.ll_errorAnalysis).performClick();
        Intent analysing = awaitStarted();
        assertEquals(HomeQuestionSuperAnalysisActivity.class.getName(), analysing.getComponent().getClassName());
        // The analysis screen is also built from its intent and recreated, and its pages must
        // still fill after recreation.
        ActivityController<HomeQuestionSuperAnalysisActivity> analysis = Robolectric.buildActivity(HomeQuestionSuperAnalysisActivity.class, analysing).setup();
        await(() -> ((ViewPager) analysis.get().findViewById(R.id.vp_super)).getChildCount() > 0);
        ViewPager analysed = analysis.recreate().get().findViewById(R.id.vp_super);
        await(() -> analysed.getChildCount() > 0);
        // Today's matches are used up, so the match screen shows this result instead.
        open(homeMenu(USER, "PK排位赛"), HomeRankMatchActivity.class);
        assertEquals(HomeQuestionSuperGradeActivity.class.getName(), awaitStarted().getComponent().getClassName());

        grade.findViewById(R.id.tv_share).performClick();
        // The share dialog's ivAnim button sends to WeChat, and `server` must then record exactly
        // one share.
        dialog().findViewById(R.id.ivAnim).performClick();
        assertEquals("com.tencent.mm", awaitStarted().getComponent().getPackageName());
        await(() -> server.pkShares(USER).size() == 1);
    }

    /** The row of the first question's right option. */
    static android.view.View View121(ViewPager pages) {
        // Like the loop in the match test, this climbs from the "121" text to its clickable
        // ll_choice row; it throws if the text is not yet shown.
        android.view.View option = find(pages, "121");
        while (option.getId() != R.id.ll_choice) option = (android.view.View) option.getParent();
        return option;
    }

    @Test public void signedOutUserIsSentToSignIn() {
        // With the login flag false, the match screen starts LoginActivity as soon as it is set
        // up.
        SpTool.INSTANCE.saveLoginStatus(false);
        Robolectric.buildActivity(HomeRankMatchActivity.class).setup();
        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
