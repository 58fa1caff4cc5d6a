package com.zalberia.doorknowquestionbank.ui.home.adapter;

import android.content.Context;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.BaseHolder;
import com.zalberia.doorknowquestionbank.model.home.HomeRankModel;

import java.text.DecimalFormat;
import java.util.List;

public class HomeRankingAdapter2 extends BaseAdapter<HomeRankModel.DataBean.RankListBean> {
  
  /**
   * 适配器构造函数
   *
   * @param mContext mcontext
   * @param mData    data
   */
  public HomeRankingAdapter2(Context mContext, List<HomeRankModel.DataBean.RankListBean> mData) {
    super(mContext, mData);
  }
  
  @Override
  protected Integer initLayout(int viewType) {
    return R.layout.home_ranking_item;
  }
  
  @Override
  protected void convert(BaseHolder holder, HomeRankModel.DataBean.RankListBean item, int position) {
    // Any viewType other than 0 or 1 leaves the row unbound.
    switch (item.viewType){
      case 0:
        holder.setText(R.id.tv_ranking,""+item.rank).setText(R.id.tv_UserName,decode2(item.username)).setText(R.id.tv_time,""+new Timer().cal(item.timer)).setText(R.id.tv_jifen,""+item.score);
            break;
      case 1:
        // Starts numbering at position + 4, so the first row of this list shows rank 4.
        holder.setText(R.id.tv_ranking,String.valueOf(position +4))
                .setText(R.id.tv_UserName,decode2(item.name))
                .setText(R.id.tv_jifen,item.count+"");

        // 正确率百分比
        int correctNum=item.rightCount;
        int itemCount=item.count;
        double p = 100.00;
        DecimalFormat df = new DecimalFormat("0.00");
        // Divides as doubles and then scales, so rightCount 7 out of count 8 gives 87.5, which the
        // "0.00" pattern prints as "87.50 %".
        p = ((double) correctNum / itemCount) * 100;
        holder.setText(R.id.tv_time, df.format(p) + " %");
        break;
    }

  }
  public static String decode2(String unicodeStr) {
    if (unicodeStr == null) {
      return  "null";
    }
    StringBuilder retBuf = new StringBuilder();
    int maxLoop = unicodeStr.length();
    for (int i = 0; i < maxLoop; i++) {
      if (unicodeStr.charAt(i) == '\\') {
        if ((i < maxLoop - 5)
                && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
          try {
            // i += 5 plus the loop's own increment steps past all six characters of the escape.
            retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
            i += 5;
          } catch (NumberFormatException localNumberFormatException) {
            // If the four chars are not valid hex, only the backslash is kept here, and the
            // following chars are then copied as ordinary text.
            retBuf.append(unicodeStr.charAt(i));
          }
        else
          retBuf.append(unicodeStr.charAt(i));
      } else {
        retBuf.append(unicodeStr.charAt(i));
      }
    }
    return retBuf.toString();
  }
}
