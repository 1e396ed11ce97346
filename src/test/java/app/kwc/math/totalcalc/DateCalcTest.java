/*
 * Robolectric tests that drive DateCalc through its date buttons, spinners and result buttons,
 * then compare the text it shows. The helpers open the activity, set a date through the latest
 * DatePickerDialog, and change a spinner. The last two idle the main looper so queued callbacks
 * have run before anything is read. Cases cover the span between two dates, including leap years
 * and a clock change, and adding or subtracting a years, months and days offset.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateCalcTest {
    static DateCalc open() {
        return Robolectric.buildActivity(DateCalc.class).setup().get();
    }

    /** opens the date button's DatePickerDialog, picks the date (month 1..12) and presses OK */
    static void pick(DateCalc a, int btn, int y, int m, int d) {
        a.findViewById(btn).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's month is zero-based, so m - 1 turns the 1..12 month that callers pass into
        // its range.
        dlg.updateDate(y, m - 1, d);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(DateCalc a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void select(DateCalc a, int spn, int pos) {
        ((Spinner) a.findViewById(spn)).setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spanInYearsMonthsWeeksDaysAndTotalDays() {
        DateCalc a = open();
        pick(a, R.id.sdatebtn, 2021, 3, 15);   // start later than end: the dates are swapped
        pick(a, R.id.edatebtn, 2018, 1, 2);
        assertEquals("2021.3.15 Monday", text(a, R.id.sdatebtn));
        a.findViewById(R.id.rstbtn1).performClick();
        // 2018-01-02 plus 3 years is 2021-01-02, plus 2 months is 2021-03-02, and 13 days remain,
        // that is 1 week 6 days; the total 1096 + 59 + 13 is 1168.
        assertEquals("3years 2months 1weeks 6days ", text(a, R.id.rstedit1_1));
        assertEquals("1168days", text(a, R.id.rstedit1_2));
    }

    @Test
    public void leapYearSpanADayShortOfAYearHasNoYear() {
        DateCalc a = open();
        pick(a, R.id.sdatebtn, 2020, 1, 1);
        pick(a, R.id.edatebtn, 2020, 12, 31);
        a.findViewById(R.id.rstbtn1).performClick();
        // Jan 1 plus 11 months is Dec 1, and 30 days remain, that is 4 weeks 2 days; 2020 has 366
        // days, so the total is 365.
        assertEquals("11months 4weeks 2days ", text(a, R.id.rstedit1_1));
        assertEquals("365days", text(a, R.id.rstedit1_2));
    }

    @Test
    public void yearsAndDaysOverALeapDayCountTheDaysOnTheCalendar() {
        DateCalc a = open();
        pick(a, R.id.sdatebtn, 2019, 1, 1);
        pick(a, R.id.edatebtn, 2021, 1, 10);
        a.findViewById(R.id.rstbtn1).performClick();
        // 2019-01-01 to 2021-01-01 is 365 + 366 = 731 days, and 9 more days give 740.
        assertEquals("2years 1weeks 2days ", text(a, R.id.rstedit1_1));
        assertEquals("740days", text(a, R.id.rstedit1_2));
    }

    @Test
    public void addAndSubtractYearsMonthsDaysWithWeekday() {
        DateCalc a = open();
        pick(a, R.id.bdatebtn, 2020, 1, 31);
        EditText cnt = a.findViewById(R.id.ymdcntedit);
        select(a, R.id.ymdspn, 0);
        a.findViewById(R.id.plusbtn).performClick();
        a.findViewById(R.id.plusbtn).performClick();
        // Plus twice, then minus once, leaves the years count at 1.
        a.findViewById(R.id.minusbtn).performClick();   // 1 year
        select(a, R.id.ymdspn, 1);
        cnt.setText("1");                               // 1 month
        select(a, R.id.ymdspn, 2);
        a.findViewById(R.id.plusbtn).performClick();    // 1 day
        assertEquals("days", text(a, R.id.ymdtxt));
        assertEquals("years : 1,  months : 1,  days : 1", text(a, R.id.ymdinfotxt));

        select(a, R.id.pmspn, 0);
        a.findViewById(R.id.rstbtn2).performClick();
        assertEquals("3/1/2021 Monday", text(a, R.id.rstedit2));   // 2021-01-31 +1 month = 2021-02-28

        select(a, R.id.pmspn, 1);
        a.findViewById(R.id.rstbtn2).performClick();
        // 2020-01-31 less 1 year, 1 month and 1 day is 2018-12-30.
        assertEquals("12/30/2018 Sunday", text(a, R.id.rstedit2));
    }

    @Test
    public void aSpanOverTheSpringClockChangeCountsEveryDay() {
        java.util.TimeZone was = java.util.TimeZone.getDefault();
        // The spring clock change in this zone falls inside the span and makes one day 23 hours
        // long, so counting whole 24-hour blocks would come out a day short.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            DateCalc a = open();
            pick(a, R.id.sdatebtn, 2024, 3, 1);
            pick(a, R.id.edatebtn, 2024, 3, 15);
            a.findViewById(R.id.rstbtn1).performClick();
            assertEquals("2weeks ", text(a, R.id.rstedit1_1));
            assertEquals("14days", text(a, R.id.rstedit1_2));
        } finally {
            // Restores the previous default zone so later tests do not run in New York time.
            java.util.TimeZone.setDefault(was);
        }
    }
}
