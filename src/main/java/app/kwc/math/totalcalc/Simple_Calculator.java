/*
 * Drives a two-line calculator screen: the upper field holds the running expression, and the lower
 * field holds the number being typed or the latest result. Every key goes through mClickListener
 * or mOnLongClickListener into setEditText. setEditText uses equal_btn_flag, input_cls_flag,
 * persent_flag and the last expression character to decide whether to append, replace an operator,
 * evaluate through calcProc or start over. Finished expressions are queued as "expression=result"
 * in TotalCalculator.aResultList, written to the notes database through dbAdapter, and browsed
 * back with rCursor. A sliding panel holds the undo, history, answer-mode and cursor-edit keys,
 * and mHandler closes it after a count of idle seconds.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Simple_Calculator extends Activity  {

    private AdViewLinear avl;
    private ImageButton slidebtn;
    private TextView etcinfo_txt, meminfo_txt, hstinfo_txt;
    private ComUtil comutil;
    private CalcFuncBig calcfuncbig;
    private MathContext mc;
    /**
     * Set after '=' and after loading a history result alone. The next digit then clears the
     * expression, and a repeated '=' replays CurrCalcStr and LastCalcDigitStr.
     */
    boolean equal_btn_flag = false;
    /**
     * Set when the lower field shows a computed or recalled value rather than typed digits. The
     * next digit empties the field first, and the next operator replaces a trailing operator
     * instead of appending.
     */
    boolean input_cls_flag = false;
    int temp = 0;

    private EditText calcEdit, calcInputEdit;
    private Button onebtn, calcbtn, persentbtn, ceditbtn,
                           cleftbtn, crightbtn, cdelbtn, ansbtn;
    private LinearLayout calc_layout;
    private Editable calcStr, calcInputStr;
    private ClipboardManager clipboard;

    /**
     * Label of the last operator key pressed, replayed by a repeated '='.
     */
    private String CurrCalcStr = "";
    /**
     * Operand replayed by a repeated '='. It comes from the lower field when '=' follows an
     * operator, or from the value appended by the percent key.
     */
    private String LastCalcDigitStr = "";
    /**
     * Copy of the expression field returned by comutil.setBlank; calcProc evaluates this copy with
     * its commas removed.
     */
    private String calcImsiBuf = "";
    int digitStPos = 0, currentPos = 0, ccnt=0;
    /**
     * Unformatted last result from calcfuncbig. The percent key multiplies by it, so it starts at
     * "0" and the clear key sets it back to "0".
     */
    private String calc_Result = "";
    private DisplayMetrics metrics;
    /**
     * True right after the percent key appended a value; the next digit then restores the
     * expression saved before that append.
     */
    boolean persent_flag = false;
    /**
     * Stack of earlier expression strings, pushed before the operator, percent, '=' and
     * digit-after-'=' keys change the expression, and popped by undo.
     */
    ArrayList<String> aUndoList = new ArrayList<String>();
    /**
     * onWindowFocusChanged calls DensityDpiChk only while this is true; onCreate, the options menu
     * and every long click set it false.
     */
    boolean SET_SIZE_ROWING = true;
    private NotesDbAdapter dbAdapter;
	/**
	 * Cursor over all stored history rows. It is reopened after each database write so it sees new
	 * rows, and it is closed in onDestroy.
	 */
	Cursor rCursor = null;
	
    private float DEFAULT_TEXT_SIZE_OUTPUT ;	//계산결과 출력 폰트 
    private float DEFAULT_TEXT_SIZE_INPUT;		//숫자 입력 폰트
    /**
     * Assigned only 1 in this file, so the portrait limits apply: 17 input characters and 5 button
     * rows.
     */
    private int curr_port_land; 				//세로(1), 가로(2) 구분
    private char LastOutputChar;				//마지막 문자 한자리 저장
	double calcResult;							//계산결과 
    private String bf_edit_str;
    private String perstr;
    private TableLayout tl;
	int tl_height;
	Vibrator vibe;
	/**
	 * Ticks counted by mHandler since the panel was last used; compared with
	 * comutil.list_slide_button_auto_close.
	 */
	private int slide_time_cnt = 0;
	Boolean act_create_flag = true;
	/**
	 * HistoryDataFlag marks that the screen shows a loaded history entry, so the clear key and
	 * onDestroy don't store it again. HistoryLastFlag marks that rCursor sits on the last row and
	 * that row has not been shown yet.
	 */
	Boolean HistoryDataFlag, HistoryLastFlag;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_calculator);
        act_create_flag = true;

        // Look up the AdView
        avl = (AdViewLinear) this.findViewById(R.id.avl);
           
        comutil = new ComUtil();
        HorizontalScrollView HScroll = (HorizontalScrollView)findViewById(R.id.HScroll);
        //no scroll bar
        HScroll.setHorizontalScrollBarEnabled(false);
        
        // Help text for the percent key, chosen by the device's language. It is shown when percent
        // is pressed without a usable operand.
        if (getResources().getConfiguration().locale.getLanguage().equals("ko"))
			perstr = "※퍼센트 사용방법(Click)\n"
					+ "☞10,000의 10% 계산하여 더하는 경우:\n"
					+ "1)10,000입력→(+)선택→10입력→(%)선택\n"
					+ "  º연산식  : 10,000 + 1,000\n"
					+ "  º결과식  : 1,000\n"
					+ "2)(=)선택\n"
					+ "  º연산식  : 10,000 + 1,000\n"
					+ "  º결과식  : 11,000\n\n"
					+ "※퍼센트 사용방법(Long Click)\n"
					+ "☞10,000의 10% 계산하는 경우:\n" 
					+ "10,000입력→(%)Long Click → 10입력\n"
					+ "  º연산식  : 10,000 % 10\n"
					+ "  º결과식  : 1,000";
        else
			perstr = "※How to Use Percent(Click)\n"
					+ "☞By calculating 10% of 10,000, plus if:\n\n"
					+ "1)(10,000)Input→(+)Selection→  (10)Input→(%)Selection\n"
					+ "  ºExpression : 10,000 + 1,000\n"
					+ "  ºResult : 1,000\n\n"
					+ "2)(=)Selection\n"
					+ "  ºExpression : 10,000 + 1,000\n"
					+ "  ºResult : 11,000\n\n"
					+ "※※How to Use Percent(Long Click)\n"
					+ "☞When calculating 10% of 10,000:\n"
					+ "10,000Input→(%)Long Click → 10Input\n"
					+ "  ºExpression  : 10,000 % 10\n"
					+ "  ºResult  : 1,000";
        
        metrics = new DisplayMetrics();
		
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Grouping format with up to sixteen fraction digits, used for percentage values; for
        // example 1000 prints as "1,000" and 0.125 stays "0.125".
        comutil.decimalFormat = new DecimalFormat("#,##0.################");
        curr_port_land = 1;
       
        // DECIMAL64 (16-digit precision) is passed to comutil.setQuot each time a result is
        // formatted.
        mc = MathContext.DECIMAL64;
        SET_SIZE_ROWING = false;
        DEFAULT_TEXT_SIZE_OUTPUT = 26;
        DEFAULT_TEXT_SIZE_INPUT = 30;
        
        calcfuncbig = new CalcFuncBig();     
       
        calcEdit = (EditText) findViewById(R.id.calcEdit);
        calcInputEdit = (EditText) findViewById(R.id.calcInputEdit);
        onebtn = (Button) findViewById(R.id.num1btn);
        
        slidebtn = (ImageButton) findViewById(R.id.slidebtn);
        etcinfo_txt = (TextView) findViewById(R.id.etcinfo_txt);
        meminfo_txt = (TextView) findViewById(R.id.meminfo_txt);
        hstinfo_txt = (TextView) findViewById(R.id.hstinfo_txt);
        
        ansbtn = (Button) findViewById(R.id.ansbtn);
        ceditbtn = (Button) findViewById(R.id.ceditbtn);
        cleftbtn = (Button) findViewById(R.id.cleftbtn);
        crightbtn = (Button) findViewById(R.id.crightbtn);
        cdelbtn = (Button) findViewById(R.id.cdelbtn);
        
        persentbtn = (Button) findViewById(R.id.persentbtn);
        // Tags act as mode switches and are compared with == against the same literals: "10" is
        // the default state, "20" the toggled state, and "99" a long-pressed percent key. The
        // reference comparison holds because Java interns string literals, so every setTag must
        // use a literal.
        persentbtn.setTag("10");
        ansbtn.setTag("10");
		ceditbtn.setTag("10");	
		bf_edit_str = "";
		// TYPE_NULL keeps the soft keyboard from opening on the expression field, so text enters
		// only through the keys.
		calcEdit.setInputType(InputType.TYPE_NULL);
		// Starts outside edit mode. bf_edit_str is still empty, so setEditMode skips its
		// recalculation block here.
		setEditMode(0, "10");
		
        tl = (TableLayout) findViewById(R.id.simple_table);
               
        calc_Result = "0";      
       
        clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
       
        // All keys share one listener, which dispatches on the view id.
        findViewById(R.id.num1btn).setOnClickListener(mClickListener);
        findViewById(R.id.num2btn).setOnClickListener(mClickListener);
        findViewById(R.id.num3btn).setOnClickListener(mClickListener);
        findViewById(R.id.num4btn).setOnClickListener(mClickListener);
        findViewById(R.id.num5btn).setOnClickListener(mClickListener);
        findViewById(R.id.num6btn).setOnClickListener(mClickListener);
        findViewById(R.id.num7btn).setOnClickListener(mClickListener);
        findViewById(R.id.num8btn).setOnClickListener(mClickListener);
        findViewById(R.id.num9btn).setOnClickListener(mClickListener);
        findViewById(R.id.num0btn).setOnClickListener(mClickListener);
        findViewById(R.id.num00btn).setOnClickListener(mClickListener);        
        findViewById(R.id.minusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.plusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.divbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mlpbtn).setOnClickListener(mClickListener);
        findViewById(R.id.delbtn).setOnClickListener(mClickListener);
        findViewById(R.id.clearbtn).setOnClickListener(mClickListener);
        findViewById(R.id.equalbtn).setOnClickListener(mClickListener);      
        findViewById(R.id.dotbtn).setOnClickListener(mClickListener);
        findViewById(R.id.persentbtn).setOnClickListener(mClickListener);
        
        findViewById(R.id.slidebtn).setOnClickListener(mClickListener);
        findViewById(R.id.undobtn).setOnClickListener(mClickListener);
        findViewById(R.id.hleftbtn).setOnClickListener(mClickListener);
        findViewById(R.id.hrightbtn).setOnClickListener(mClickListener);
        findViewById(R.id.ansbtn).setOnClickListener(mClickListener);
        findViewById(R.id.ceditbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cleftbtn).setOnClickListener(mClickListener);
        findViewById(R.id.crightbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cdelbtn).setOnClickListener(mClickListener);
        
        // Long presses open history from the expression field, offer copying from the lower field,
        // and make the percent key insert percent as an operator.
        findViewById(R.id.calcEdit).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.calcInputEdit).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.persentbtn).setOnLongClickListener(mOnLongClickListener);
          
        calc_layout = (LinearLayout) findViewById(R.id.calc_layout);
        // The sliding key panel starts hidden; the slide key toggles it.
        calc_layout.setVisibility(LinearLayout.INVISIBLE);
			
    	dbAdapter = new NotesDbAdapter(this);
		dbAdapter.open();
		
    	// Parks the cursor on the newest row. HistoryLastFlag makes the first history-key press
    	// show that row without moving the cursor.
    	rCursor = dbAdapter.fetchAllNotes();
    	rCursor.moveToLast();
    	HistoryLastFlag = true;
         
    	vibe = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE); 
    	HistoryDataFlag = false;
    }
    
    
    //백버튼 입력시 슬라이드 화면 닫기
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
    	boolean result = true;
        switch (keyCode) {                
            case KeyEvent.KEYCODE_BACK:
                // Back closes the sliding panel when it is open and consumes the key; otherwise
                // the normal back handling runs.
                if ( calc_layout.getVisibility() == LinearLayout.VISIBLE)
                	{
    	    		setLayoutAnim_slidetopfromdown(calc_layout);
    		        calc_layout.setVisibility(LinearLayout.INVISIBLE);
    		        // Drops any pending auto-close tick so the timer chain stops with the panel
    		        // closed.
    		        if ( mHandler.hasMessages(0) ) mHandler.removeMessages(0);
                	}
                else
                	result = super.onKeyUp(keyCode, event);
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        
        return result;
    }
    
    
    //Option menu implements
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	 MenuInflater inflater = getMenuInflater();
	   	 inflater.inflate(R.menu.calcmenu, menu);
	   	 // The menuchg item is hidden on this screen.
	   	 menu.findItem(R.id.menuchg).setVisible(false);
	   	 SET_SIZE_ROWING = false;
	   	 return true;
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean tmp = false;
    	 // OptionMenu gets the current lower-field text and reports whether it handled the item;
    	 // unhandled items fall back to the activity.
    	 tmp = (new OptionMenu(this, calcInputEdit.getText().toString())).intiSelected(item);
       	 if (tmp == false) tmp = super.onOptionsItemSelected(item);
       	 
       	 return tmp;
    }
    
    /**
     * Loads a stored "expression=result" string, split at its first '='; strings without '=' are
     * ignored. With ansbtn tag "10", both parts are shown and the next digit overwrites the
     * result. Otherwise only the result is shown, and equal_btn_flag makes the next digit start a
     * new expression. Example: "12+3=15" gives expression "12+3" and result "15".
     */
    private void setHistoryData(String tStr)
    {
    	int pos = tStr.indexOf("=");
		if ( pos > -1 )
		{
			calcEdit.setText("");
			calcInputEdit.setText("");
			
			// Sizes go back to the defaults before the new text is set, and comutil.setFontSize
			// adjusts them afterwards.
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT );
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
			
			//답 결과만(답)
			if ( ansbtn.getTag() == "10" )
			{
				calcEdit.setText(tStr.substring(0, pos));
				calcInputEdit.setText(tStr.substring(pos+1, tStr.length()));
				// setQuot reads the text just placed in the field and returns its formatted form,
				// so the raw value must be set first.
				calcInputEdit.setText(comutil.setQuot(calcInputEdit, "10",  mc));
				//입력초기화 Flag on
				equal_btn_flag = false;
				input_cls_flag = true;
			}
			else //계산식 + 결과
			{
				calcInputEdit.setText(tStr.substring(pos+1, tStr.length()));
				calcInputEdit.setText(comutil.setQuot(calcInputEdit, "10",  mc));
				//수식계산시 input 초기화연동 Flag off
				equal_btn_flag = true;
			}
			
			// Marks the screen as a loaded entry, which stops the clear key and onDestroy from
			// storing it as a new history line.
			HistoryDataFlag = true;
			comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor)); 
			comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
			
			comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
		}
    }
    
    /**
     * Handles three returns: a chosen history entry, a value from the memory list, and a
     * unit-conversion result. The request codes come from comutil.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         
         if (requestCode == comutil.HISTORY_TRAN) {
        	 if ( resultCode == RESULT_OK ) {
        		 String tStr = data.getStringExtra("TRAN_OUT");
        		 setHistoryData(tStr);
        	 }
			 // The cursor is reopened whatever the result code. When rows exist it is parked on
			 // the last row, so the history keys start from the newest entry.
			 rCursor.close();
			 rCursor = dbAdapter.fetchAllNotes();
        	 if ( rCursor.getCount()  > 0 )
        	 {
        		 rCursor.moveToLast();
				 HistoryLastFlag = true;
        	 }
         }
         else if (requestCode == comutil.REQUEST_CODE_MEMORY_SELECT_ACTIVITY) 
         {	//Calculation수행 안함
         	//MemoryDigits
         	if ( resultCode == RESULT_OK )
         	{
         		String tStr = data.getStringExtra("MEMORY_OUT");
         		
         		// A recalled memory value only fills the lower field; the expression is cleared
         		// only when the previous step was '='.
         		if ( equal_btn_flag ) {
         			calcEdit.setText("");
         			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
        		}            			

         		calcInputEdit.setText("");
        	    calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
        		// After formatting, input_cls_flag is cleared, so further digits extend the
        		// recalled value rather than replace it.
        		calcInputEdit.setText(tStr);
        		calcInputEdit.setText(comutil.setQuot(calcInputEdit, "10",  mc));		
        		comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor)); 
    			comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);       	    
    			
    			//MemoryDigits 입력
    			input_cls_flag = false;            			
         	}
         }
         else if (requestCode == comutil.REQUEST_CODE_UNIT_CONVERT) 
         {	//Calculation출력 식+결과
         	//단위변환
	        if ( resultCode == RESULT_OK )
	        {
	        	String tStr = data.getStringExtra("CALL_UNIT_CONVERT_OUT");
	        	// An empty conversion result leaves the screen unchanged.
	        	if ( !TextUtils.isEmpty(tStr) ) {
	        		
	        		calcEdit.setText("");
	        	    calcInputEdit.setText("");
	        	    calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
	        		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
	        		
	        		calcInputEdit.setText(tStr);
	        		calcInputEdit.setText(comutil.setQuot(calcInputEdit, "10",  mc));
	        		comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor)); 
	    			comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
	    			comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
	    			
	    			// The converted value is treated as a result: the next digit replaces it, and
	    			// the next operator combines it.
	    			input_cls_flag = true;
	        	}
	        }
         }
    }
     
     /**
      * Panel entry: over 700 ms it fades in while moving from one own-width to the left back into
      * place. Callers make the panel visible first.
      */
     public static void setLayoutAnim_slidedownfromtop(ViewGroup panel) { //Fade in while sliding in from the left
    	    AnimationSet set = new AnimationSet(true);
    	     
    	    Animation animation = new AlphaAnimation(0.0f, 1.0f);
    	    animation.setDuration(700);
    	    set.addAnimation(animation);

    	    animation = new TranslateAnimation(
    	        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
    	        0.0f,Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF,
    	        0.0f
    	    );
    	    animation.setDuration(700);
    	    set.addAnimation(animation);

    	    panel.startAnimation(set);
    	}
     
     /**
      * Panel exit: over 700 ms it slides left by its own width with an alpha animation. Callers
      * hide the panel right after starting it.
      */
     public static void setLayoutAnim_slidetopfromdown(ViewGroup panel) { //Fade out while sliding out to the left
    	    AnimationSet set = new AnimationSet(true);

    	    Animation animation = new AlphaAnimation(2,0.0f );
    	    animation.setDuration(700);
    	    set.addAnimation(animation);

    	    animation = new TranslateAnimation(
		        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
		        -1,Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF,
		        0.0f);
    	    animation.setDuration(700);
    	    set.addAnimation(animation);

    	    panel.startAnimation(set);
		}
     
    /*********************************************************************
     *                 Setting
     ********************************************************************/
	protected void DensityDpiChk() {
	}
	
	/**
	 * Scales the display fields, the slide key and the default font sizes to the screen. At 160
	 * dpi everything shrinks by 1.2, e.g. input font 30 becomes 25. At high density it grows by
	 * 1.1, but only above 800 px high in portrait or 480 px in landscape. The scaled defaults feed
	 * every later setTextSize call.
	 */
	protected void setEtcSize(int density, int heightPixels) {
		ViewGroup.LayoutParams params = null;
		
		if( density  == DisplayMetrics.DENSITY_DEFAULT )		// 해상도 160
		{
				params = calcEdit.getLayoutParams();
				params.height =  (int)(params.height / 1.2 );
				calcEdit.setLayoutParams(params);
				
				params = calcInputEdit.getLayoutParams();
				params.height =  (int)(params.height / 1.2 );
				calcInputEdit.setLayoutParams(params);
				
				params = slidebtn.getLayoutParams();
				params.height =  (int)(params.height / 1.2 );
				slidebtn.setLayoutParams(params);
				
				DEFAULT_TEXT_SIZE_OUTPUT  = (float)(DEFAULT_TEXT_SIZE_OUTPUT / 1.2);
				DEFAULT_TEXT_SIZE_INPUT  = (float)(DEFAULT_TEXT_SIZE_INPUT / 1.2);
				
				comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
				comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
				
		}
		else if ( density  == DisplayMetrics.DENSITY_HIGH )
		{
			if ( ( density  == DisplayMetrics.DENSITY_HIGH && heightPixels  > 800 && curr_port_land == 1 )
					|| ( density  == DisplayMetrics.DENSITY_HIGH && heightPixels  > 480 && curr_port_land == 2 ) )
			{
				//Display's height 800 이상 증가
				
				params = calcEdit.getLayoutParams();
				params.height =  (int)(params.height * 1.1 );
				calcEdit.setLayoutParams(params);
				
				params = calcInputEdit.getLayoutParams();
				params.height =  (int)(params.height * 1.1 );
				calcInputEdit.setLayoutParams(params);
				
				params = slidebtn.getLayoutParams();
				params.width =  (int )(params.width * 1.1 );
				params.height =  (int )(params.height * 1.1 );
				slidebtn.setLayoutParams(params);
				
				//광고 영역
				LinearLayout adm = (LinearLayout) findViewById(R.id.adm);
				LinearLayout.LayoutParams apParams = (LinearLayout.LayoutParams)adm.getLayoutParams();
				apParams.height =  (int )(apParams.height * 1.1 );
				adm.setLayoutParams(apParams);
				
				DEFAULT_TEXT_SIZE_OUTPUT  = (float)(DEFAULT_TEXT_SIZE_OUTPUT * 1.1 );
				DEFAULT_TEXT_SIZE_INPUT  = (float)(DEFAULT_TEXT_SIZE_INPUT * 1.1 );
			}
		}
		
		// The default sizes, scaled or not, are applied in every case.
		calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
	}
		
	/**
	 * Gives every key in the table the same size. Width comes from the 1 key; height splits the
	 * table height, less a margin, into 5 rows in portrait or 4 in landscape. Example: a 510 px
	 * table at 160 dpi in portrait gives (510-10)/5 = 100 px per key.
	 */
	protected void setButtonSize(int density) {
		int btn_height =0, btn_width = 0;
		btn_height = onebtn.getLayoutParams().height;
		btn_width = onebtn.getLayoutParams().width;	
		
		Log.d("button width", String.valueOf(btn_width));
		Log.d("button height", String.valueOf(btn_height));
		
		if ( tl != null ) {
			// getHeight is zero until layout has run, so the sizes are only useful once the window
			// has been laid out.
			tl_height = tl.getHeight();
			Log.d("table height", String.valueOf(tl_height));
			Log.d("table height2", String.valueOf(tl.getMeasuredHeight()));
			
			//해상도 160
			if ( density  == DisplayMetrics.DENSITY_DEFAULT )
			{
				if ( curr_port_land == 1 )
				btn_height = (tl_height-10)/5; 
				else
				btn_height = (tl_height-6)/4;
			}
			else
			{
				if ( curr_port_land == 1 )
				btn_height = (tl_height-16)/5;
				else
				btn_height = (tl_height-20)/4;
			}
			
			for (int i = 0; i < tl.getChildCount(); i++)  // row  
			{
			     TableRow tr = (TableRow)  tl.getChildAt(i) ;
			     // A null row ends the pass, leaving later rows at their old size.
			     if ( tr == null ) return;
			     for(int j=0;j<tr.getChildCount();j++) // col
			     {
			    	 // The child's type is read from its toString text, which starts with the
			    	 // package-qualified class name, so a match is at an index above 0.
			    	 // ImageButton is tested first because that name also contains "Button".
			    	 String str = tr.getChildAt(j).toString();
			    	 if ( str.indexOf("ImageButton", 0) > 0 )
			    	 {
			    		 ImageButton bt =   (ImageButton)tr.getChildAt(j);
			    		 ViewGroup.LayoutParams params = bt.getLayoutParams();
			    		 params.width = btn_width;
			    		 params.height = btn_height;
			    		 bt.setLayoutParams(params);
			    	 }
			    	 else if ( str.indexOf("Button", 0) > 0 )
			    	 {
			    		 Button bt =   (Button)tr.getChildAt(j);
			    		 ViewGroup.LayoutParams params = bt.getLayoutParams();
			    		 params.width = btn_width;
			    		 params.height = btn_height;
			    		 bt.setLayoutParams(params);
			    	}
			     }
			}
		} //end of (null != tl)
	}
	
    /*********************************************************************
     *                 View Create
     ********************************************************************/
    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		
		public boolean onLongClick(View v) {
			
			if (v.getId() == R.id.calcEdit )
			{	//히스토리 화면 요청
				Intent intent = new Intent(Simple_Calculator.this, HistoryAct.class);
				startActivityForResult(intent, comutil.HISTORY_TRAN);
			}
			else if (v.getId() == R.id.calcInputEdit )
			{
				popClipfunc();
	        }
			else if (v.getId() == R.id.persentbtn )
			{	//퍼센트 연산자로 입력
				// Tag "99" routes the percent key into setEditText's operator branch, so its label
				// is appended like + or -. The next plain click sets the tag back to "10".
				persentbtn.setTag("99");
				setEditText(v);
			}
			
			SET_SIZE_ROWING = false;
			// Returning true consumes the press, so no click follows the long click.
			return true;
		}
	};
    
    View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Vibration length comes from the options; zero turns it off.
			if (comutil.list_touch_vibrate_strength > 0)
				vibe.vibrate(comutil.list_touch_vibrate_strength); 

			// 슬라이드 아이콘
			if (v.getId() == R.id.slidebtn)
			{
				if( calc_layout.getVisibility() == LinearLayout.INVISIBLE )
				{
					calc_layout.setVisibility(LinearLayout.VISIBLE);
					setLayoutAnim_slidedownfromtop(calc_layout);
					// Opening restarts the idle count. The auto-close ticks start only outside
					// edit mode (ceditbtn tag "10").
					slide_time_cnt = 0;
					if (comutil.list_slide_button_auto_close > 0 && ceditbtn.getTag() == "10" )
						mHandler.sendEmptyMessageDelayed(0, 1000);
				}
				else
				{
					setLayoutAnim_slidetopfromdown(calc_layout);
			        calc_layout.setVisibility(LinearLayout.INVISIBLE);
					if ( mHandler.hasMessages(0) ) mHandler.removeMessages(0);
				}
			}
	        else
	        {
	        	// A plain click resets the percent tag, so setEditText takes the percentage branch
	        	// rather than the operator branch.
	        	if ( v.getId() == R.id.persentbtn )  persentbtn.setTag("10");
	        	setEditText(v);
	        }	
		}
	};
		
    //
    //1- 숫자 1~9, 0 ,00 사용시 출력화면에 계산식 + 계산기화면에 결과출력
    //2- operation(+, -, ×, ÷) 클릭시, 
    //	 1) 출력화면에 계산식 그대로 출력 + 계산기화면에 계산식 마지막결과 출력 (버퍼에 출력화면 이전저장)
    //   2) 등호(=) 클릭시 
    //      → 계산기 버튼(1-2번)이 입력시, 출력화면에 operation 뒷부분에 다음 입력수 추가 후, 결과연산, +누적연산 가능 (연산자와 마지막에 입력한 결과입력시 10+10 다시입력시 20+20두번클릭=결과20으로 누적연산기능)
    //      → operation(+, -, ×, ÷) 클릭시 하단 라인부터 재시작, % 클릭시 앞부분에 누적 계산된 후 연산기호 추가
    //3. %클릭시, 바로앞에 연산기호가 있어야 하며, 계산기화면에 입력값을 퍼센트로 계산하여 출력화면에 출력후 바로 연산 가능. 계산기화면에 결과 출력 (버퍼에 계산기화면 이전저장)
    public void setEditText(View v)
    {
    	//Makes editable text field
    	int  calcInputlen=0, calclen=0;
    	
    	// Central key handler: each branch changes the two fields and the flags for one key. Paths
    	// that reach the end clear persent_flag (except for percent) and recolour the expression;
    	// early returns skip both.
    	tl_height = tl.getHeight();
    	Log.d("table height", String.valueOf(tl_height) );

    	calcStr = calcEdit.getText();    			
    	calcInputStr = calcInputEdit.getText();
    	// calcbtn holds the pressed key so its label can be inserted; it is not set for the slide
    	// key.
    	if (v.getId() != R.id.slidebtn) calcbtn = (Button)findViewById(v.getId()); 
    	calcInputlen = calcInputEdit.length();
    	calclen = calcEdit.length();
    	
    	// The last expression character drives most branches below. An operator means a new
    	// operand is expected, and a digit or ')' means the expression is complete; an empty
    	// expression yields a space, which matches neither.
    	if(calclen > 0)     LastOutputChar = calcEdit.getText().toString().charAt(calclen-1);   
    	else 				LastOutputChar = ' ';

    	//delete key click
    	//delete display last string
    	if (v.getId() == R.id.delbtn )
    	{
    		// In edit mode, delete removes the character left of the cursor in the expression and
    		// nothing at position 0. Otherwise it drops the last typed character and regroups the
    		// commas.
    		if ( ceditbtn.getTag() == "20" && calclen > 0 )
    		{
    			int curIndex = calcEdit.getSelectionStart();
    			if ( curIndex == 0 ) return;
    			calcStr.delete(curIndex-1, curIndex);
    			return;
    		}
    		else if(calcInputlen > 0)
    		{
    			calcInputStr.delete(calcInputlen-1, calcInputlen);
    			comutil.setComma(calcInputEdit.getText(), calcInputEdit.length() );
    		}
    	}
    	//clear key click
    	else if (v.getId() == R.id.clearbtn )
    	{
    		//EDIT 모드 해제
    		if ( ceditbtn.getTag() == "20" )
    		{
    			// Clear in edit mode first leaves edit mode, which may recalculate. Both fields
    			// are then cleared as in normal mode.
    			setEditMode(0, "10");
    			if (  calc_layout.getVisibility() == LinearLayout.VISIBLE )
    			{
    				slide_time_cnt = 0;
    				if (comutil.list_slide_button_auto_close > 0)
    					mHandler.sendEmptyMessageDelayed(0, 1000);
    			}
    		}
    		else
    		{
	    		// Before clearing, an unfinished expression is kept in history when all of these
	    		// hold: history is on, '=' was not pressed, the screen is not a loaded entry, both
	    		// fields have text, and the expression ends in a digit (codes 48-57) or in ')'
	    		// with comutil.chkbracket returning 0. Example: "10,000+1,000" over "1,000" is
	    		// stored as "10,000+1,000=1,000".
	    		int pos = calcEdit.getText().toString().length();
	    		if ( comutil.list_history_write_size > 0 
		    		 && !equal_btn_flag 
		    		 && !HistoryDataFlag
		    		 && !TextUtils.isEmpty(calcEdit.getText().toString()) 
		    		 && !TextUtils.isEmpty(calcInputEdit.getText().toString()) 
		    		 && ( ( calcEdit.getText().toString().charAt(pos-1) >= 48 && calcEdit.getText().toString().charAt(pos-1) <= 57 ) 
		    				 || ( calcEdit.getText().toString().charAt(pos-1) == 41 && comutil.chkbracket(calcEdit.getText()) == 0 ) ) )
	    			 TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
    		}
    		
    		//수식초기화
    		calcEdit.setText("");
    		calcInputEdit.setText("");
    		
    		calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
    		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
    		
    		//결과값 초기화
    		calcResult = 0;
    		//계산모드 Flag Off
    		equal_btn_flag = false;
    		// Resetting to "0" means a percentage right after clear multiplies by zero.
    		calc_Result = "0";   
    		HistoryDataFlag = false;
  		}
    			// C.EDIT KEY CLICK!
		else if (v.getId() == R.id.ceditbtn )
		{
			// Edit mode needs an expression to edit.
			if ( calclen == 0 )
			{    				
				Toast.makeText(this,  getString(R.string.operation_not_expression) , Toast.LENGTH_SHORT).show();   				
				return;
			}
			//edit key click
			if ( v.getTag() == "10" )
			{    			    				
				// Entering edit mode puts the cursor at the end of the expression and stops the
				// auto-close ticks; leaving it restarts the count and the ticks.
				setEditMode(calclen, "20");   				
				if ( mHandler.hasMessages(0) ) mHandler.removeMessages(0);
			}
			else
			{
				setEditMode(0, "10");
				slide_time_cnt = 0;
				if (comutil.list_slide_button_auto_close > 0)
					mHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
		else if (v.getId() == R.id.cleftbtn )
		{
			// Cursor keys work only in edit mode; left stops at position 0, and right stops at the
			// text length.
			if ( ceditbtn.getTag() == "10" ) return;
			int curIndex = calcEdit.getSelectionStart();
			if ( curIndex-1 >= 0 )
			{
				 calcEdit.setSelection(curIndex-1);
				 calcEdit.requestFocus();
			}
			else
			{
				calcEdit.setSelection(0);
				calcEdit.requestFocus();
			}
		}
		else if (v.getId() == R.id.crightbtn )
		{
			if ( ceditbtn.getTag() == "10" ) return;
			int curIndex = calcEdit.getSelectionStart();
			if ( curIndex+1 <= calclen  )
			{
				 calcEdit.setSelection(curIndex+1);
				 calcEdit.requestFocus();
			}
			else
			{
				calcEdit.setSelection(calclen);
				calcEdit.requestFocus();
			}
		}
		else if (v.getId() == R.id.cdelbtn )
		{
			// Works like delete in edit mode: removes the character left of the cursor, and does
			// nothing at position 0 or on an empty expression.
			if ( ceditbtn.getTag() == "10" || calclen ==0 ) return;
			int curIndex = calcEdit.getSelectionStart();
			Log.d("cursor pos", String.valueOf(curIndex));
			if ( curIndex == 0 ) return;
			calcStr.delete(curIndex-1, curIndex);
		}
		else if ( v.getId() == R.id.ansbtn )
		{
			slide_time_cnt = 0;
			// Toggles answer mode: "10" (white) loads history as expression plus result, and "20"
			// (yellow) loads the result alone. The row under rCursor is reloaded at once in the
			// new mode.
			if ( ansbtn.getTag() == "10" )
			{
				ansbtn.setTextColor(getResources().getColor(R.color.yellow));
				ansbtn.setTag("20");
			}
			else
			{
				ansbtn.setTextColor(getResources().getColor(R.color.white));
				ansbtn.setTag("10");
			}
			
			if ( rCursor.getCount() <= 0 ) return;
			String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
			setHistoryData(tStr);  
		}
		else if ( v.getId() == R.id.hleftbtn )
		{
			slide_time_cnt = 0;
			
			// Pending history lines are first written to the database and the cursor reopened at
			// the newest row, so just-finished expressions can be browsed. A database error is
			// only logged.
			if ( TotalCalculator.aResultList.size() > 0 )
			{
				try {
					//입력 텍스트를 레코드로 생성
					dbAdapter.createAllNote(TotalCalculator.aResultList, comutil.list_history_write_size);
					//데이터 재 select
					rCursor.close();
					rCursor = dbAdapter.fetchAllNotes();
					if ( rCursor.getCount() > 0 )
			       	{	
						rCursor.moveToLast();
						HistoryLastFlag = true;
					} 
				 
					} catch (SQLException e) {
							Log.e("history fail", e.toString());
						}
			}
						                 
			//데이터 검사
			if( rCursor.getCount() <= 0 ) 
			{
				Toast.makeText(this, getString(R.string.no_history) , Toast.LENGTH_SHORT).show();
				return;
			}
			// At the first row, with the current row already shown, the key does nothing.
			if ( rCursor.isFirst() && !HistoryLastFlag ) return;
			// The first press after a reload shows the last row itself; later presses step back
			// one row.
			if ( HistoryLastFlag )
			{
				String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
				setHistoryData(tStr);
				HistoryLastFlag = false;
			}
			else
			{	//이전데이터 
				if ( rCursor.moveToPrevious() )
				{
					String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
					setHistoryData(tStr);
				}
			}
		}
		else if ( v.getId() == R.id.hrightbtn )
		{
			slide_time_cnt = 0;
			                
			if ( TotalCalculator.aResultList.size() > 0 )
			{
				try {
					//입력 텍스트를 레코드로 생성
					dbAdapter.createAllNote(TotalCalculator.aResultList, comutil.list_history_write_size);
					//데이터 재 select
					rCursor.close();
					rCursor = dbAdapter.fetchAllNotes();
					if ( rCursor.getCount() > 0 )
			       	{	
						rCursor.moveToLast();
						HistoryLastFlag = true;
					} 
				 
					} catch (SQLException e) {
							Log.e("history fail", e.toString());
						}
			}
			
			//데이터 검사
			if( rCursor.getCount() <= 0 )
			{
				Toast.makeText(this, getString(R.string.no_history) , Toast.LENGTH_SHORT).show();
				return;
			}
			// Mirror of the left key: it stops at the last row and steps forward with moveToNext.
			if ( rCursor.isLast() && !HistoryLastFlag ) return;
			if ( HistoryLastFlag )
			{
				String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
				setHistoryData(tStr);
				HistoryLastFlag = false;
			}
			else
			{	//다음 데이터 
				if ( rCursor.moveToNext() )
				{
					String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
					setHistoryData(tStr);
				}
			}
		}
		else if ( v.getId() == R.id.undobtn )
		{
			// Undo pops the newest saved expression. A trailing operator is cut off in the field,
			// and the full saved text goes to calcProc, which evaluates the shortened field text
			// and then shows the saved text again. For example, saved "12+3×" is evaluated as
			// "12+3" and redisplayed as "12+3×". An entry ending in a digit is evaluated whole.
			boolean calcfalg = true;
			slide_time_cnt = 0;
			//undo key			
			if ( aUndoList.size() <= 0 ){
			return;}
			
			int cPos = 0;
			int apos = aUndoList.size()-1;
			String aData = aUndoList.get(apos);
			
			cPos = aData.length()-1;
			// Tokens ending in 't' span five characters and those ending in 'd' three, the same
			// lengths the operator branch removes.
			if ( aData.toString().charAt(cPos) ==  '-' || aData.toString().charAt(cPos) ==  '+' || aData.toString().charAt(cPos) ==  '×'
					  || aData.toString().charAt(cPos) ==  '%' || aData.toString().charAt(cPos) ==  '÷' || aData.toString().charAt(cPos) ==  '^')
			{
				aData =  aData.substring(0, cPos);
			}
			else if ( aData.toString().charAt(cPos) ==  't' )
				aData =  aData.substring(0, cPos-4);
			else if ( aData.toString().charAt(cPos) ==  'd' )
				aData =  aData.substring(0, cPos-2);
			else if ( aData.toString().charAt(cPos) ==  '(' || aData.toString().charAt(cPos) ==  ' ')
				{
				// An entry ending in '(' or a space is shown as saved, without evaluation, and the
				// lower field is emptied.
				calcfalg = false;}
				
			calcEdit.setText("");
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
			calcEdit.setText(aData);
			if ( calcfalg )	calcProc(aUndoList.get(apos));
			else 	
			{
				calcInputEdit.setText("");
				comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
				comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
			}
			aUndoList.remove(apos);
			
			// After undo the lower field holds a result, so the next digit replaces it and the
			// next operator acts on the restored expression.
			equal_btn_flag = false;
			input_cls_flag = true; 
		}
		else if (v.getId() == R.id.persentbtn && persentbtn.getTag() == "10")
		{
			//EDIT 모드시 사용안함
			if ( ceditbtn.getTag() == "20" ) return;
			// A percentage needs a typed value and an operator before it. An empty field or a
			// missing operator shows the help text, and a lone minus sign is ignored.
			if (calcInputEdit.getText().toString().equals(""))
			{
				new AlertDialog.Builder(Simple_Calculator.this)
			   .setTitle(getString(R.string.information)) 
			    .setMessage( perstr) 
			    .setNegativeButton(getString(R.string.confirmation) ,null)
			    .show();
				return;
			}
			else if ( calcInputlen == 1 && calcInputEdit.getText().toString().equals("-") )
				return;
			else if ( LastOutputChar ==  '+' || LastOutputChar ==  '-' || LastOutputChar ==  '×'
					  || LastOutputChar ==  '÷' || LastOutputChar ==  '^' || LastOutputChar ==  't'
					  || LastOutputChar ==  '%' || LastOutputChar ==  'd') 
			{
				if (calcInputEdit.getText().toString().equals(""))
				{	//= 후 %일경우..., 0 으로 강제 초기화
					calcInputEdit.setText("0");
					return;
				}
				//Input 초기화값
				if( equal_btn_flag ) {
					// After '=' the old expression is dropped, so the new text starts with the
					// percentage value alone.
					calcEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
					equal_btn_flag = false;
				LastOutputChar = ' ';
				}

				if ( !calcEdit.getText().toString().equals("") )
				aUndoList.add(calcEdit.getText().toString());

				//퍼센트 계산할 값(100으로 나눈 값, 등호 클릭시 이값이 기억되어야 하므로 Calculation을 통하지 않고 계산수행)
				BigDecimal rate = new BigDecimal(calcInputEdit.getText().toString().replace(",", ""));
				BigDecimal value = new BigDecimal("100");
				rate = rate.divide(value, MathContext.DECIMAL128 );
				//Calculation
				value = (new BigDecimal(calc_Result)).multiply(rate);
	    		
	    		//계산결과(누적 연산을 위해 -> 등호클릭시 이값으로 계산수행, calcEdit 누적)
	    		LastCalcDigitStr = comutil.decimalFormat.format(value);
	    		calcEdit.setText(calcEdit.getText() + comutil.decimalFormat.format(value));
				calcInputEdit.setText(comutil.decimalFormat.format(value));  
				
				comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
				comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
				
				input_cls_flag = true; 
				// Lets the next digit restore the expression saved just before this append.
				persent_flag = true;

				//NO Request Calculation!!								
			}
			else
			{
				new AlertDialog.Builder(Simple_Calculator.this)
			   .setTitle(getString(R.string.information)) 
			   .setMessage(perstr) 
			   .setNegativeButton(getString(R.string.confirmation) ,null)
			   .show();    				
				return;
			}
		}
		else if ( v.getId() == R.id.plusbtn 
				|| v.getId() == R.id.minusbtn
		      		|| v.getId() == R.id.mlpbtn
		      		|| v.getId() == R.id.divbtn
		      		|| (v.getId() == R.id.persentbtn && persentbtn.getTag() == "99") )
		{
			// Operators and a long-pressed percent clear the loaded-entry mark. In edit mode the
			// key label is simply inserted at the cursor.
			HistoryDataFlag = false;
			//EDIT 모드시 버튼 입력값만 Insert
			if ( ceditbtn.getTag() == "20" )
			{
				int curIndex = calcEdit.getSelectionStart();
				calcStr.insert(curIndex, calcbtn.getText().toString());
				return;
			}
			// Kept for a repeated '='.
			CurrCalcStr = calcbtn.getText().toString();
			if ( !calcEdit.getText().toString().equals("") )
			aUndoList.add(calcEdit.getText().toString());
			//입력은 했으나, 연산자로 마지막이 끝난 경우는 연산자만 교체(2번이상 반복입력인 경우 현재위치 연산자 Change) 
			if ( (input_cls_flag == true || TextUtils.isEmpty(calcInputEdit.getText().toString())) 
					&& ( LastOutputChar ==  '+' || LastOutputChar ==  '-' || LastOutputChar ==  '×'
						  || LastOutputChar ==  '÷' || LastOutputChar ==  '^' || LastOutputChar ==  't'
						  || LastOutputChar ==  'd' || LastOutputChar ==  '%' ) )
			{	
				// An operator pressed right after another replaces it, e.g. "12+" then × gives
				// "12×". Trailing tokens ending in 't' or 'd' are five and three characters long.
				int llen = 1;
				if ( LastOutputChar ==  't' ) llen = 5;
				else if ( LastOutputChar ==  'd' ) llen = 3;
				
				calcStr.delete ( calclen-llen  , calclen);
				calcEdit.setText(calcEdit.getText().toString()+CurrCalcStr);
				equal_btn_flag = false;
			}				
			// 연산자나 %가 아닌 숫자 또는 괄호인 경우 
			// 1.중간에 계산버튼 입력시	
			// 2.등호입력후 다시 계산식 입력시
			// 3.Undo 후 연산결과값 존재시(calcProc(계산결과) 후에는 input_cls_flag = true; 으로 Setting)
			else if ( equal_btn_flag == false && input_cls_flag == true 
					 &&   ( (  LastOutputChar >= 48 && LastOutputChar <= 57 ) 	|| LastOutputChar ==  ')'  ) )
			{   	
				//invoked by calcproc
				calcProc(calcEdit.getText().toString().replace(" ","")+CurrCalcStr);
				// This branch covers an operator after a finished expression ending in a digit or
				// ')', as left by undo or edit. The call just made evaluates the current text and
				// shows it with the new operator, without adding the lower value.
				equal_btn_flag = false; 
			}
			//맨마지막 입력한 내용이 없을 경우의 step 
			else if (calcInputlen == 0) 
			{
				// No typed value and no operator to replace, so the key is ignored.
				return;
			}
			// 4.등호입력후 입력 또는 중간에 계산버튼 입력시
			else
			{
				//등호입력수 결과 계산식 초기화
				if ( equal_btn_flag == true )
				{
					// After '=' the old expression is dropped, so the shown result starts the new
					// one.
					calcEdit.setText("" );
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
					equal_btn_flag = false;
				}    					   	
				
				// Usual path: the typed value joins the expression. calcProc evaluates the text
				// without the operator and then shows it with the operator; e.g. "12+" with 3
				// typed, then ×, evaluates "12+3" and shows "12+3×".
				calcEdit.setText(calcEdit.getText().toString()+calcInputEdit.getText().toString());

				calcProc(calcEdit.getText().toString().replace(" ","")+calcbtn.getText().toString());
				// The lower field now holds that running value, so the next digit replaces it.
				input_cls_flag = true;
			}
			
		}	//calculator button click or % click
		else if ( v.getId() == R.id.equalbtn )
		{
			// In edit mode '=' recalculates the edited expression and records it. It leaves edit
			// mode with len 99, so setEditMode neither recalculates nor stores it a second time.
			HistoryDataFlag = false;
			//EDIT 모드시 수식 재계산 후 EDIT 모드 해제
			if ( ceditbtn.getTag() == "20" )
			{
				calcEdit.setText(comutil.setCalcComma(calcEdit.getText().toString()));
				calcProc(calcEdit.getText().toString().replace(" ",""));
				setCalcSpann();
				setEditMode(99, "10");
				if (  calc_layout.getVisibility() == LinearLayout.VISIBLE )
				{
					slide_time_cnt = 0;
					if (comutil.list_slide_button_auto_close > 0)
						mHandler.sendEmptyMessageDelayed(0, 1000);
				}
				if(comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString()) )
					TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
				equal_btn_flag = true;
				return;
			}
			// A repeated '=' rebuilds the expression from the shown result, the last operator and
			// the last operand. After "10+5=" shows 15, another '=' evaluates "15+5". Only the
			// four basic operators are replayed.
			if ( equal_btn_flag )
			{	//등호 반복 입력시 마지막 연산 누적
				if ( CurrCalcStr.equals("+") || CurrCalcStr.equals("-") || CurrCalcStr.equals("×")
						|| CurrCalcStr.equals("÷") )
				{
					if ( !calcEdit.getText().toString().equals("") )
					aUndoList.add(calcEdit.getText().toString());
					calcEdit.setText(calcInputEdit.getText().toString()+CurrCalcStr+LastCalcDigitStr);
				}
			}
			else
			{
				if ( calcEdit.getText().toString().equals("") ) return;
				if ( LastOutputChar ==  '+' || LastOutputChar ==  '-' || LastOutputChar ==  '÷'
						  || LastOutputChar ==  '×' || LastOutputChar ==  '^' || LastOutputChar ==  't'
						  || LastOutputChar ==  '%' || LastOutputChar ==  'd' )
				{
					// '=' after a trailing operator appends the typed value, or drops a
					// one-character operator when nothing was typed.
					LastCalcDigitStr = calcInputEdit.getText().toString();
					if ( !calcEdit.getText().toString().equals("") )
					aUndoList.add(calcEdit.getText().toString());
					if ( calcInputlen != 0 )
						calcEdit.setText(calcEdit.getText().toString()+calcInputEdit.getText().toString());
					else
						calcStr.delete(calclen-1, calclen);
				}
			}
			// Every '=' path outside edit mode ends here. The result is recorded when history is
			// on and the lower field is not empty.
			calcProc(calcEdit.getText().toString().replace(" ",""));
			equal_btn_flag = true;
			if(comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString()) )
				TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
		}
		else
		{
			//EDIT 모드시 버튼 입력값만 Insert
			if ( ceditbtn.getTag() == "20" )
			{
				// Edit mode inserts the key label at the cursor and skips all input rules below.
				int curIndex = calcEdit.getSelectionStart();
				calcStr.insert(curIndex, calcbtn.getText().toString());
				return;
			}
			// A lone 0 is not extended by 0 or 00.
			if( (v.getId() == R.id.num0btn && calcInputEdit.getText().toString().equals("0") )
					 || 	(v.getId() == R.id.num00btn && calcInputEdit.getText().toString().equals("0")   ) )
			{
				//before 0 or 00?
				return;
			}
			//Input 초기화값
			if( equal_btn_flag )
			{
				// The first digit after '=' starts over, saving the finished expression for undo.
				if ( !calcEdit.getText().toString().equals("") )
				aUndoList.add(calcEdit.getText().toString());
				calcEdit.setText("");
				calcInputEdit.setText("");
				
				calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
				calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
				
				equal_btn_flag = false;
				persent_flag = false;      				
			}
			else if( persent_flag )
			{
				// The first digit after a percentage puts back the expression saved before it,
				// without popping it, so the new operand replaces the percentage.
				if ( aUndoList.size() <= 0 ){ return;}
				int apos = aUndoList.size()-1;
				calcEdit.setText(aUndoList.get(apos));
				
				persent_flag = false;
				
				setCalcSpann();
			}
			//결과가 존재하너나, 입력이 안된경우 
			if ( input_cls_flag == true) {
				calcInputEdit.setText("");
				
				calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
				input_cls_flag = false;    						
			}

			//입력값 최대 제한일 경우
			if( ( (  curr_port_land == 1 && calcInputEdit.length() >= 17 ) 
				  || curr_port_land == 2 && calcInputEdit.length() >= 30 )  
				&& equal_btn_flag == false)
			{
				return;
			}
			else
			{
				//입력값 제약조건
				if ( v.getId() == R.id.dotbtn )
				{
					// comutil.dotCheck decides whether a point may be added; a point on an empty
					// field gets a leading 0.
					if (comutil.dotCheck(calcInputEdit) == true)
					{
						if( calcInputEdit.getText().toString().length() == 0 )
						{
							//맨 앞에 XX.ddd를 입력할때 0자동추가 0X.ddd
							calcInputEdit.setText("0"+calcbtn.getText().toString());
							return;
						}
						calcInputEdit.setText(calcInputEdit.getText().toString()+calcbtn.getText().toString());
					}
					// Point input returns before the comma regrouping and recolouring below.
					return;
				}
				
				calcInputEdit.setText(calcInputEdit.getText().toString()+calcbtn.getText().toString());
				// Commas are regrouped after each digit.
				comutil.setComma(calcInputEdit.getText(), calcInputEdit.length());
			}
			
		}
		       
		
		// Any key other than percent ends the percentage state.
		if (v.getId() != R.id.persentbtn )
		persent_flag = false;
		       
		setCalcSpann();
    }
    
    /**
     * Switches between normal mode (sTag "10") and cursor edit mode (any other tag, stored as
     * "20"). Entering makes the expression focusable, enables the cursor keys, puts the cursor at
     * len and saves the text in bf_edit_str. Leaving disables the keys again. Unless len is 99, it
     * also recalculates and stores the expression when it differs from the saved text.
     */
    public void setEditMode(int len, String sTag)
    {
    	if ( sTag.equals("10") )
    	{
    		ceditbtn.setTextColor(getResources().getColor(R.color.white));
    		ceditbtn.setTag("10");
    		calcEdit.setFocusable(false);
    		calcEdit.setFocusableInTouchMode(false);
    		calcEdit.requestFocus();
    		
			cleftbtn.setEnabled(false);
	  		crightbtn.setEnabled(false);
	  		cdelbtn.setEnabled(false);
			cleftbtn.setTextColor(getResources().getColor(R.color.dimgray));
	  		crightbtn.setTextColor(getResources().getColor(R.color.dimgray));
	  		cdelbtn.setTextColor(getResources().getColor(R.color.dimgray));
			
	  		//SHOW EDIT MODE
			etcinfo_txt.setText("");
			
	    	 //EDIT 모드 변화 검사
    		if ( len != 99 && 
    				!TextUtils.isEmpty(calcEdit.getText().toString()) 
    				&& !TextUtils.isEmpty(bf_edit_str)
    				&& !bf_edit_str.equals(calcEdit.getText().toString()) )
    		{
 	   		   /*********************************
 	   			 *     콤마 제거 및 재 새팅
 	   			 ********************************/
 	   			calcEdit.setText(comutil.setCalcComma(calcEdit.getText().toString()));
 	   				
 	   			// Commas are rebuilt with setCalcComma, then the edited text is evaluated and
 	   			// treated as finished by '='.
 	   			calcProc(calcEdit.getText().toString().replace(" ",""));

 	   			//setSpann
 	   			setCalcSpann();
 	   			
 	    	     if(comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString()) )
 	    	     TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
				
 	    		equal_btn_flag = true;  
 	         }
    	}
    	else
    	{
	    	ceditbtn.setTextColor(getResources().getColor(R.color.yellow));
	    	ceditbtn.setTag("20");
	    	calcEdit.setFocusable(true);
	  		calcEdit.setFocusableInTouchMode(true);
	  		calcEdit.setSelection(len);
	  		calcEdit.requestFocus();
	  		
	  		cleftbtn.setEnabled(true);
	  		crightbtn.setEnabled(true);
	  		cdelbtn.setEnabled(true);
			cleftbtn.setTextColor(getResources().getColor(R.color.white));
	  		crightbtn.setTextColor(getResources().getColor(R.color.white));
	  		cdelbtn.setTextColor(getResources().getColor(R.color.white));
			
			// Edit mode treats the lower field as a result, so typing after leaving it replaces
			// that value.
			equal_btn_flag = false;
			input_cls_flag = true;
			
			etcinfo_txt.setText("EDIT");
			bf_edit_str = calcEdit.getText().toString();
    	}    	
    }
    
    //+-로 이루어진 문자열에 따라 색상변화
    public void setCalcSpann()
    {
    	// Colours the expression either with fixed green and magenta or with the two colours
    	// picked in the options.
    	if ( comutil.chk_base_color ) comutil.setCalcSpann(calcEdit, Color.GREEN, Color.MAGENTA);
		else
		comutil.setCalcSpann(calcEdit, comutil.dialog_color_piker1, comutil.dialog_color_piker2);
    }
    
    /**
     * Evaluates the text the expression field holds (through comutil.setBlank, then without
     * commas), not pcalc. pcalc is only checked for emptiness and then written back as the shown
     * expression. Callers rely on this to show an expression with a trailing operator whose value
     * leaves the operator out.
     */
    public void calcProc(String pcalc )
    {
    	String calceffect = null;
		if ( pcalc.length() == 0 ) return;
		//0. 콤마제거, 공백제거 후 입력부분 넘김
		calcImsiBuf = comutil.setBlank(calcEdit.getText());
		
		try {
					//Calculation수행용 문자열내 쉼표 치환처리
					calceffect = calcfuncbig.calculation(calcImsiBuf.replace(",", ""));
					// A null result means the text could not be evaluated; both fields keep their
					// content.
					if ( calceffect == null )
					{
						Toast.makeText(this, getString(R.string.operation_not_expression), Toast.LENGTH_LONG).show();
						return;
					}
					//계산완료후 결과 출력
					calcEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
					
					calcInputEdit.setText("");
					calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
					
					calcInputEdit.setText(calceffect);
					// The raw result is set first because setQuot formats the field's current
					// text.
					calcInputEdit.setText(comutil.setQuot(calcInputEdit, "10",  mc));
					// calc_Result keeps the unformatted result for the percent key.
					calcEdit.setText(pcalc);
					//출력후 결과 저장 
					calc_Result = calceffect;

		} catch (Exception e) {
			// Any evaluation exception, or running out of memory below, clears both fields and the
			// percentage state.
			Log.e("calcProc", "연산식 오류", e);
			Toast.makeText(this, getString(R.string.operation_not_expression) + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
			
			calcEdit.setText("");
			calcInputEdit.setText("");
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
			persent_flag = false;
			return;
		} catch (java.lang.OutOfMemoryError oom) {
			Log.e("calcProc", "OutOfMemory", oom);
			Toast.makeText(this, getString(R.string.amount_exceeding_the_limit) + " : " + oom.toString(), Toast.LENGTH_LONG).show();
			
			calcEdit.setText("");
			calcInputEdit.setText("");
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_OUTPUT);
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP  , DEFAULT_TEXT_SIZE_INPUT);
			persent_flag = false;
			return;
		} 
		finally
		{
			// Styling runs on every exit, including the early returns.
			comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor)); 
			comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
			
			comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
		}
    
    }
    
    public void showNextActivity()
    {
    	Intent intent = new Intent(this, Gen_Calculator.class);
    	startActivity(intent);
    }

    /**
     * Offers three copy choices, indexed in the order of R.array.clipboard_items2: expression with
     * result, expression alone, result alone.
     */
    public void popClipfunc()
    {
    	AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
		aDialog.setTitle(getString(R.string.text_copy)).setItems(R.array.clipboard_items2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
	    	String pclip;
			switch (which) {
			case 0:		//Expression , Result
				pclip = calcEdit.getText().toString() + "=" + calcInputEdit.getText().toString();
		        if (pclip != null) {
		            clipboard.setText(pclip);
		        } break;

			case 1:		//Expression only
				pclip = calcEdit.getText().toString() ;
		        if (pclip != null) {
		            clipboard.setText(pclip);
		        }break;
		        
			case 2:		//Result only
				pclip = calcInputEdit.getText().toString();
		        if (pclip != null) {
		            clipboard.setText(pclip);
		        }break;
			}
			}
		}).show();
    }

    //옵션 적용
    public void onResume() {
    	super.onResume();

    		// Options are reread on every resume, so changes made on another screen apply on
    		// return.
    		comutil.getOptions(this);
    	
			// Sound effects are reapplied to the key table only when the 1 key's current setting
			// differs from the option.
			if ( onebtn.isSoundEffectsEnabled() != comutil.chk_button_sound )
			{
				comutil.setSoundEffects(tl, comutil.chk_button_sound);
				slidebtn.setSoundEffectsEnabled(comutil.chk_button_sound);
			}
			
			if (comutil.chk_screen_on_keep) getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		 	
			// Status labels show the memory count, e.g. "M(3)", and whether history writing is on.
			if(TotalCalculator.aMemoryList.size() > 0) meminfo_txt.setText("M("+String.valueOf(TotalCalculator.aMemoryList.size()) +")");
			else meminfo_txt.setText("");
			if(comutil.list_history_write_size > 0) hstinfo_txt.setText("H(ON)");
			else hstinfo_txt.setText("H(OFF)");
			
			Log.d("list_slide_button_auto_close", String.valueOf(comutil.list_slide_button_auto_close));
    	
    }
    
    //슬라이드 화면 닫기
    public void onPause() {
    	super.onPause();
    	// Leaving the screen hides the panel without animation, but an open panel stays in edit
    	// mode.
    	if(calc_layout.getVisibility() == LinearLayout.VISIBLE && ceditbtn.getTag() == "10")
    		{
                calc_layout.setVisibility(LinearLayout.INVISIBLE);
    			if ( mHandler.hasMessages(0) ) mHandler.removeMessages(0);
    		}
    }
    
    public void onDestroy() {
    	// Closes the cursor, then stores an unfinished expression under the same rule as the clear
    	// key. It writes all pending history lines with comutil.list_history_write_size and closes
    	// the database.
    	rCursor.close();
		int pos = calcEdit.getText().toString().length();
			if ( comutil.list_history_write_size > 0 
	    		 && !equal_btn_flag 
	    		 && !HistoryDataFlag
	    		 && !TextUtils.isEmpty(calcEdit.getText().toString()) 
	    		 && !TextUtils.isEmpty(calcInputEdit.getText().toString()) 
	    		 && ( ( calcEdit.getText().toString().charAt(pos-1) >= 48 && calcEdit.getText().toString().charAt(pos-1) <= 57 ) 
	    				 || ( calcEdit.getText().toString().charAt(pos-1) == 41 && comutil.chkbracket(calcEdit.getText()) == 0 ) ) )
			{
	    		 TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
			}
	    		//기록관리 필요
				if ( TotalCalculator.aResultList.size() > 0 )
				{
					try {
						//입력 텍스트를 레코드로 생성
						dbAdapter.createAllNote(TotalCalculator.aResultList, comutil.list_history_write_size);	
						 
						} catch (SQLException e) {
								Log.e("history fail", e.toString());
							}
				}
				
		dbAdapter.close();
        super.onDestroy(); 
        
        // The ad view is destroyed after the activity's own teardown.
        avl.Destroy();
    }
    
    public void onWindowFocusChanged(boolean hasFocus) {
    	// 이 메소드가 중요하다. 레이아웃의 각 View의 adjust 사이즈가 모두 조정된후 이 메소드가 호출된다.
    	super.onWindowFocusChanged(hasFocus);
    	// Layout sizes are final once the window gains focus; DensityDpiChk runs then, but only
    	// while SET_SIZE_ROWING is true.
    	if(hasFocus && SET_SIZE_ROWING ) DensityDpiChk();
    }
    
    
    //슬라이드 화면 자동 닫기 (1초 간격)
    Handler mHandler = new Handler() {
		// One-second tick for the panel auto-close. Each message adds one to slide_time_cnt and
		// schedules the next, until the count reaches the option value with the panel open, which
		// closes it. Example: option 5 closes the panel five ticks after the count was last reset
		// to zero by a key.
		public void handleMessage(Message msg) {
			// With auto-close set to 0 the chain stops here.
			if (comutil.list_slide_button_auto_close > 0 ) {
				slide_time_cnt = slide_time_cnt + 1;
				Log.d("time event", "1초_1");
				Log.d("time event", String.valueOf(slide_time_cnt) );
				
	   	    	if( slide_time_cnt >= comutil.list_slide_button_auto_close
	   	    			&& calc_layout.getVisibility() == LinearLayout.VISIBLE)
	   	    		{
	   	    		 setLayoutAnim_slidetopfromdown(calc_layout);
	   	    		 calc_layout.setVisibility(LinearLayout.INVISIBLE);
	   	    		 if ( mHandler.hasMessages(0) ) mHandler.removeMessages(0);
	   	    		} 
	   	    	else
	   	    	{
					mHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}
	};

}
