/*
 * Completes the first Home tab task, expects it to add 20 coins on the server, and then checks
 * that the Mine tab's coin page shows the new balance and a "+20" history row.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** C coins from the Mine tab: the balance and the history, with a reward the Home tab's task gave. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineCCoinActivityTest extends AppTestBase {
    @Test public void balanceAndHistoryShowTheTaskReward() {
        MainActivity main = homeTab("13800000001");
        await(() -> main.findViewById(R.id.rv_task) != null);
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        // The balance is read before the tap, so the checks hold whatever the seed is. For
        // example, the 120 that MineFragmentTest expects for this user should become 140.
        int coins = server.coins("13800000001");
        row(tasks, 0).findViewById(R.id.tv_taskStatus_top).performClick();
        await(() -> server.coins("13800000001") == coins + 20);

        main.findViewById(R.id.ll_mine).performClick();
        // The tab switch has to inflate the Mine views before tv_cCoin can be tapped.
        await(() -> main.findViewById(R.id.tv_cCoin) != null);
        main.findViewById(R.id.tv_cCoin).performClick();
        MineCCoinActivity coin = open(awaitStarted(), MineCCoinActivity.class);
        // The page's balance must equal the server's new total as text.
        await(() -> text(coin.getWindow().getDecorView(), R.id.tv_cBalance).equals(String.valueOf(coins + 20)));
        await(() -> shows(coin.findViewById(R.id.rv_record), "+20"));
    }
}
