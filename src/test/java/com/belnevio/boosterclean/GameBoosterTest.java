/*
 * Exercises the game booster screen: picking games, keeping them in the "Games" string-list store,
 * launching one after a delay and removing selected ones. Picker rows are tapped through
 * RecyclerView touch dispatch, and the picker's result is handed to the game screen with
 * receiveResult. A second visit from home shows that the grid is rebuilt from the store. The last
 * test scrolls a 60-game grid to check that removal follows the adapter position.
 */
package com.belnevio.boosterclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.loader.StringListStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameBoosterTest {

    /** A finger tap on the row, through the RecyclerView's touch dispatch. */
    static void tap(RecyclerView list, View row) {
        // Row left and top are relative to the list, so this is the row's centre in the list's
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN followed 50 ms later by an UP at the same point forms a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String label(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void pickTwoGamesKeepLaunchAndRemoveOne() throws Exception {
        BoostFlowTest.install("com.example.chess", false);
        BoostFlowTest.install("com.example.puzzle", false);
        BoostFlowTest.install("com.example.race", false);
        Activity home = AppFlow.home();
        home.findViewById(R.id.gameLay).performClick();
        Activity game = AppFlow.next(home);

        game.findViewById(R.id.fab).performClick();
        // peek leaves the intent queued for AppFlow.next and keeps it for receiveResult below.
        Intent pick = shadowOf(game).peekNextStartedActivity();
        Activity picker = AppFlow.next(game);
        AppFlow.idle(100);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerview);
        assertEquals(3, list.getChildCount());
        // Rows 0 and 2 are tapped once and row 1 twice, so only the first and last stay checked,
        // which gives chess and race.
        tap(list, list.getChildAt(0));
        tap(list, list.getChildAt(2));
        tap(list, list.getChildAt(1));
        tap(list, list.getChildAt(1));
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        assertTrue(!((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        picker.findViewById(R.id.fablist).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and data reach the game screen as an activity result.
        shadowOf(game).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppFlow.idle(100);
        GridView grid = (GridView) game.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("chess", label(grid, 0));
        assertEquals("race", label(grid, 1));

        // Re-entered from home, the grid is read back from the store.
        game.onBackPressed();
        home = AppFlow.next(game);
        home.findViewById(R.id.gameLay).performClick();
        game = AppFlow.next(home);
        AppFlow.idle(100);
        grid = (GridView) game.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("race", label(grid, 1));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        long clicked = SystemClock.uptimeMillis();
        Activity launch = AppFlow.next(game);
        // Idles until 9.4 s after the click and nothing has launched yet. One more 100 ms step
        // starts race, so the launch fires between 9.4 and 9.5 s.
        AppFlow.idle(clicked + 9400 - SystemClock.uptimeMillis());
        assertNull(shadowOf(launch).getNextStartedActivity());
        AppFlow.idle(100);
        assertEquals("com.example.race", shadowOf(launch).getNextStartedActivity().getComponent().getPackageName());

        // A long press marks the cell selected, and the fab then removes the selected games from
        // the store instead of opening the picker.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.check).getVisibility());
        game.findViewById(R.id.fab).performClick();
        assertEquals(Arrays.asList("com.example.race"), new StringListStore(game).getList("Games"));
        AppFlow.idle(100);
        assertEquals(1, grid.getChildCount());
        assertEquals("race", label(grid, 0));
    }

    @Test
    public void aGameFurtherDownTheScrolledGridIsTheOneSelected() throws Exception {
        ArrayList<String> games = new ArrayList<>();
        // Sixty saved games, none installed, are enough to make the grid scroll.
        for (int i = 0; i < 60; i++) games.add("com.example.g" + i);
        new StringListStore(RuntimeEnvironment.getApplication()).setList("Games", games);
        Activity home = AppFlow.home();
        home.findViewById(R.id.gameLay).performClick();
        Activity game = AppFlow.next(home);
        GridView grid = (GridView) game.findViewById(R.id.grid);
        grid.setSelection(59);
        AppFlow.idle(100);
        View cell = grid.getChildAt(grid.getChildCount() - 1);
        int position = grid.getPositionForView(cell);
        // A position beyond the child count shows the cell lies below the first screenful, so its
        // child index and adapter position differ.
        assertTrue(position > grid.getChildCount());
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, position, position);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.check).getVisibility());
        game.findViewById(R.id.fab).performClick();
        // Removing by that adapter position must match the stored list, so the removal goes by
        // position, not by child index.
        games.remove(position);
        assertEquals(games, new StringListStore(game).getList("Games"));
    }
}
