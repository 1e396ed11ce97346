/*
 * Converts one typed number between units of a chosen kind and lists the result in every unit of
 * that kind. Choosing a kind with setKind rebuilds the source-unit spinner. An edit, a spinner
 * change or a kind change calls convert, which fills aValueList with one BigDecimal per unit, or
 * with nulls when the input doesn't parse. showList then turns those values into the display rows
 * in aRowList behind the list's adapter. Both lists share indexes with the kind's UNIT_FACTOR row
 * and with the unit name strings.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class UnitConverter extends Activity {
	// 단위 종류별 문자열 이름 (lenght_1, area_1 ...)
	static final String[] UNIT_KIND = {"lenght", "area", "speed", "time", "pressure", "energy", "temperature", "weight", "bulk", "power", "angle"};
	// 기준 단위로의 환산값 (길이 m, 넓이 m², 속도 m/s, 시간 s, 압력 Pa, 에너지 J, 무게 kg, 부피 L, 일률 W, 각도 °), 온도는 공식
	static final String[][] UNIT_FACTOR = {
		{"0.001", "0.01", "1", "1000", "0.0254", "0.3048", "0.9144", "1609.344", "1852", "0.000001", "0.000000001", "1E-10", "0.1", "100", "0.0000254", "1.8288", "20.1168", "201.168", "5.0292", "9460730472580800", "149597870700", "30856775814913673", "10/33", "60/33", "3600/33", "129600/33"}, // lenght
		{"0.000001", "0.0001", "1", "100", "10000", "1000000", "0.00064516", "0.09290304", "0.83612736", "4046.8564224", "2589988.110336", "400/121", "120000/121", "1200000/121", "1011.7141056", "25.29285264", "404.68564224", "40/121", "0.01"}, // area
		{"1", "1/60", "1/3600", "1000", "1000/60", "1000/3600", "0.01", "0.001", "0.3048", "0.00508", "0.3048/3600", "0.0254", "0.0254/60", "0.9144", "0.01524", "0.000254", "1609.344", "26.8224", "0.44704", "1852/3600", "0.001/60", "0.01/60", "299792458"}, // speed
		{"0.000000001", "0.000001", "0.001", "1", "60", "3600", "86400", "604800", "1209600", "2629746", "31536000", "31622400", "31556952", "315569520", "3155695200", "31556952000", "1E-12", "0.00000001", "86164.0905", "31556925.216", "31557600"}, // time
		{"1", "100", "1000", "1000000", "1000000000", "100000", "100", "0.1", "101325", "98066.5", "9.80665", "9806650", "98.0665", "101325/760", "133.322387415", "1333.22387415", "3386.388640341", "9.80665", "98.0665", "9806.65", "249.08891", "2989.06692", "4.4482216152605/0.00064516", "4.4482216152605/0.09290304", "4448.2216152605/0.00064516", "0.1", "1", "10000", "1000000", "1000", "9806.65", "98066500", "1000", "10000", "100000000", "101325/760000", "4.4482216152605/0.01032256"}, // pressure
		{"1", "1000", "1000000", "1000000000", "0.001", "4.1868", "4186.8", "4.184", "4184", "3600", "3600000", "3600000000", "1.602176634E-19", "1.602176634E-16", "1.602176634E-13", "0.0000001", "1055.05585262", "105505585.262", "1.3558179483314004", "0.1129848290276167", "9.80665", "0.0000980665", "2684519.537696172792", "2647795.5", "1", "1", "1055055852620000000", "4184000000", "4184000000000", "4184000000000000", "41868000000", "4.3597447222071E-18", "2.1798723611035E-18", "0.000001", "0.000000001", "1000000000000", "3600000000000", "0.0421401100938048"}, // energy
		{"C", "F", "K"}, // temperature
		{"0.000001", "0.001", "1", "1000", "0.000000001", "0.0002", "0.00006479891", "0.028349523125", "0.45359237", "6.35029318", "907.18474", "1016.0469088", "0.0311034768", "0.3732417216", "0.0017718451953125", "45.359237", "50.80234544", "0.00375", "0.0375", "0.6", "3.75", "0.00155517384", "14.593902937206364", "100"}, // weight
		{"0.001", "0.01", "0.1", "1", "1000", "0.001", "1000", "0.000001", "0.016387064", "28.316846592", "764.554857984", "3.785411784", "0.946352946", "0.473176473", "0.2365882365", "0.0295735295625", "0.01478676478125", "0.00492892159375", "4.54609", "1.1365225", "0.56826125", "0.0284130625", "158.987294928", "35.23907016688", "8.80976754172", "4.40488377086", "2401/13310", "2401/1331", "24010/1331", "240100/1331", "1233481.83754752"}, // bulk
		{"1", "1000", "745.69987158227022", "735.49875", "1.163"}, // power
		{"1", "180/π", "0.9", "1/60", "1/3600", "360", "90", "60", "0.05625", "30", "0.18/π", "11.25"}, // angle
	};
	/**
	 * Button ids in UNIT_KIND order; the loop in onCreate passes each button's index as its kind.
	 */
	static final int[] KIND_BTN = {R.id.lengthbtn, R.id.areabtn, R.id.speedbtn, R.id.timebtn, R.id.pressurebtn, R.id.energybtn,
			R.id.temperaturebtn, R.id.weightbtn, R.id.bulkbtn, R.id.powerbtn, R.id.anglebtn};
	/**
	 * DECIMAL64 (16 significant digits) is used to parse the input and to round every result.
	 * factor() divides its fractions at the finer DECIMAL128.
	 */
	static final MathContext mc = MathContext.DECIMAL64;
	/**
	 * Written to 36 digits so that "a/π" factors keep full DECIMAL128 precision.
	 */
	static final BigDecimal PI = new BigDecimal("3.14159265358979323846264338327950288");

	int kind = 0;
	/**
	 * Index of the row copied into rstedit, or -1 if none; every convert resets it.
	 */
	int select_pos = -1;
	/**
	 * aValueList holds the exact values, with null meaning no result. aRowList holds the formatted
	 * rows the adapter shows. aRowList is the adapter's own backing list, so it is cleared and
	 * refilled, never replaced.
	 */
	ArrayList<BigDecimal> aValueList = new ArrayList<BigDecimal>();
	ArrayList<HashMap<String, String>> aRowList = new ArrayList<HashMap<String, String>>();
	EditText fdigitEdit;
	EditText rstedit;
	Spinner funitspn;
	ListView unitList;
	SimpleAdapter listAdapter;
	ComUtil comutil;
	private ClipboardManager clipboard;
	private AdViewLinear avl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unitconverter);

		avl = (AdViewLinear) findViewById(R.id.avl);
		comutil = new ComUtil();
		// Shows up to ten fraction digits with grouping, for example 1234.5 displays as 1,234.5.
		comutil.decimalFormat = new DecimalFormat("#,##0.##########");
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		fdigitEdit = (EditText) findViewById(R.id.fdigitEdit);
		rstedit = (EditText) findViewById(R.id.rstedit);
		funitspn = (Spinner) findViewById(R.id.funitspn);
		unitList = (ListView) findViewById(R.id.unitList);

		listAdapter = new SimpleAdapter(this, aRowList, R.layout.unitconvertlist,
				new String[] {"digit", "select", "name"},
				new int[] {R.id.unit_digit_text, R.id.unit_select_text, R.id.unit_name_text});
		unitList.setAdapter(listAdapter);

		for (int i = 0; i < KIND_BTN.length; i++) {
			final int k = i;
			findViewById(KIND_BTN[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setKind(k);
				}
			});
		}

		// 계산기에서 넘어온 값
		String call_value = getIntent().getStringExtra("CALL_UNIT_CONVERT_IN");
		// Incoming text may contain grouping commas, which BigDecimal cannot parse, so they are
		// removed first.
		if (!TextUtils.isEmpty(call_value) && !call_value.equals("NO_INPUT")) {
			fdigitEdit.setText(call_value.replace(",", ""));
		}
		// This runs before the listeners are attached, so the setText above triggers no watcher,
		// and the first conversion happens here.
		setKind(0);

		fdigitEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				// Only this path passes true, so a parse error shows a toast only when the user
				// types, not when the kind or unit changes.
				convert(true);
			}
		});

		funitspn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				convert(false);
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		unitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Rows without a value cannot be selected.
				if (aValueList.get(position) == null) return;
				select_pos = position;
				// The result box takes the formatted text, grouping commas included.
				rstedit.setText(aRowList.get(position).get("digit"));
				showList();
			}
		});
		unitList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				popUnitfunc(position);
				return true;
			}
		});

		findViewById(R.id.copybtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no row selected, rstedit is empty and there is nothing to copy.
				if (rstedit.length() == 0) {
					Toast.makeText(UnitConverter.this, getString(R.string.transfer_value_empty), Toast.LENGTH_SHORT).show();
				} else {
					clipboard.setText(rstedit.getText().toString());
				}
			}
		});

		findViewById(R.id.calculatorbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UnitConverter.this, Gen_Calculator.class);
				// "NO_INPUT" marks an empty field for the calculator, matching the check applied
				// to the incoming value above.
				intent.putExtra("CALL_CALC_IN", fdigitEdit.length() == 0 ? "NO_INPUT" : fdigitEdit.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
	}

	// 단위 종류 선택: 단위 목록을 바꾸고 다시 변환
	public void setKind(int k) {
		kind = k;
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < UNIT_FACTOR[k].length; i++) {
			names.add(unitName(i));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		funitspn.setAdapter(adapter);
		// Each new kind starts from its first unit. convert is then called directly so the list is
		// refreshed.
		funitspn.setSelection(0, false);
		convert(false);
	}

	public String unitName(int i) {
		// Finds the name by resource name; for example, kind 0 with index 2 looks up lenght_3.
		return getString(getResources().getIdentifier(UNIT_KIND[kind] + "_" + (i + 1), "string", getPackageName()));
	}

	// 입력값을 선택 단위에서 모든 단위로 변환
	public void convert(boolean errorMsg) {
		BigDecimal value = null;
		try {
			// Empty or non-numeric text throws NumberFormatException, which leaves value null, so
			// every row becomes blank.
			value = new BigDecimal(fdigitEdit.getText().toString().replace(",", ""), mc);
		} catch (NumberFormatException e) {
			if (errorMsg) {
				Toast.makeText(this, getString(R.string.unit_convert_input_value_error), Toast.LENGTH_SHORT).show();
			}
		}
		// getSelectedItemPosition returns -1 when nothing is selected, so it is clamped to 0 and
		// the first unit is used.
		int from = Math.max(funitspn.getSelectedItemPosition(), 0);
		aValueList.clear();
		for (int i = 0; i < UNIT_FACTOR[kind].length; i++) {
			aValueList.add(value == null ? null : convertValue(value, UNIT_FACTOR[kind][from], UNIT_FACTOR[kind][i]));
		}
		// A new conversion makes any earlier selection stale, so the result box is cleared as
		// well.
		select_pos = -1;
		rstedit.setText("");
		showList();
	}

	public void showList() {
		aRowList.clear();
		for (int i = 0; i < aValueList.size(); i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("digit", aValueList.get(i) == null ? "" : format(aValueList.get(i)));
			row.put("select", i == select_pos ? "◀" : "");
			row.put("name", unitName(i));
			aRowList.add(row);
		}
		listAdapter.notifyDataSetChanged();
	}

	static BigDecimal convertValue(BigDecimal value, String from, String to) {
		// Temperatures pass through kelvin. For example, 212 F gives (212−32)×5/9 = 100, plus
		// 273.15 = 373.15 K; converting back to C subtracts 273.15 and gives 100.
		if (from.equals("C") || from.equals("F") || from.equals("K")) { // 온도: 켈빈을 거쳐 변환
			BigDecimal k273 = new BigDecimal("273.15");
			BigDecimal nine = new BigDecimal(9), five = new BigDecimal(5);
			BigDecimal kelvin = from.equals("C") ? value.add(k273)
					: from.equals("F") ? value.subtract(new BigDecimal(32)).multiply(five).divide(nine, mc).add(k273) : value;
			BigDecimal rst = to.equals("C") ? kelvin.subtract(k273)
					: to.equals("F") ? kelvin.subtract(k273).multiply(nine).divide(five, mc).add(new BigDecimal(32)) : kelvin;
			return rst.round(mc);
		}
		// For example, 10 with factor "0.3048" converted to factor "1" gives 10×0.3048/1 = 3.048.
		// The MathContext is required because quotients such as 1/3 don't terminate, and
		// BigDecimal.divide without a context throws on them.
		return value.multiply(factor(from)).divide(factor(to), mc);
	}

	static BigDecimal factor(String f) { // "a", "a/b" 또는 "a/π"
		// Only the first '/' splits the string. "180/π" becomes 180 divided by PI at DECIMAL128,
		// about 57.29577951308232. "0.3048/3600" gives a repeating decimal that is cut to 34
		// digits.
		int pos = f.indexOf('/');
		if (pos < 0) return new BigDecimal(f);
		String d = f.substring(pos + 1);
		return new BigDecimal(f.substring(0, pos)).divide(d.equals("π") ? PI : new BigDecimal(d), MathContext.DECIMAL128);
	}

	public String format(BigDecimal v) {
		BigDecimal a = v.abs();
		// Nonzero magnitudes of 1E15 or more, or below 1E-9, use decimalFormat_quot; 0.00000000012
		// is one such case. Zero and all other values use the grouped format set in onCreate.
		if (a.signum() != 0 && (a.compareTo(new BigDecimal("1E+15")) >= 0 || a.compareTo(new BigDecimal("1E-9")) < 0)) {
			return comutil.decimalFormat_quot.format(v);
		}
		return comutil.decimalFormat.format(v);
	}

	private void popUnitfunc(final int pos) {
		// A blank row has no value to copy or send.
		if (aValueList.get(pos) == null) {
			Toast.makeText(this, getString(R.string.unit_convert_input_value_error), Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this)
			.setTitle(unitName(pos))
			.setItems(R.array.unit_longclick_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) { // 복사
						// Copy takes the grouped display text. Sending returns a plain digit
						// string with no exponent and no trailing zeros, so 1.2300E+3 becomes
						// "1230".
						clipboard.setText(aRowList.get(pos).get("digit"));
					} else { // 계산기로 전송
						Intent intent = new Intent();
						intent.putExtra("CALL_UNIT_CONVERT_OUT", aValueList.get(pos).stripTrailingZeros().toPlainString());
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the calculator started by calculatorbtn. Setting the text fires the
		// watcher, which reconverts the value.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String tStr = data.getStringExtra("CALL_CALC_OUT");
			if (!TextUtils.isEmpty(tStr)) {
				fdigitEdit.setText(tStr.replace(",", ""));
			}
		}
	}

	@Override
	public void onDestroy() {
		avl.Destroy();
		super.onDestroy();
	}
}
