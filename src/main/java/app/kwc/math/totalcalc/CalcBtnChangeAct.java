/*
 * Lets the user choose which function a configurable calculator button performs. A list shows each
 * function's description next to a sample button, and tapping either the row or its button records
 * the choice. The caller passes a preference key in the ACT_IN extra. setBtnChange saves the
 * chosen tag under that key in BtnChgPref, returns it as the ACT_OUT string result and closes the
 * screen. The three static arrays are parallel and indexed by list position.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class CalcBtnChangeAct extends Activity {
	// Gen_Calculator 이 어느 버튼에서나 처리하는 태그(1..11, 14..19)의 기능 설명과 버튼 표시
	static final int[] BTN_TAG = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 15, 16, 17, 18, 19};
	/**
	 * This array must keep the same length and order as BTN_TAG and BTN_TEXT, because getCount
	 * takes its count from this array and each row indexes all three with the same position.
	 */
	static final int[] BTN_CMT = {R.string.btn_chg_sbracket, R.string.btn_chg_ebracket, R.string.btn_chg_mod, R.string.btn_chg_x_square,
			R.string.btn_chg_x_three_square, R.string.btn_chg_xy_square, R.string.btn_chg_yrootx, R.string.btn_chg_3rootx,
			R.string.btn_chg_tenx_square, R.string.btn_chg_square_root, R.string.btn_chg_reciprocal,
			R.string.btn_chg_mplus, R.string.btn_chg_mminus, R.string.btn_chg_mclear,
			R.string.btn_chg_mresult, R.string.btn_chg_msave, R.string.btn_chg_mm};
	static final String[] BTN_TEXT = {"(", ")", "Mod", "x²", "x³", "xʸ", "ʸ√x", "³√x", "10ˣ", "√", "1/x",
			"M+", "M-", "MC", "MR", "MS", "MM"};

	/**
	 * The caller supplies this preference key, and the chosen tag is stored under it.
	 */
	String act_in;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcbtnchange);

		act_in = getIntent().getStringExtra("ACT_IN");

		ListView list = (ListView) findViewById(R.id.btnList);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return BTN_CMT.length;
			}
			public Object getItem(int position) {
				return BTN_TEXT[position];
			}
			public long getItemId(int position) {
				return position;
			}
			// Rows are recycled, so the click listener is set again on every bind. That way it
			// uses the row's current position and not the position the row was first inflated for.
			public View getView(final int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v == null) {
					v = LayoutInflater.from(CalcBtnChangeAct.this).inflate(R.layout.calcbtnlist, parent, false);
				}
				((TextView) v.findViewById(R.id.calcbtn_cmt)).setText(BTN_CMT[position]);
				Button btn = (Button) v.findViewById(R.id.calcbtn_btn);
				btn.setText(BTN_TEXT[position]);
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View b) {
						setBtnChange(BTN_TAG[position]);
					}
				});
				return v;
			}
		});
		// Tapping the row itself does the same as tapping its button, so either one selects the
		// function.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				setBtnChange(BTN_TAG[position]);
			}
		});

		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 선택한 기능을 저장하고 계산기로 돌려줌
	public void setBtnChange(int tag) {
		// commit is synchronous, so the new tag is saved before the result is delivered and the
		// screen finishes.
		SharedPreferences.Editor edit = getSharedPreferences("BtnChgPref", MODE_PRIVATE).edit();
		edit.putInt(act_in, tag);
		edit.commit();

		Intent intent = new Intent();
		// The tag goes back as a string; for example, tag 14 (M+) is sent as "14".
		intent.putExtra("ACT_OUT", String.valueOf(tag));
		setResult(RESULT_OK, intent);
		finish();
	}
}
