/*
 * Turns a list of QuestionBankItem rows into the views of one question-answering screen. Each
 * item's viewType picks both its layout in initLayout and its branch in convert. Rows cover the
 * question title and type icon, choice and judge options styled by choiceStatus, fill-in and
 * subjective boxes, and answer analysis with lazily fetched attempt statistics. Note and comment
 * rows follow after those. Edits and fetched counts are written straight back into the items
 * (content, ErrorNum, doQuestionNum), so the list doubles as the answer store read by whoever owns
 * it. Clicks are mostly routed through holder.addOnChildClickListener; the analysis-push row
 * instead posts an AnalysisPushBus on EventBus.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils;
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.old.BaseHolder;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.AnalysisPushBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.richtextview.RichTextView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionBankAnswerItemAdapter extends BaseAdapter<QuestionBankAnswerBean.QuestionBankItem> {

    /**
     * Asked for attempt statistics when an analysis row (viewType 9) is bound with no counts yet;
     * while it is null, no request is made and the statistics line keeps its layout default.
     */
    public GetErrorNum getErrorNum1;

    /**
     * Implementers get the adapter position and a callback, and must call the callback with a
     * QuestionBankAnswerBean.testmodel, because convert casts the result to that type.
     */
    public interface GetErrorNum{
        void getData(int position,clickCallback getErrorNum);
    }

    public QuestionBankAnswerItemAdapter(Context mContext, List<QuestionBankAnswerBean.QuestionBankItem> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Maps an item's viewType to a layout; types 3 and 14 share the choice layout, and 50, 52 and
     * 53 share one toolbar layout whose title convert sets per type.
     */
    @Override
    protected Integer initLayout(byte viewType) {
        int layout = 0;
        switch (viewType) {
            case 1:
                layout = R.layout.question_bank_answer_item_top_item;
                break;
            case 2:
                layout = R.layout.question_bank_answer_item_question_item;
                break;
            case 3:
            case 14:
                layout = R.layout.question_bank_answer_item_choice_item;
                break;
            case 4:
                layout = R.layout.question_bank_answer_item_confirm_item;
                break;
            case 5:
                layout = R.layout.question_bank_answer_item_bottom_item;
                break;
            case 6:
                layout = R.layout.question_bank_answer_item_analysis_top_item;
                break;
            case 7:
                layout = R.layout.question_bank_answer_item_correct_answer_item;
                break;
            case 8:
                layout = R.layout.question_bank_answer_item_your_answer_item;
                break;
            case 9:
                layout = R.layout.question_bank_answer_item_analysis_content_item;
                break;
            case 10:
                layout = R.layout.question_bank_answer_item_blank_item;
                break;
            case 11:
                layout = R.layout.question_bank_answer_item_blank_top_item;
                break;
            case 12:
                layout = R.layout.question_bank_answer_item_subjective_top_item;
                break;
            case 13:
                layout = R.layout.question_bank_answer_item_subjective_item;
                break;
          case  15:
                layout= R.layout.question_bank_answer_item_analysis_add;
          break;

            case 50:
            case 52:
            case 53:
                layout = R.layout.noto_toolbar;
                break;

            case 51:
                layout = R.layout.add_noto_layout;
                break;
            case 54:
                layout = R.layout.include_line_1;
                break;
            case 55:
                layout = R.layout.noto_pen_item;
                break;

        }
        // A viewType with no case here yields 0.
        return layout;
    }

    /**
     * The row kind comes only from the item, so the same byte drives both layout selection and the
     * switch in convert.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    /**
     * Binds one row by viewType; i is the adapter position, used for the statistics request and
     * for spotting the last note row. Types 5 and 54 need no binding, and type 6 has no case here.
     */
    @Override
    protected void convert(BaseHolder holder, QuestionBankAnswerBean.QuestionBankItem item, int i) {
        //避免 name 为空时出现空指针
        if (TextUtils.isEmpty(item.name)) {
            item.name = "";
        }
        switch (item.viewType) {
            case 1:
                TextView tv_itemTopName = (TextView) holder.getView(R.id.tv_itemTopName);
                LibUtils.setTextSize(tv_itemTopName, item.fontSize);
                tv_itemTopName.setText(item.name);
                break;
            case 2:
                RichTextView tv_questionName = holder.getView(R.id.tv_questionName);
                LibUtils.setTextSize(tv_questionName, item.fontSize);
                ImageView iv_questionSymbol = holder.getView(R.id.iv_questionSymbol);
                // questionType 0 to 5 selects single, multiple, uncertain, blank, short-answer and
                // judge icons.
                switch (item.questionType) {
                    case 0:
                        iv_questionSymbol.setImageResource(R.mipmap.brush_question_type_single);
                        break;
                    case 1:
                        iv_questionSymbol.setImageResource(R.mipmap.brush_question_type_multiple);
                        break;
                    case 2:
                        iv_questionSymbol.setImageResource(R.mipmap.brush_question_type_uncertain_item);
                        break;
                    case 3:
                        iv_questionSymbol.setImageResource(R.mipmap.brush_question_type_blank);
                        break;
                    case 4:
                        iv_questionSymbol.setImageResource(R.mipmap.ic_answer_type_short_answer);
                        break;
                    case 5:
                        iv_questionSymbol.setImageResource(R.mipmap.brush_question_type_judge);
                        break;
                    // Unknown question types fall back to the judge icon and also show a toast
                    // saying the question type is invalid.
                    default:
                        iv_questionSymbol.setImageResource(R.mipmap.brush_question_type_judge);
                        ToastTool.Companion.show("含有非法题型");
                        break;
                }
                tv_questionName.setText(HtmlUtils.getHtml(getMContext(), tv_questionName,
                        item.name));
                // LinkMovementMethod lets links inside the HTML-rendered question text respond to
                // taps.
                tv_questionName.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case 3:
                TextView tv_singleChoiceSymbol = holder.getView(R.id.tv_choice);
                RichTextView tv_singleChoiceName = holder.getView(R.id.tv_cho);
                // Both the option letter and the option text report clicks, so tapping either
                // selects the option.
                holder.addOnChildClickListener(R.id.tv_choice);
                holder.addOnChildClickListener(R.id.tv_cho);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        tv_singleChoiceSymbol.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                // The square letter box follows the font size, e.g. fontSize 45 gives a box of
                // AutoUtils.getPercentWidthSize(65) on each side; sizes other than 36, 45 and 52
                // leave the current width and height in place.
                if (item.fontSize == 45) {
                    layoutParams.width = (int) AutoUtils.getPercentWidthSize(65);
                    layoutParams.height = (int) AutoUtils.getPercentWidthSize(65);
                } else if (item.fontSize == 52) {
                    layoutParams.width = (int) AutoUtils.getPercentWidthSize(70);
                    layoutParams.height = (int) AutoUtils.getPercentWidthSize(70);
                } else if (item.fontSize == 36) {
                    layoutParams.width = (int) AutoUtils.getPercentWidthSize(55);
                    layoutParams.height = (int) AutoUtils.getPercentWidthSize(55);
                }
                // Setting a fresh LayoutParams copy makes the view take the changed size and
                // gravity; below KitKat, only the in-place edits to the existing params are made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutParams);
                    tv_singleChoiceSymbol.setLayoutParams(lp);
                }
                // The letter size is in pixels, scaled from item.fontSize by screen height through
                // AutoUtils.
                tv_singleChoiceSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize((int) item.fontSize));
                LibUtils.setTextSize(tv_singleChoiceName, item.fontSize);
                tv_singleChoiceName.setText(HtmlUtils.getHtml(getMContext(), tv_singleChoiceName, item.content));
                tv_singleChoiceName.setMovementMethod(LinkMovementMethod.getInstance());
                // choiceStatus 1 shows the plain letter, 2 and 4 show highlighted letter styles, 3
                // swaps the letter for the correct icon and 5 swaps it for the error icon with red
                // option text.
                switch (item.choiceStatus) {
                    case 1:
                        tv_singleChoiceSymbol.setBackgroundResource(R.drawable.question_answer_choice_bg);
                        tv_singleChoiceSymbol.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                        tv_singleChoiceSymbol.setText(HtmlUtils.getHtml(getMContext(),
                                tv_singleChoiceSymbol, item.name));
                        tv_singleChoiceName.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                        break;
                    case 4:
                        tv_singleChoiceSymbol.setBackgroundResource(R.drawable.brush_question_choice_selected);
                        tv_singleChoiceSymbol.setTextColor(Color.parseColor("#FF15BD91"));
                        tv_singleChoiceSymbol.setText(HtmlUtils.getHtml(getMContext(),
                                tv_singleChoiceSymbol, item.name));
                        tv_singleChoiceName.setTextColor(Color.parseColor("#FF15BD91"));
                        break;
                    case 3:
                        tv_singleChoiceSymbol.setBackgroundResource(R.mipmap.ic_question_answer_correct);
                        tv_singleChoiceSymbol.setText("");
                        tv_singleChoiceName.setTextColor(Color.parseColor("#FF15BD91"));
                        break;
                    case 5:
                        tv_singleChoiceSymbol.setBackgroundResource(R.mipmap.brush_question_choice_error);
                        tv_singleChoiceSymbol.setText("");
                        tv_singleChoiceName.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case 2:
                        tv_singleChoiceSymbol.setBackgroundResource(R.drawable.question_answer_choice_chose_bg);
                        tv_singleChoiceSymbol.setTextColor(ContextCompat.getColor(getMContext(), R.color.white));
                        tv_singleChoiceName.setTextColor(Color.parseColor("#FF15BD91"));
                        tv_singleChoiceSymbol.setText(HtmlUtils.getHtml(getMContext(),
                                tv_singleChoiceSymbol, item.name));
                        break;
                }
                break;
            // Judge-style options reuse the choice layout but never show a letter, only a status
            // background.
            case 14:
                TextView tv_rightChoiceSymbol = holder.getView(R.id.tv_choice);
                RichTextView tv_rightChoiceName = holder.getView(R.id.tv_cho);
                holder.addOnChildClickListener(R.id.tv_choice);
                holder.addOnChildClickListener(R.id.tv_cho);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        tv_rightChoiceSymbol.getLayoutParams();
                params.gravity = Gravity.CENTER;
                if (item.fontSize == 45) {
                    params.width = (int) AutoUtils.getPercentWidthSize(65);
                    params.height = (int) AutoUtils.getPercentWidthSize(65);
                } else if (item.fontSize == 52) {
                    params.width = (int) AutoUtils.getPercentWidthSize(70);
                    params.height = (int) AutoUtils.getPercentWidthSize(70);
                } else if (item.fontSize == 36) {
                    params.width = (int) AutoUtils.getPercentWidthSize(55);
                    params.height = (int) AutoUtils.getPercentWidthSize(55);
                }

                // Unlike type 3, the new params are applied with no API-level check.
                tv_rightChoiceSymbol.setLayoutParams(new LinearLayout.LayoutParams(params));
                tv_rightChoiceSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AutoUtils.getPercentHeightSize((int) item.fontSize));
                tv_rightChoiceSymbol.setText("");
                LibUtils.setTextSize(tv_rightChoiceName, item.fontSize);
                tv_rightChoiceName.setText(HtmlUtils.getHtml(getMContext(), tv_rightChoiceName, item.content));
                tv_rightChoiceName.setMovementMethod(LinkMovementMethod.getInstance());
                // 1 is the default look, 2 the chosen mark, 3 the correct icon and 5 the error
                // icon with red text.
                switch (item.choiceStatus) {
                    case 1:
                        tv_rightChoiceSymbol.setBackgroundResource(R.drawable.brush_question_choice_default);
                        tv_rightChoiceName.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                        break;
                    case 2:
                        tv_rightChoiceSymbol.setBackgroundResource(R.mipmap.brush_question_choice_judge_choice);
                        tv_rightChoiceName.setTextColor(Color.parseColor("#FF15BD91"));
                        break;
                    case 3:
                        tv_rightChoiceSymbol.setBackgroundResource(R.mipmap.ic_question_answer_correct);
                        tv_rightChoiceName.setTextColor(Color.parseColor("#FF15BD91"));
                        break;
                    case 5:
                        tv_rightChoiceSymbol.setBackgroundResource(R.mipmap.brush_question_choice_error);
                        tv_rightChoiceName.setTextColor(Color.parseColor("#FF0000"));
                        break;
                }
                break;
            case 4:
                // The confirm row only needs its next button wired to the child-click listener.
                holder.addOnChildClickListener(R.id.tv_next);
                break;
            case 5:
                break;
            case 9:
                TextView tv_analysisContentName = holder.getView(R.id.tv_analysisContentName);
                TextView tv_analysisContentContent = holder.getView(R.id.tv_analysisContentContent);
                TextView tv_questionContent = holder.getView(R.id.tv_questionContent);
                // ErrorNum and doQuestionNum both at -1 means the counts are not loaded yet, so
                // they are requested through getErrorNum1 for this position.
                if (item.ErrorNum == -1&&item.doQuestionNum==-1){
                   if (getErrorNum1!=null){
                       getErrorNum1.getData(i, o -> {
                               QuestionBankAnswerBean.testmodel testmodel= (QuestionBankAnswerBean.testmodel) o;
                               // Storing the counts on the item makes later binds of this row take
                               // the else branch with no new request.
                               item.ErrorNum=testmodel.ErrorNum;
                               item.doQuestionNum=testmodel.doQuestionNum;
                               tv_questionContent.setText("本题有"+item.doQuestionNum+"人做过\t"+item.ErrorNum+"人做错");
                               try {
                                   // Rebinds every row so the stored counts are shown wherever
                                   // this item is displayed.
                                   notifyDataSetChanged();
                               }catch (Exception e){

                               }
                       });
                   }
                }else {
                    // With doQuestionNum 120 and ErrorNum 30 this reads "本题有120人做过\t30人做错", i.e.
                    // 120 people did this question and 30 got it wrong.
                    tv_questionContent.setText("本题有"+item.doQuestionNum+"人做过\t"+item.ErrorNum+"人做错");
                }
                LibUtils.setTextSize(tv_analysisContentName, item.fontSize);
                LibUtils.setTextSize(tv_analysisContentContent, item.fontSize);
                tv_analysisContentContent.setText(HtmlUtils.getHtml(getMContext(),
                        tv_analysisContentContent, item.name));
                break;
            case 7:
                RichTextView tv_correctAnswerName = holder.getView(R.id.tv_correctAnswerName);
                LibUtils.setTextSize(tv_correctAnswerName, item.fontSize);
                tv_correctAnswerName.setText(HtmlUtils.getHtml(getMContext(),
                        tv_correctAnswerName, item.name));
                tv_correctAnswerName.setMovementMethod(LinkMovementMethod.getInstance());
                Log.d("Oh Yes", "convert: 正确答案：" + item.name);
                break;
            case 8:
                TextView tv_yourAnswerName = holder.getView(R.id.tv_yourAnswerName);
                // A multi-answer name such as "A|C" is shown as "您的答案：A,C" ("your answer: A,C").
                LibUtils.setTextSize(tv_yourAnswerName, item.fontSize,
                        "您的答案：" + item.name.replace("|", ","));
                //答案状态 127的时候为正确
                if (item.rightFlag == 127) {
                    tv_yourAnswerName.setTextColor(Color.parseColor("#FF15BD91"));
                } else {
                    tv_yourAnswerName.setTextColor(Color.parseColor("#FF0000"));
                }
                break;
            case 11:
                TextView tv_blankTopName = holder.getView(R.id.tv_blankTopName);
                // blankPosition is zero-based, so position 0 shows "第1空" (blank 1).
                LibUtils.setTextSize(tv_blankTopName, item.fontSize, "第" + (item.blankPosition + 1) + "空");
                break;
            case 10:
                final EditText et_blank = holder.getView(R.id.et_blank);
                // CodeConstant.isTrue(item.enable) decides whether the blank can still be edited,
                // for example after answers are shown.
                et_blank.setEnabled(CodeConstant.isTrue(item.enable));
                LinearLayout.LayoutParams blankParams = (LinearLayout.LayoutParams) et_blank.getLayoutParams();
                blankParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // The box always fills the row width and gets a fixed height scaled from 270
                // units.
                blankParams.height = (int) AutoUtils.getPercentHeightSize(270);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(blankParams);
                    et_blank.setLayoutParams(lp);
                }
                et_blank.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize((int) item.fontSize));
                // Rows are recycled, so the watcher left by the item this EditText showed before
                // is taken off first; otherwise that watcher would copy this item's text into the
                // old item.
                Object oldBlankWatcher = et_blank.getTag(R.id.et_blank);
                if (oldBlankWatcher instanceof TextWatcher) {
                    et_blank.removeTextChangedListener((TextWatcher) oldBlankWatcher);
                }
                // The text is set while no watcher is attached, so filling in the box is not
                // written back as an edit.
                et_blank.setText(item.content);
                TextWatcher blankWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Every keystroke stores the trimmed text on the item, which is where the
                        // typed answer is later read from.
                        item.content = charSequence.toString().trim();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                et_blank.addTextChangedListener(blankWatcher);
                // The watcher is kept in the view's tag, keyed by R.id.et_blank, so the next bind
                // can find and remove it.
                et_blank.setTag(R.id.et_blank, blankWatcher);
                break;
            case 12:
                TextView tv_subjectiveTop = holder.getView(R.id.tv_subjectiveTop);
                LibUtils.setTextSize(tv_subjectiveTop, item.fontSize);
                break;
            case 13:
                // Same bind, remove-old-watcher, set-text, add-watcher sequence as the blank box,
                // with a taller fixed height scaled from 350 units.
                final TextView et_subjective = holder.getView(R.id.et_subjective);
                et_subjective.setEnabled(CodeConstant.isTrue(item.enable));
                LinearLayout.LayoutParams subjectiveParams = (LinearLayout.LayoutParams) et_subjective.getLayoutParams();
                subjectiveParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                subjectiveParams.height = (int) AutoUtils.getPercentHeightSize(350);

                et_subjective.setLayoutParams(new LinearLayout.LayoutParams(subjectiveParams));
                et_subjective.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize((int) item.fontSize));
                Object oldSubjectiveWatcher = et_subjective.getTag(R.id.et_subjective);
                if (oldSubjectiveWatcher instanceof TextWatcher) {
                    et_subjective.removeTextChangedListener((TextWatcher) oldSubjectiveWatcher);
                }
                et_subjective.setText(item.content);
                TextWatcher subjectiveWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        item.content = charSequence.toString().trim();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                et_subjective.addTextChangedListener(subjectiveWatcher);
                et_subjective.setTag(R.id.et_subjective, subjectiveWatcher);
                break;

            case 15:
                View addnoto = holder.getView(R.id.ll_pushAnalysis);
                // A new click listener replaces the old one on each bind; a tap only posts an
                // AnalysisPushBus event and leaves the rest to its subscribers.
                addnoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new AnalysisPushBus());
                    }
                });
                break;

            case 51:
                TextView tv_addNoto = holder.getView(R.id.tv_addView);
                // FirstAdd selects the label "添加该题笔记" (add a note for this question) or "修改该题笔记"
                // (edit the note for this question).
                if (item.FirstAdd) {
                    tv_addNoto.setText("添加该题笔记");
                } else {
                    tv_addNoto.setText("修改该题笔记");
                }
                holder.addOnChildClickListener(R.id.ll_addpen);
                break;

            case 50:
                TextView tv_toolbar = holder.getView(R.id.tv_toolbar);
                tv_toolbar.setText("题友吐槽");
                break;

            case 53:
                TextView tv_toolbar1 = holder.getView(R.id.tv_toolbar);
                tv_toolbar1.setText("题友互动");
                break;

            case 52:
                TextView tvToolbar = holder.getView(R.id.tv_toolbar);
                TextView tvRightTitle = holder.getView(R.id.tv_rightMore);
                tvToolbar.setText("我的笔记");
                // Only the "my notes" header reports taps on its right-hand more link.
                holder.addOnChildClickListener(R.id.tv_rightMore);
                break;

            case 55:
                ImageView NoteHeader = holder.getView(R.id.iv_NoteHeader);
                // The avatar URL is loaded as a circle crop, with the default head image as
                // placeholder.
                PicassoUtils.INSTANCE.loadNormalCropCircleUrl(item.UserHeader,NoteHeader, R.mipmap.mine_default_head);
                TextView NoteName = holder.getView(R.id.tv_NoteName);
                TextView CreateTime = holder.getView(R.id.tv_createTime);
                TextView Fabulous = holder.getView(R.id.tv_fabulous);
                TextView NoteContent = holder.getView(R.id.tv_noteContent);
                ImageView FabulousImg = holder.getView(R.id.iv_NoteFabulou);
                NoteName.setText(item.UserName);
                CreateTime.setText(item.CreateTime);
                Fabulous.setText(String.valueOf(item.Fabulous));
                NoteContent.setText(item.Content);
                // IsFabulous picks the liked or not-liked thumb icon; the count text comes from
                // item.Fabulous.
                if (item.IsFabulous) {
                    FabulousImg.setImageResource(R.mipmap.fabulous);
                } else {
                    FabulousImg.setImageResource(R.mipmap.unfabulous);
                }
                LinearLayout rl = holder.getView(R.id.ll_father);
                // Only the row at the very end of the whole data list gets the rounded-bottom
                // background, so a run of notes ends in a rounded card.
                if (getData().size() - 1 == i) {
                    rl.setBackgroundResource(R.drawable.white_round_bottom);
                } else {
                    rl.setBackgroundColor(ContextCompat.getColor(getMContext(), R.color.white));
                }
                holder.addOnChildClickListener(R.id.iv_unfabulous);
                holder.addOnChildClickListener(R.id.iv_NoteHeader);

                break;

            case 54:
                break;
        }
    }

    /**
     * Registers the statistics provider; analysis rows bound before this call make no request, but
     * a later rebind does.
     */
    public void setGetErrorNum(GetErrorNum getErrorNum) {
        getErrorNum1 = getErrorNum;
    }
}
