/*
 * Main menu activity that starts a separate screen for each button (calculators, date calc, unit
 * converter, settings, help) and keeps a static in-memory list of stored values in step with a
 * database. On creation it reloads that list from the rows fetched under key "1". On destruction
 * it writes the list back, or deletes those rows if the list held values at load and is now empty.
 * Because the list is static, it outlives each activity instance and is reachable from the rest of
 * the package.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.ArrayList;

public class TotalCalculator extends Activity {

	/**
	 * Shared memory values: filled in onCreate, then persisted and cleared in onDestroy.
	 */
	static ArrayList<String> aMemoryList = new ArrayList<String>(); 
	/**
	 * Shared result list; this class only clears it, in onDestroy.
	 */
	static ArrayList<String> aResultList = new ArrayList<String>();
	Boolean act_create_flag = true;
	Boolean create_first_flag = true;
	boolean weekend_flag = false;
	/**
	 * Count of memory values loaded at startup. onDestroy uses it to tell a list the user emptied
	 * (3 loaded, 0 left, so rows are deleted) from one that was empty all along (0 and 0, database
	 * untouched).
	 */
	int memsize = 0;
	MemoryDbAdapter MemorydbAdapter;
	private AdViewLinear avl;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        act_create_flag = true;
        
        avl = (AdViewLinear) findViewById(R.id.avl);
		// launch simple calculator view
        Button btnSimple = (Button)findViewById(R.id.simple_calc_btn);
        btnSimple.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, Simple_Calculator.class);
				startActivity(intent);
			}
		});
        
        // launch general calculator view
        Button btnGen = (Button)findViewById(R.id.gen_calc_btn);
        btnGen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, Gen_Calculator.class);
				startActivity(intent);
			}
		});
        
        // launch engineering calculator view
        Button btnEngineer = (Button)findViewById(R.id.engineer_calc_btn);
        btnEngineer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, Engineer_Calculator.class);
				startActivity(intent);
			}
		});
	    
        // launch statistics calculator view
        Button btnStats = (Button)findViewById(R.id.stats_calc_btn);
        btnStats.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, Stats_Calculator.class);
				startActivity(intent);
			}
		});
        
        // launch setting options view
        Button btnPreference = (Button)findViewById(R.id.btnPreference);
        btnPreference.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, Preferences.class);
				startActivity(intent);
			}
		});
        
        // launch date calc view
        Button btndatecalc = (Button)findViewById(R.id.date_calc_btn);
        btndatecalc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, DateCalc.class);
				startActivity(intent);
			}

		});

        // launch unit converter view
        Button btnunitcvt = (Button)findViewById(R.id.unit_cvt_btn);
        btnunitcvt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, UnitConverter.class);
				startActivity(intent);
			}

		});

        // launch help view
        Button btnhelp = (Button)findViewById(R.id.help_btn);
        btnhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TotalCalculator.this, CalcHelp.class);
				startActivity(intent);
			}
		});
        
        try {
        	// Cleared first so a repeated onCreate does not append loaded rows onto values already
        	// held in the static list.
        	aMemoryList.clear();
        	
        	MemorydbAdapter = new MemoryDbAdapter(this);
        	MemorydbAdapter.open();
        	Cursor mCursor = MemorydbAdapter.fetchNote("1");
        	if (mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
    		        // Takes column index 2 from each row; the loop is bounded by the row count and
    		        // also stops early if moveToNext fails.
    		        for (int i = 0; i < mCursor.getCount(); i++) {
    		        	aMemoryList.add(mCursor.getString(2));
    		        	if (!mCursor.moveToNext()) {
    		        		break;
    		        	}
    		        }
                }
            }
        	mCursor.close();
        	// The adapter stays in a field so onDestroy can reopen it; onDestroy assumes this
        	// assignment happened.
        	MemorydbAdapter.close();
        }
        catch (SQLException e) {
        	Log.e("memory data read fail", e.toString());
        }
        memsize = aMemoryList.size();

    }

	@Override
	protected void onDestroy() {
		aResultList.clear();
		
		if (aMemoryList.size() > 0) {
			Log.d("memory save", "memory save");
			try {
				// Reopened here because onCreate closed the adapter after loading.
				MemorydbAdapter.open();
			
				// db update
				MemorydbAdapter.createAllNote(aMemoryList, "1");

				MemorydbAdapter.close();
			}
			catch (SQLException e) {
				Log.e("memory save fail", e.toString());
			}
		}
		else {
			// Reached only when the list is empty; a list that was empty at load as well skips the
			// database entirely.
			if (memsize > 0 && aMemoryList.size() == 0) {
				Log.d("memory delete", "memory delete");
				try {
					MemorydbAdapter.open();
					// db delete
					if (MemorydbAdapter.DataCount("1") > 0) {
						  MemorydbAdapter.deleteNote("1");
					}
					MemorydbAdapter.close();
				}
				catch (SQLException e) {
					Log.e("memory data delete error", e.toString());
				}
			}
		}
		
		// Cleared after saving so stale values do not carry over into the next instance of this
		// activity.
		aMemoryList.clear();
		
		avl.Destroy();

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
