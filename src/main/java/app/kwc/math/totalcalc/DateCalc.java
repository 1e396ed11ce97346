/*
 * Lets the user pick three dates, then works out the span between the first two or shifts the
 * third by a chosen number of years, months and days. Each date button opens one shared
 * DatePickerDialog. The button first loads its slot in arDate into mYear/mMonth/mDay and records
 * the target slot in index and commbtn. onDateSet then builds a new MyDate for that slot. The
 * year/month/day counts for add/subtract live in ymdcnt. One text field edits them, one unit at a
 * time, and the unit spinner chooses which entry it writes to. The two result buttons read arDate
 * and ymdcnt and write formatted text into the result fields.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class DateCalc extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datecalc);
		
		avl = (AdViewLinear) findViewById(R.id.avl);

		sdatebtn = (Button)findViewById(R.id.sdatebtn);
		edatebtn = (Button)findViewById(R.id.edatebtn);
		bdatebtn = (Button)findViewById(R.id.bdatebtn);
		rstbtn1 = (Button)findViewById(R.id.rstbtn1);
		rstbtn2 = (Button)findViewById(R.id.rstbtn2);
		plusbtn = (Button)findViewById(R.id.plusbtn);
        minusbtn = (Button)findViewById(R.id.minusbtn);
        
        rstedit1_1 = (EditText)findViewById(R.id.rstedit1_1);
        rstedit1_2 = (EditText)findViewById(R.id.rstedit1_2);
        rstedit2 = (EditText)findViewById(R.id.rstedit2);
        ymdcntedit = (EditText)findViewById(R.id.ymdcntedit);
        
        ymdinfotxt = (TextView)findViewById(R.id.ymdinfotxt);        
        ymdtxt = (TextView)findViewById(R.id.ymdtxt);
        
        ymdspn = (Spinner)findViewById(R.id.ymdspn);
    	pmspn = (Spinner)findViewById(R.id.pmspn);
    	
    	// Positions 0, 1 and 2 of the unit spinner mean year, month and day and index ymdcnt
    	// directly, so this starts on the day count.
    	ymdspn.setSelection(2);
    	ymdcntedit.setText("");
    	ymdcntedit.selectAll();    	
    	// Four characters keep a typed count within 0–9999, the same ceiling the plus button
    	// enforces.
    	ymdcntedit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
    	
    	sdatebtn.setOnClickListener(mClickListener);
    	edatebtn.setOnClickListener(mClickListener);
    	bdatebtn.setOnClickListener(mClickListener);
    	rstbtn1.setOnClickListener(mClickListener2);
    	rstbtn2.setOnClickListener(mClickListener2);
    	plusbtn.setOnClickListener(mClickListener2);
    	minusbtn.setOnClickListener(mClickListener2);
    	
    	   ymdspn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
           	
           	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
           		if (position == 0) {
           			ymdtxt.setText(getString(R.string.date_year));
          		}else if (position == 1) {
          			ymdtxt.setText(getString(R.string.date_month));
           		}else if (position == 2) {
           			ymdtxt.setText(getString(R.string.date_day));
           		}
           		
           		// Setting the text fires the TextWatcher below, which writes the same value back
           		// into ymdcnt, so switching units never changes a stored count.
           		ymdcntedit.setText(String.valueOf(ymdcnt[position]));
				ymdcntedit.selectAll();
         	}

           	public void onNothingSelected(AdapterView<?> parent) {

           	}
           });
    	   
    	ymdcntedit.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
		
					Log.d("EditText", "new text = " + s);
	            	
	            	int cnt = 0;
					// An empty field counts as zero, so clearing it resets the current unit's
					// count instead of keeping the old one.
					if (ymdcntedit.getText().toString().equals("")) {
	            		cnt = 0;
	        		}
	            	else {
	            		cnt = Integer.valueOf(ymdcntedit.getText().toString());
		        	}
					
					// Only the entry for the unit now selected changes; e.g. with "month"
					// selected, typing 3 sets ymdcnt[1] = 3 and leaves the year and day counts
					// alone.
					ymdcnt[ymdspn.getSelectedItemPosition()] = cnt;
					
					// Selecting the lone zero lets the next digit typed replace it.
					if (cnt == 0) {
						ymdcntedit.selectAll();
					}					
					
					updateYmdcntInfo();
				}
    	});
    	
        // Slots are fixed: 0 is the span start, 1 the span end, 2 the base date for add/subtract;
        // all start as today.
        arDate = new ArrayList<MyDate>(); 

        // 현재의 날짜를 설정
        Calendar c = Calendar.getInstance();        
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the 0–6 index setWeekofDay
        // expects.
        mWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        myDate = new MyDate(mYear, mMonth, mDay, mWeekDay);
        arDate.add(myDate);
        myDate = new MyDate(mYear, mMonth, mDay, mWeekDay);  
        arDate.add(myDate);
        myDate = new MyDate(mYear, mMonth, mDay, mWeekDay);
        arDate.add(myDate);
        
    	sdatebtn.setText(arDate.get(0).cDate);
    	edatebtn.setText(arDate.get(1).cDate);
    	bdatebtn.setText(arDate.get(2).cDate);
    }

    static final int DATE_DIALOG_ID = 1;
    
    
	/**
	 * Holds one chosen date with its weekday. The month is zero-based as in Calendar, and the
	 * display string is built once in the constructor.
	 */
	class MyDate {
		
        String cDate;
        String cCalcDate;
		int cYear;
		int cMonth;
		int cDay;
		int cWeekDay;
		
       	MyDate(int aYear, int aMonth, int aDay, int aWeekDay) {
       		cYear 	 = aYear;
       		cMonth 	 = aMonth;
       		cDay 	 = aDay;
       		cWeekDay = aWeekDay;
       		// The +1 turns the zero-based month into a calendar month; e.g. (2024, 0, 5, 5) gives
       		// "2024.1.5 " followed by the Friday string.
       		cDate 	 = cYear + "." + (cMonth + 1) + "." + cDay + " " + setWeekofDay(cWeekDay);
       		cCalcDate= cYear + "." + (cMonth + 1) + "." + cDay;
          }
    }
 
    /**
     * Runs only the first time this id is shown, and returns null for any other id.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog sdateDlg = null;
        switch (id) {
        case DATE_DIALOG_ID:
            	sdateDlg = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay); 
            	break;

        }
        return sdateDlg;
    }
    
    /**
     * The dialog object is reused, so before each showing this moves it to the date the tapped
     * button loaded into mYear/mMonth/mDay; otherwise it would reopen on the last picked date.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case DATE_DIALOG_ID:
        	((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
            break;
        }
    }
    
    /**
     * Order matters: index and commbtn must be set before the dialog opens, because onDateSet
     * writes into whatever slot and button they name at that time.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.sdatebtn) {
				index = 0;					
			}else if (v.getId() == R.id.edatebtn) {
				index = 1;	
			}else if (v.getId() == R.id.bdatebtn) {
				index = 2;
			}
			
		    mYear = arDate.get(index).cYear;
		    mMonth= arDate.get(index).cMonth;
		    mDay  = arDate.get(index).cDay;
		    mWeekDay  = arDate.get(index).cWeekDay;
		    
			commbtn = (Button)findViewById(v.getId());
			showDialog(DATE_DIALOG_ID);
		}
	};
	
	/**
	 * Handles the two calculate buttons and the plus/minus buttons for the unit count.
	 */
	View.OnClickListener mClickListener2 = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.rstbtn1) {
				dateCalcProc();
			}
			else if (v.getId() == R.id.rstbtn2) {
				dateAddSubCalcProc();
			}
			else if (v.getId() == R.id.plusbtn) {
				int cnt = 0;
				if (ymdcntedit.getText().toString().equals("")) {
            		cnt = 0;
        		}
            	else {
            		cnt = Integer.valueOf(ymdcntedit.getText().toString());
            	}	
            	
				// Plus and minus only rewrite the text; the TextWatcher then stores the value in
				// ymdcnt and refreshes the summary, and the limits keep it within 0–9999.
				if (cnt < 9999) ymdcntedit.setText(String.valueOf(cnt+1));
			}
			else if (v.getId() == R.id.minusbtn) {
				int cnt = 0;
				if (ymdcntedit.getText().toString().equals("")) {
            		cnt = 0;
        		}
            	else {
            		cnt = Integer.valueOf(ymdcntedit.getText().toString());
            	}	
            	
				if (0 < cnt) ymdcntedit.setText(String.valueOf(cnt-1));
			}
		}
	};	
	
	private void updateYmdcntInfo(){
		ymdinfotxt.setText(getString(R.string.date_year)+" : "+ymdcnt[0]+",  "+
						   getString(R.string.date_month)+" : "+ymdcnt[1]+",  "+
						   getString(R.string.date_day)+" : "+ymdcnt[2]);
	}
	
	/**
	 * Needs mWeekDay to have been recomputed by onDateSet just before. It replaces the slot's
	 * MyDate instead of changing it.
	 */
	private void updateDisplay(int year, int monthOfYear, int dayOfMonth){
		myDate = new MyDate(year, monthOfYear, dayOfMonth, mWeekDay);
		arDate.set(index, myDate);
		commbtn.setText(arDate.get(index).cDate);		
	}    
    
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	
    		Calendar date = Calendar.getInstance();
    		// The picker gives no weekday, so it is derived here from a Calendar set to the picked
    		// date.
    		date.set(year, monthOfYear, dayOfMonth);
    		
        	mWeekDay = date.get(Calendar.DAY_OF_WEEK) -1;
        	
        	updateDisplay(year, monthOfYear, dayOfMonth);
        }
    };

	/**
	 * Shifts the base date in slot 2 by the three stored counts and shows the result in the
	 * locale's date order.
	 */
	private void dateAddSubCalcProc() {
		Calendar bDay = Calendar.getInstance();
		bDay.set(arDate.get(2).cYear, arDate.get(2).cMonth, arDate.get(2).cDay);
		
		// Spinner position 0 adds; any other position subtracts by negating every count.
		if (pmspn.getSelectedItemPosition() == 0) {
			// Year, then month, then day: a month add pins the day to the month's length, so
			// 2023.1.31 plus 1 month and 1 day goes to 2023.2.28 and then 2023.3.1.
			bDay.add(Calendar.YEAR, ymdcnt[0]);
			bDay.add(Calendar.MONTH, ymdcnt[1]);
			bDay.add(Calendar.DATE, ymdcnt[2]);
		}
		else {
			bDay.add(Calendar.YEAR, ymdcnt[0]*-1);
			bDay.add(Calendar.MONTH, ymdcnt[1]*-1);
			bDay.add(Calendar.DATE, ymdcnt[2]*-1);
		}

		// Overwrites the shared picker fields; the date-button listener reloads them before the
		// next dialog.
		mYear = bDay.get(Calendar.YEAR);
		mMonth= bDay.get(Calendar.MONTH);
		mDay  = bDay.get(Calendar.DAY_OF_MONTH);
		mWeekDay = bDay.get(Calendar.DAY_OF_WEEK)-1;
		
		if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
			// 한국어
			String bDate = mYear + getString(R.string.date_year)+" " +
						 (mMonth + 1) + getString(R.string.date_month)+" " + 
						 mDay + getString(R.string.date_day)+" " + setWeekofDay(mWeekDay);
			rstedit2.setText(bDate);
		}
		else {
			// 영어
			rstedit2.setText(
					(mMonth + 1) + "/" +	mDay + "/" + mYear + " " + setWeekofDay(mWeekDay));
		}				
	}

	/**
	 * Works out the span between slots 0 and 1. It counts whole years, then whole months from the
	 * year anniversary, then weeks and days, and also gives the plain day total.
	 */
	private void dateCalcProc(){
		 Calendar sDay = Calendar.getInstance();
		 Calendar eDay = Calendar.getInstance();
		
		 sDay.set(arDate.get(0).cYear, arDate.get(0).cMonth, arDate.get(0).cDay);
		 eDay.set(arDate.get(1).cYear, arDate.get(1).cMonth, arDate.get(1).cDay);
		
		 // Calendar.compareTo returns 1 when the start is later; swapping makes the result the
		 // same whichever order the dates were picked in.
		 if (sDay.compareTo(eDay) == 1){
			 sDay.set(arDate.get(1).cYear, arDate.get(1).cMonth, arDate.get(1).cDay);
			 eDay.set(arDate.get(0).cYear, arDate.get(0).cMonth, arDate.get(0).cDay);
		 }

		 // Both calendars keep the time of day from getInstance, so the millisecond gap can be off
		 // a whole day count by the moment between calls or a daylight-saving hour; rounding
		 // absorbs that.
		 long diffDay = Math.round((eDay.getTimeInMillis() - sDay.getTimeInMillis()) / (24*60*60*1000.0));	
		 long diffDay2= diffDay;
		 // Because months hold at most 31 days, month*32+day orders dates within a year, so one
		 // year is taken off when the end's month/day comes before the start's; e.g. 2020.3.15 to
		 // 2023.1.10 gives keys 79 and 10, so 3 - 1 = 2 years.
		 int diffYear = eDay.get(Calendar.YEAR) - sDay.get(Calendar.YEAR) - (eDay.get(Calendar.MONTH)*32 + eDay.get(Calendar.DAY_OF_MONTH) < sDay.get(Calendar.MONTH)*32 + sDay.get(Calendar.DAY_OF_MONTH) ? 1 : 0);
		 int diffMonth= 0;
		 
		 if (diffYear > 0){
			 // Moving the start to the last anniversary (2022.3.15 in the example) makes the
			 // remaining counts run from there.
			 sDay.add(Calendar.YEAR, diffYear);
			 diffDay2 = Math.round((eDay.getTimeInMillis() - sDay.getTimeInMillis())/(24*60*60*1000.0));
		 }       
     
		 // After the year step the end can still fall in the next calendar year. If so, 12 is
		 // added, and one month less is counted when the end's day-of-month is earlier; in the
		 // example, 0 + 12 - (2 + 1) = 9 months.
		 if (eDay.get(Calendar.YEAR) > sDay.get(Calendar.YEAR)) {
			 if (eDay.get(Calendar.DAY_OF_MONTH) < sDay.get(Calendar.DAY_OF_MONTH)) {
				 diffMonth = eDay.get(Calendar.MONTH) + 12 - (sDay.get(Calendar.MONTH) + 1);
			 }
			 else {
				 diffMonth = eDay.get(Calendar.MONTH) + 12 - sDay.get(Calendar.MONTH);
			 }
		 }
		 else {			 
			 if (eDay.get(Calendar.DAY_OF_MONTH) < sDay.get(Calendar.DAY_OF_MONTH)) {
				 diffMonth = eDay.get(Calendar.MONTH) - (sDay.get(Calendar.MONTH) + 1);
			 }
			 else {
				 diffMonth = eDay.get(Calendar.MONTH) - sDay.get(Calendar.MONTH);
			 }
		 }     

		 if (diffMonth > 0){
		     // In the example the start becomes 2022.12.15, leaving 26 days to 2023.1.10.
		     sDay.add(Calendar.MONTH, diffMonth);
		     diffDay2 = Math.round((eDay.getTimeInMillis() - sDay.getTimeInMillis())/(24*60*60*1000.0));
		 }
		
		 // 26 days split into 3 weeks and 26 % 7 = 5 days.
		 int diffWeek = (int) (diffDay2 / 7);
    	
		 if (diffWeek > 0){
			 diffDay2 = diffDay2 % 7;
		 }
    	
		 // Zero parts are left out, so equal dates give an empty breakdown while the total still
		 // reads 0 days.
		 String ymwd_str = "";    	

		 if (diffYear > 0){
			 ymwd_str +=  String.valueOf(diffYear) + getString(R.string.date_year) + " ";
		 }
    	
		 if (diffMonth > 0){
			 ymwd_str +=  String.valueOf(diffMonth) + getString(R.string.date_month) + " ";
		 }
    	
		 if (diffWeek > 0){
			 ymwd_str +=  String.valueOf(diffWeek) + getString(R.string.date_week) + " ";
		 }
    	
		 if (diffDay2 > 0){
			 ymwd_str +=  String.valueOf(diffDay2) + getString(R.string.date_day) + " ";
		 }
    	
		 rstedit1_1.setText(ymwd_str);
		 rstedit1_2.setText(String.valueOf(diffDay) + getString(R.string.date_day));		 
	}
	
    /**
     * Maps 0–6 to Sunday–Saturday; any other value returns null.
     */
    private String setWeekofDay(int wd){
    	String wstr = null;
    	
    	switch(wd){
    		case 0:
    			wstr = getString(R.string.date_sunday);
    			break;
    		case 1:
    			wstr = getString(R.string.date_monday);
    			break;
    		case 2:
    			wstr = getString(R.string.date_tuesday);
    			break;
    		case 3:
    			wstr = getString(R.string.date_wednesday);
    			break;
    		case 4:
    			wstr = getString(R.string.date_thursday);
    			break;
    		case 5:
    			wstr =getString(R.string.date_friday);
    			break;	
    		case 6:
    			wstr =getString(R.string.date_saturday);
    			break;
    	}
    	return wstr;
    }
    
    @Override
    public void onDestroy(){
    	avl.Destroy();
    	super.onDestroy(); 
    }
    
    /**
     * Shared date fields: the date the picker opens on, loaded from a slot before each dialog and
     * overwritten by the add/subtract result.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mWeekDay;
    
	/**
	 * Counts per unit: [0] years, [1] months, [2] days.
	 */
	private int[] ymdcnt = new int[3];    
	private int index = 0;
	ArrayList<MyDate> arDate;
	MyDate myDate;
    
	private AdViewLinear avl;
	
    private static Button sdatebtn;
	private static Button edatebtn;
	private static Button bdatebtn;
	private static Button rstbtn1;
	private static Button rstbtn2;
	private static Button plusbtn;
	private static Button minusbtn;
	
	/**
	 * The button that opened the picker, relabelled once a date is chosen.
	 */
	private static Button commbtn;
	
	private static TextView ymdinfotxt;
	private static TextView ymdtxt;
	
	private static EditText rstedit1_1;
	private static EditText rstedit1_2;
    private static EditText rstedit2;
    private static EditText ymdcntedit;
    
    private static Spinner ymdspn;    
    private static Spinner pmspn;
}
