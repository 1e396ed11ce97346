/*
 * Robolectric tests of the unit converter and of its exchanges with the calculators. open passes
 * an optional input value in the intent extra; choose picks a unit kind and a source unit, and row
 * reads one converted value from the list. Conversions are checked against known factors and
 * formulas. The tests also follow a value from a calculator into the converter and back, and from
 * the converter into the general calculator and back.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {
    static UnitConverter open(String in) {
        Intent intent = new Intent();
        if (in != null) intent.putExtra("CALL_UNIT_CONVERT_IN", in);
        // An empty intent, with no extra, starts the converter with no input value.
        return Robolectric.buildActivity(UnitConverter.class, intent).setup().get();
    }

    /** the converted value shown in unitList's row whose unit name is given */
    static String row(UnitConverter a, String unit) {
        ListView list = a.findViewById(R.id.unitList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter, so rows outside the screen can be read too.
            android.view.View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(R.id.unit_name_text)).getText().toString().equals(unit)) {
                return ((TextView) v.findViewById(R.id.unit_digit_text)).getText().toString();
            }
        }
        // Fails with the unit name when no row matches, rather than returning a value from the
        // wrong row.
        throw new AssertionError("no row " + unit);
    }

    static void choose(UnitConverter a, int kindBtn, String unit) {
        a.findViewById(kindBtn).performClick();
        Spinner spn = a.findViewById(R.id.funitspn);
        for (int i = 0; i < spn.getCount(); i++) {
            // Spinner selection is delivered by a posted call, so the looper is idled next before
            // the new unit takes effect.
            if (spn.getItemAtPosition(i).equals(unit)) spn.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lengthIsConvertedWithItsFactors() {
        UnitConverter a = open(null);
        choose(a, R.id.lengthbtn, "Mile (mi)");
        ((EditText) a.findViewById(R.id.fdigitEdit)).setText("2");
        // 2 mi is 3218.688 m (1 mi is 1609.344 m) and 10560 ft; values are shown with thousands
        // separators.
        assertEquals("3,218.688", row(a, "Meter (m)"));
        assertEquals("10,560", row(a, "Foot (ft)"));
        assertEquals("3.218688", row(a, "Kilometer (km)"));
        assertEquals("2", row(a, "Mile (mi)"));
    }

    @Test
    public void temperatureIsConvertedByItsFormulas() {
        UnitConverter a = open("-40");
        choose(a, R.id.temperaturebtn, "Celsius (°C)");
        // −40 °C is also −40 °F, and −40 + 273.15 = 233.15 K.
        assertEquals("-40", row(a, "Fahrenheit (°F)"));
        assertEquals("233.15", row(a, "Kelvin (K)"));
        choose(a, R.id.temperaturebtn, "Fahrenheit (°F)");
        ((EditText) a.findViewById(R.id.fdigitEdit)).setText("212");
        assertEquals("100", row(a, "Celsius (°C)"));
    }

    @Test
    public void aChosenRowIsSentBackAsAPlainNumber() {
        // The incoming "1,500" is read with its separator as 1500 g, which is 1.5 kg.
        UnitConverter a = open("1,500");
        choose(a, R.id.weightbtn, "Gram (g)");
        ListView list = a.findViewById(R.id.unitList);
        int kg = 2; // Kilogram (kg)
        // A plain click puts the row's value into rstedit as a number without separators.
        list.performItemClick(list.getAdapter().getView(kg, null, list), kg, kg);
        assertEquals("1.5", ((EditText) a.findViewById(R.id.rstedit)).getText().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, null, kg, kg);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In the long-press dialog, item 1 finishes the screen with RESULT_OK and returns the
        // value.
        shadowOf(dialog).clickOnItem(1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1.5", shadowOf(a).getResultIntent().getStringExtra("CALL_UNIT_CONVERT_OUT"));
    }

    @Test
    public void calculatorsMenuSendsItsInputAndGetsTheConvertedValueBack() {
        Simple_Calculator calc = Robolectric.buildActivity(Simple_Calculator.class).setup().get();
        for (int key : new int[] {R.id.num1btn, R.id.num2btn, R.id.num0btn, R.id.num0btn}) calc.findViewById(key).performClick();
        shadowOf(calc).clickMenuItem(R.id.menuunit);
        ShadowActivity.IntentForResult started = shadowOf(calc).getNextStartedActivityForResult();
        // The calculator sends its input formatted with separators, so 1200 arrives as "1,200".
        assertEquals("1,200", started.intent.getStringExtra("CALL_UNIT_CONVERT_IN"));

        UnitConverter a = Robolectric.buildActivity(UnitConverter.class, started.intent).setup().get();
        choose(a, R.id.lengthbtn, "Meter (m)");
        ListView list = a.findViewById(R.id.unitList);
        int mile = 7; // Mile (mi)
        // 1200 m is 1200 / 1609.344 mi. The row shows ten decimal places, but the returned value
        // below keeps all its digits.
        assertEquals("0.7456454307", row(a, "Mile (mi)"));
        list.getOnItemLongClickListener().onItemLongClick(list, null, mile, mile);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Hands the converter's result back to the calculator as if the framework had returned it.
        shadowOf(calc).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("0.7456454306848008", ((EditText) calc.findViewById(R.id.calcInputEdit)).getText().toString());
    }

    @Test
    public void calculatorButtonTakesItsValueFromTheGeneralCalculator() {
        UnitConverter a = open(null);
        a.findViewById(R.id.calculatorbtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Gen_Calculator.class.getName(), started.intent.getComponent().getClassName());
        Gen_Calculator gen = Robolectric.buildActivity(Gen_Calculator.class, started.intent).setup().get();
        for (int key : new int[] {R.id.num1btn, R.id.num2btn, R.id.num3btn, R.id.num4btn, R.id.mlpbtn, R.id.num2btn, R.id.equalbtn}) {
            gen.findViewById(key).performClick();
        }
        // The back key ends the general calculator and returns its result, 1234 × 2 = 2468.
        gen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(a).receiveResult(started.intent, shadowOf(gen).getResultCode(), shadowOf(gen).getResultIntent());
        assertEquals("2468", ((EditText) a.findViewById(R.id.fdigitEdit)).getText().toString());
        assertEquals("2.468", row(a, "Meter (m)")); // from millimeters, the first unit
    }

    @Test
    public void aNonNumericValueShowsTheErrorAndConvertsNothing() {
        UnitConverter a = open(null);
        ((EditText) a.findViewById(R.id.fdigitEdit)).setText("-");
        // A lone "-" is not a number, so a toast is shown and the rows stay empty.
        assertEquals(a.getString(R.string.unit_convert_input_value_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", row(a, "Meter (m)"));
    }
}
