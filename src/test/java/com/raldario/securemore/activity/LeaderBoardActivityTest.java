/*
 * Checks the ranking screen for a ranked user (id 1) and an unranked one (id 3), then the ordinal
 * helper on its own. rankingShown waits until the ranking panel becomes visible and pumps the
 * looper once more so the list rows are bound before topRow reads them.
 */
package com.raldario.securemore.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LeaderBoardActivityTest extends AppTest {

    private static LeaderBoardActivity rankingShown() {
        LeaderBoardActivity board = start(LeaderBoardActivity.class);
        // The panel turning visible marks the reply as handled; the extra idle lets the
        // RecyclerView bind its rows.
        await(() -> board.findViewById(R.id.relative_ranking).getVisibility() == View.VISIBLE);
        idle();
        return board;
    }

    private static String topRow(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out; that is not a
        // problem here because the list has only two rows.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void rankedUserSeesRankAndTopList() {
        logIn();
        LeaderBoardActivity board = rankingShown();
        // User 1 is first with 28 transactions, the same count the transactions list loads for
        // that user.
        assertEquals("1", text(board, R.id.text_rank));
        assertEquals("st", text(board, R.id.text_rank_tag));
        assertEquals("Alpha Mobiles", text(board, R.id.text_business_name));
        assertEquals("28", text(board, R.id.text_trans_count));

        RecyclerView top = board.findViewById(R.id.recycle_ranking);
        // Only two shops are ranked, so user 3 does not appear in the top list.
        assertEquals(2, top.getAdapter().getItemCount());
        String[][] expected = {{"1", "Alpha Mobiles", "28"}, {"2", "Beta Electronics", "3"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], topRow(top, i, R.id.text_rank));
            assertEquals(expected[i][1], topRow(top, i, R.id.text_business_name));
            assertEquals(expected[i][2], topRow(top, i, R.id.text_trans_count));
        }
    }

    @Test
    public void unrankedUserSeesDashes() {
        logIn();
        // Set after logIn, which writes "1", so the screen asks for shop 3, which has no
        // transactions.
        MainActivity.str_user_id = "3";
        LeaderBoardActivity board = rankingShown();
        assertEquals("--", text(board, R.id.text_rank));
        // An unranked shop gets no suffix at all: the tag is hidden, not left blank.
        assertEquals(View.GONE, board.findViewById(R.id.text_rank_tag).getVisibility());
        assertEquals("Gamma Gadgets", text(board, R.id.text_business_name));
        assertEquals("0", text(board, R.id.text_trans_count));
    }

    @Test
    public void ordinalSuffixes() {
        // A bare instance with no lifecycle is enough here, since ordinal works on the number
        // alone.
        LeaderBoardActivity board = new LeaderBoardActivity();
        // 11, 12, 13 and 111 take "th" while 1, 21 and 101 take "st", so the suffix depends on the
        // last two digits and not only on the last one.
        int[] ranks = {1, 2, 3, 4, 11, 12, 13, 21, 22, 101, 111};
        String[] suffixes = {"st", "nd", "rd", "th", "th", "th", "th", "st", "nd", "st", "th"};
        for (int i = 0; i < ranks.length; i++) {
            assertEquals("rank " + ranks[i], suffixes[i], board.ordinal(ranks[i]));
        }
    }
}
