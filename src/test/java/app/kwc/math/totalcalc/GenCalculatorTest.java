/*
 * Robolectric tests for Gen_Calculator: arithmetic, the second key panel, angle mode, memory, and
 * keys the user reassigns through CalcBtnChangeAct. The controller is kept so restart can tear the
 * activity down fully and build a new one, which checks that key choices and history survive.
 * reassign runs the whole round trip: long click, CalcBtnChangeAct started for a result, a row
 * picked, and the result intent delivered back to the calculator.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GenCalculatorTest {
    ActivityController<Gen_Calculator> ctl;
    Gen_Calculator a;

    @Before
    public void start() {
        TotalCalculator.aMemoryList.clear();
        TotalCalculator.aResultList.clear();
        open();
    }

    void open() {
        ctl = Robolectric.buildActivity(Gen_Calculator.class).setup();
        a = ctl.get();
    }

    void restart() {
        // Taking the activity through pause, stop and destroy makes the next instance load its key
        // assignments from what was saved.
        ctl.pause().stop().destroy();
        open();
    }

    void press(int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** long click a reassignable key, choose row [row] in CalcBtnChangeAct and feed its result back */
    void reassign(int key, int row) {
        a.findViewById(key).performLongClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CalcBtnChangeAct.class.getName(), started.intent.getComponent().getClassName());
        // The key's view id goes out as a string in ACT_IN.
        assertEquals(String.valueOf(key), started.intent.getStringExtra("ACT_IN"));
        CalcBtnChangeAct chg = Robolectric.buildActivity(CalcBtnChangeAct.class, started.intent).setup().get();
        ListView list = chg.findViewById(R.id.btnList);
        // performItemClick needs a row view, so a fresh one is built from the adapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(chg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chg).getResultCode());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(chg).getResultIntent());
    }

    @Test
    public void arithmeticAndEqualsRepeat() {
        press(R.id.num1btn, R.id.num2btn, R.id.plusbtn, R.id.num3btn, R.id.mlpbtn, R.id.num2btn, R.id.equalbtn);
        // 12 + 3 × 2 gives 18, so × binds before +.
        assertEquals("18", text(R.id.calcInputEdit));
        press(R.id.equalbtn);
        // Pressing = again repeats the last step, ×2, so 18 becomes 36.
        assertEquals("36", text(R.id.calcInputEdit));
    }

    @Test
    public void functionFollowsTheAngleMode() {
        ViewFlipper flipper = a.findViewById(R.id.viewflipper);
        press(R.id.num9btn, R.id.num0btn, R.id.nextbtn);
        assertEquals(1, flipper.getDisplayedChild());
        press(R.id.sinbtn);
        assertEquals("1", text(R.id.calcInputEdit));
        // The sine of 90° is 1, and using a function flips back to the first panel.
        assertEquals(0, flipper.getDisplayedChild());

        press(R.id.clearbtn, R.id.degreesbtn);
        assertEquals("RAD", text(R.id.degreesbtn));
        assertEquals("RAD", text(R.id.degreesinfo_txt));
        press(R.id.num9btn, R.id.num0btn, R.id.sinbtn);
        // The sine of 90 radians is 0.893996663….
        assertTrue(text(R.id.calcInputEdit), text(R.id.calcInputEdit).startsWith("0.893996663"));
    }

    @Test
    public void failedStepAndLoneSign() {
        press(R.id.num5btn, R.id.divbtn, R.id.num0btn, R.id.plusbtn, R.id.num1btn, R.id.num0btn, R.id.persentbtn);
        assertEquals("5÷0+0.5", text(R.id.calcEdit));
        press(R.id.clearbtn, R.id.pmbtn, R.id.fmebtn);
        assertEquals("-", text(R.id.calcInputEdit));
    }

    @Test
    public void memoryAddThenRecall() {
        // default keys: msbtn is M+, mplusbtn is MR
        assertEquals("M+", text(R.id.msbtn));
        press(R.id.num5btn, R.id.msbtn);
        assertEquals("M(1)", text(R.id.meminfo_txt));
        press(R.id.clearbtn, R.id.mplusbtn);
        assertEquals("5", text(R.id.calcInputEdit));
    }

    @Test
    public void reassignedKeyWorksAndIsKeptAfterRestart() {
        assertEquals("(", text(R.id.mcbtn));
        reassign(R.id.mcbtn, 15); // tag 18: MS
        assertEquals("MS", text(R.id.mcbtn));
        press(R.id.num4btn, R.id.mcbtn);
        // The reassigned key now stores the input, so the memory holds just 4.
        assertEquals("[4]", TotalCalculator.aMemoryList.toString());

        restart();
        assertEquals("MS", text(R.id.mcbtn));
        // The tag holds the chosen key's code as a string.
        assertEquals("18", a.findViewById(R.id.mcbtn).getTag());
    }

    @Test
    public void everyOfferedKeyChoiceIsLabelledAfterRestart() {
        int rows = CalcBtnChangeAct.BTN_TAG.length;
        for (int row = 0; row < rows; row++) {
            reassign(R.id.mrbtn, row);
            restart();
            // Each choice in BTN_TAG must still give the key a label after a restart.
            assertTrue("row " + row, text(R.id.mrbtn).length() > 0);
        }
    }

    @Test
    public void menuChgInitRestoresTheDefaultKeys() {
        reassign(R.id.rootbtn, 11); // tag 14: M+
        assertEquals("M+", text(R.id.rootbtn));
        shadowOf(a).clickMenuItem(R.id.menu_chg_init);
        assertEquals("√", text(R.id.rootbtn));
        restart();
        // The defaults are saved too, so √ survives a restart and still works.
        assertEquals("√", text(R.id.rootbtn));
        press(R.id.num9btn, R.id.rootbtn);
        assertEquals("3", text(R.id.calcInputEdit));
    }

    @Test
    public void theOnlySavedHistoryRecordIsShownByLeftArrow() {
        press(R.id.num1btn, R.id.plusbtn, R.id.num2btn, R.id.equalbtn, R.id.clearbtn);
        assertEquals("", text(R.id.calcEdit));
        press(R.id.slidebtn, R.id.hleftbtn);
        assertEquals("1+2", text(R.id.calcEdit));
        // The one saved record appears after the panel is slid open and ◀ is pressed.
        assertEquals("3", text(R.id.calcInputEdit));
    }
}
