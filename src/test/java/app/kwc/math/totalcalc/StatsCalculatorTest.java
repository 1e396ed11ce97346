/*
 * Robolectric tests of the statistics calculator. Numbers are typed digit by digit and added to
 * the data list, and each statistic key shows its result in calcInputEdit. The count appears in
 * cntEdit. Memory is static and shared, so it is cleared before each test. The tests cover the six
 * statistics, refusals for too little data, deleting one row, loading memory as data, and how a
 * lone sign or sign-and-point entry is handled.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatsCalculatorTest {
    /**
     * Indexed by digit value, so NUM[c - '0'] gives the key for the character c.
     */
    static final int[] NUM = {R.id.num0btn, R.id.num1btn, R.id.num2btn, R.id.num3btn, R.id.num4btn,
            R.id.num5btn, R.id.num6btn, R.id.num7btn, R.id.num8btn, R.id.num9btn};

    Stats_Calculator a;

    @Before
    public void open() {
        TotalCalculator.aMemoryList.clear();
        a = Robolectric.buildActivity(Stats_Calculator.class).setup().get();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    /** types the digits of one number and adds it to the data list */
    void add(String n) {
        for (char c : n.toCharArray()) click(NUM[c - '0']);
        click(R.id.addbtn);
    }

    /**
     * Presses the key and then reads the display, so each statistic is read right after it is
     * computed.
     */
    String shown(int id) {
        click(id);
        return ((EditText) a.findViewById(R.id.calcInputEdit)).getText().toString();
    }

    String count() {
        return ((TextView) a.findViewById(R.id.cntEdit)).getText().toString();
    }

    @Test
    public void sixStatisticsOfOneDataSet() {
        // Mean 40/8 = 5 and the mean of the squares is 232/8 = 29. Population deviation is √(29 −
        // 25) = 2 and sample deviation is √(32/7) ≈ 2.138.
        for (String n : new String[] {"2", "4", "4", "4", "5", "5", "7", "9"}) add(n);
        assertEquals("개수=8", count());
        assertEquals("5", shown(R.id.bxbtn));
        assertEquals("29", shown(R.id.bxsquarebtn));
        assertEquals("40", shown(R.id.sgxbtn));
        assertEquals("232", shown(R.id.sgsquarebtn));
        assertEquals("2", shown(R.id.sdnbtn));
        assertEquals("2.138089935299395", shown(R.id.sdnmonebtn));
        assertEquals("9", shown(R.id.num9btn)); // a digit after a statistic starts a new number
    }

    @Test
    public void noDataAndOneItemAreRefused() {
        click(R.id.bxbtn);
        // With no data, a statistic key shows a toast instead of a result; the sample deviation
        // with one item shows another toast.
        assertEquals(a.getString(R.string.data_input_add_use), ShadowToast.getTextOfLatestToast());
        add("3");
        click(R.id.sdnmonebtn);
        assertEquals(a.getString(R.string.two_data_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowButtonDeletesItsItem() {
        add("1");
        add("20");
        add("300");
        ListView list = a.findViewById(R.id.InputList);
        // Builds row 1 straight from the adapter, so its delete button works without laying out
        // the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("20", ((TextView) row.findViewById(R.id.stats_list_txt)).getText().toString());
        row.findViewById(R.id.stats_list_btn).performClick();
        assertEquals("개수=2", count());
        // 1 + 300 = 301, which shows that the removed row was the 20.
        assertEquals("301", shown(R.id.sgxbtn));
    }

    @Test
    public void memoryIsLoadedAsDataAfterConfirm() {
        add("3");
        // Three memory entries are stored here, and the total of 6 below is 3 + 4 − 1.
        click(R.id.msbtn);
        click(R.id.clearbtn);
        click(R.id.num4btn);
        click(R.id.mplusbtn);
        click(R.id.clearbtn);
        click(R.id.num1btn);
        click(R.id.mminusbtn);
        // cadbtn empties the data first, so the count after the load comes only from memory.
        click(R.id.cadbtn);
        click(R.id.mlbtn);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirm dialog is open but nothing is loaded until its positive button is clicked
        // and the looper runs.
        assertEquals("개수=0", count());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("개수=3", count());
        assertEquals("6", shown(R.id.sgxbtn));
    }

    @Test
    public void deviationOfDataThatCannotBeAveragedIsAnError() {
        add("5");
        click(R.id.pmbtn);
        click(R.id.dotbtn);
        // "-." has no digits, so it cannot be averaged, and the deviation key reports an operation
        // error.
        click(R.id.addbtn); // "-."
        click(R.id.sdnbtn);
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.operation_error)));
    }

    @Test
    public void aLoneSignIsAddedAsZero() {
        add("5");
        click(R.id.pmbtn);
        click(R.id.addbtn);
        // The lone sign is stored as 0. Data {5, 0} has mean 2.5, and population deviation √((2.5²
        // + 2.5²)/2) = 2.5.
        assertEquals("2.5", shown(R.id.sdnbtn));
    }
}
