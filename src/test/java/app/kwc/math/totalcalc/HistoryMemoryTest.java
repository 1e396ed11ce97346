/*
 * Robolectric tests for HistoryAct and CalcMemory, which read and write the static result and
 * memory lists on TotalCalculator. History lines are stored as expression=result. The tests check
 * how rows split and colour them, how a chosen row or a deletion reaches the caller and the saved
 * store, and that lines from all three calculators are kept after they close. Memory tests check
 * the sign each key gives its item, the sum MR shows, row deletion, and how a row or the sum is
 * sent back.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryMemoryTest {
    @Before
    public void clear() {
        TotalCalculator.aResultList.clear();
        TotalCalculator.aMemoryList.clear();
    }

    /**
     * Builds a fresh row view from the adapter rather than reading the one on screen.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsPendingLinesAndSendsOneBack() {
        TotalCalculator.aResultList.add("12 + 3=15");
        TotalCalculator.aResultList.add("2 × 4=8");
        HistoryAct h = Robolectric.buildActivity(HistoryAct.class).setup().get();
        ListView list = h.findViewById(R.id.historyview);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("12 + 3", text(first, R.id.historytext1));
        // The line splits at =, with the = kept on the result side.
        assertEquals("=15", text(first, R.id.historytext2));
        Spanned expr = (Spanned) ((TextView) first.findViewById(R.id.historytext1)).getText();
        // Characters 3..4 of "12 + 3" are the +.
        assertEquals(1, expr.getSpans(3, 4, ForegroundColorSpan.class).length); // the operator is coloured

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(h.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
        // Item 1 of the long-click dialog sends the whole line back as TRAN_OUT and finishes.
        assertEquals("2 × 4=8", shadowOf(h).getResultIntent().getStringExtra("TRAN_OUT"));
    }

    @Test
    public void deleteAllWorksAlsoAfterAPauseAndResume() {
        TotalCalculator.aResultList.add("1 + 1=2");
        ActivityController<HistoryAct> c = Robolectric.buildActivity(HistoryAct.class).setup();
        // The pause and resume check that delete still works on a resumed activity.
        c.pause().resume();
        HistoryAct h = c.get();
        h.findViewById(R.id.historydel).performClick();
        assertEquals(0, ((ListView) h.findViewById(R.id.historyview)).getAdapter().getCount());
        c.pause().stop().destroy();
        ListView again = Robolectric.buildActivity(HistoryAct.class).setup().get().findViewById(R.id.historyview);
        // The deletion reaches the saved store, so a new HistoryAct also lists nothing.
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void resultsFinishedWithEqualsOutliveTheApp() {
        ActivityController<TotalCalculator> menu = Robolectric.buildActivity(TotalCalculator.class).setup();
        for (Class<? extends Activity> c : java.util.List.of(Simple_Calculator.class, Gen_Calculator.class, Engineer_Calculator.class)) {
            ActivityController<? extends Activity> calc = Robolectric.buildActivity(c).setup();
            for (int id : new int[] {R.id.num1btn, R.id.plusbtn, R.id.num2btn, R.id.equalbtn}) calc.get().findViewById(id).performClick();
            calc.pause().stop().destroy();
        }
        menu.pause().stop().destroy();
        ListView list = Robolectric.buildActivity(HistoryAct.class).setup().get().findViewById(R.id.historyview);
        // One line per calculator is kept after every activity, the menu included, has been
        // destroyed.
        assertEquals(3, list.getAdapter().getCount());
    }

    static CalcMemory memory(String input) {
        return Robolectric.buildActivity(CalcMemory.class, new Intent().putExtra("CALC_RESULT", input)).setup().get();
    }

    static void type(CalcMemory m, String value, int key) {
        ((EditText) m.findViewById(R.id.calcInputEdit)).setText(value);
        m.findViewById(key).performClick();
    }

    @Test
    public void memoryKeysKeepTheItemsAndMrShowsTheirSum() {
        CalcMemory m = memory("100");
        EditText input = m.findViewById(R.id.calcInputEdit);
        assertEquals("100", input.getText().toString());
        m.findViewById(R.id.msbtn).performClick();
        type(m, "25.5", R.id.mplusbtn);
        type(m, "-4", R.id.mplusbtn);
        type(m, "30", R.id.mminusbtn);
        type(m, "-2", R.id.mminusbtn);
        // M+ and M- store signed text: M- of 30 is -30, M- of -2 is +2, and M+ of -4 stays -4.
        assertEquals("[100, +25.5, -4, -30, +2]", TotalCalculator.aMemoryList.toString());
        m.findViewById(R.id.mrbtn).performClick();
        // MR sums the items: 100 + 25.5 - 4 - 30 + 2 = 93.5.
        assertEquals("93.5", input.getText().toString());

        // a row's button deletes that item
        ListView list = m.findViewById(R.id.InputList);
        row(list, 1).findViewById(R.id.memory_list_btn).performClick();
        // Row 1 is +25.5, so its button removes that item.
        assertEquals("[100, -4, -30, +2]", TotalCalculator.aMemoryList.toString());

        // MS replaces the memory, MC clears it
        type(m, "7", R.id.msbtn);
        // MS replaces the whole memory with the input.
        assertEquals("[7]", TotalCalculator.aMemoryList.toString());
        m.findViewById(R.id.mcbtn).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, TotalCalculator.aMemoryList.size());
    }

    @Test
    public void aRowOrTheSumIsSentBackToTheCalculator() {
        TotalCalculator.aMemoryList.add("40");
        TotalCalculator.aMemoryList.add("+2");
        Simple_Calculator calc = Robolectric.buildActivity(Simple_Calculator.class).setup().get();
        shadowOf(calc).clickMenuItem(R.id.menumemory);
        ShadowActivity.IntentForResult started = shadowOf(calc).getNextStartedActivityForResult();
        CalcMemory m = Robolectric.buildActivity(CalcMemory.class, started.intent).setup().get();
        ListView list = m.findViewById(R.id.InputList);
        // A long click on a row finishes CalcMemory with that item as the result; delivering the
        // result puts 40 in the calculator's input.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        assertTrue(m.isFinishing());
        shadowOf(calc).receiveResult(started.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("40", ((EditText) calc.findViewById(R.id.calcInputEdit)).getText().toString());

        // Back after MR asks, then sends the sum
        m = memory("");
        m.findViewById(R.id.mrbtn).performClick();
        m.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        // With 40 and +2 still in memory, the positive button sends back the sum 42 as MEMORY_OUT.
        assertEquals("42", shadowOf(m).getResultIntent().getStringExtra("MEMORY_OUT"));
    }

    @Test
    public void buttonSoundOffReachesTheMemoryKeys() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("chk_button_sound", false).commit();
        // With chk_button_sound off, CalcMemory turns off sound effects on its keys.
        assertEquals(false, memory("5").findViewById(R.id.mcbtn).isSoundEffectsEnabled());
    }

    @Test
    public void aSavedHistoryLineIsFetchedById() {
        TotalCalculator.aResultList.add("1 + 1=2");
        HistoryAct h = Robolectric.buildActivity(HistoryAct.class).setup().get();
        android.database.Cursor c = new NotesDbAdapter(h).open().fetchNote(1);
        // HistoryAct stored the pending line, which NotesDbAdapter returns for id 1 with the text
        // in column 1.
        assertEquals("1 + 1=2", c.getString(1));
        c.close();
    }
}
