/*
 * Screen for the calculator memory: it receives a value through the "CALC_RESULT" intent extra,
 * shows it in the input field, and lists memory entries loaded from the static
 * TotalCalculator.aMemoryList. The MS, M+, M- and MC buttons change both arItem and that shared
 * list, and row deletion removes the same position from both. MR joins every stored entry into one
 * expression, evaluates it through CalcFuncBig and formats it through ComUtil. A value goes back
 * to the caller as the "MEMORY_OUT" result when a row is long-pressed, or when Back is confirmed
 * after MR. Screen orientation sets the number format and the MathContext used for that
 * formatting.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CalcMemory extends Activity{
	
	
	ListView InputList;
	/**
	 * Rows shown by MyAdapter; the adapter holds this same list object, so changes here appear
	 * only after notifyDataSetChanged.
	 */
	ArrayList<MyItem> arItem;		
	MyListAdapter MyAdapter;
	/**
	 * Scratch reference to the most recently built row, reused by onCreate and each memory button.
	 */
	MyItem mi;
	
	private ComUtil comutil;
	private CalcFuncBig calcfuncbig;
	
	private String calc_result;//전계산기에서 넘어온 값
	
	private ClipboardManager clipboard;
	
	/**
	 * Size in sp restored before each calculation, and the base size passed to setFontSize.
	 */
	private float DEFAULT_TEXT_SIZE_INPUT = 24;	
	/**
	 * Expression text built by MR and read by calcProc, so it must be set before calcProc runs.
	 */
	private String calcImsiBuf;	
	private EditText calcInputEdit;
	private TableLayout tl;
	private Button mrbtn, mcbtn;
	/**
	 * Precision passed to setQuot, chosen by onConfigurationChanged.
	 */
	private MathContext  mc;
    private AdViewLinear avl;
    
    boolean equal_btn_flag = false;
    boolean input_cls_flag = false;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calcmemory);
		
		avl = (AdViewLinear)findViewById(R.id.avl);
		
		calcImsiBuf = "";
   		// comutil must exist before onConfigurationChanged below, which writes its decimalFormat.
   		comutil = new ComUtil();
   		calcfuncbig = new CalcFuncBig();
   		
   		//화면 방향에 따라 소숫점에 표시되는 자릿수를 다르게 한다
   		Resources r = Resources.getSystem();
   		Configuration config = r.getConfiguration();
   		// Called directly so the format and mc are set from the current orientation before any
   		// calculation; it also needs the content view in place to find the adm layout.
   		onConfigurationChanged(config);
    			
		calc_result = getIntent().getStringExtra("CALC_RESULT");
		
		calcInputEdit = (EditText)findViewById(R.id.calcInputEdit);
		mcbtn = (Button)findViewById(R.id.mcbtn);
		mrbtn = (Button)findViewById(R.id.mrbtn);
		tl = (TableLayout)findViewById(R.id.t1);
		
		calcInputEdit.setText(calc_result);		
		arItem = new ArrayList<MyItem>();
		// Each row is inflated from calcmemorylist and shows entries from arItem.
		MyAdapter = new MyListAdapter(this, R.layout.calcmemorylist, arItem);
		
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					
		findViewById(R.id.mrbtn).setOnClickListener(mClickListener);
		findViewById(R.id.msbtn).setOnClickListener(mClickListener);
		findViewById(R.id.mcbtn).setOnClickListener(mClickListener);
		
		findViewById(R.id.mplusbtn).setOnClickListener(mClickListener); 
		findViewById(R.id.mminusbtn).setOnClickListener(mClickListener); 
        
        InputList = (ListView) findViewById(R.id.InputList);
        InputList.setAdapter(MyAdapter);  
        InputList.setDivider(new ColorDrawable(0xFF696969));
        InputList.setDividerHeight(2);

        InputList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
        	
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				
				// getItem returns the row's Amt text, for example "+7", which becomes the
				// MEMORY_OUT result with RESULT_OK.
				String p = (String) MyAdapter.getItem(position);
				
				if (!TextUtils.isEmpty(p)) {
         
					Intent intent = new Intent();

					intent.putExtra("MEMORY_OUT", p );

					
					setResult(RESULT_OK, intent);
					
					finish();
						
				}else{
					Toast toast = Toast.makeText(CalcMemory.this, getString(R.string.transfer_value_empty), Toast.LENGTH_LONG);
					toast.show();
					toast = null;
				}
				
				return true;
			}		
				
			
		});

        calcInputEdit.setOnLongClickListener(new View.OnLongClickListener(){

			public boolean onLongClick(View v) {
				
				popClipfunc();	
				
				return true;
			}        	
        	
        });
         
          // aCalc stays null, so rows rebuilt from the shared list carry no MS/M+/M- label;
          // entries whose text is empty are skipped.
          String aAmt, aCalc = null;        
         
      	  for (int i = 0; i < TotalCalculator.aMemoryList.size(); i++) {
      		  
			if(TotalCalculator.aMemoryList.get(i).toString().length()>0){
				aAmt = TotalCalculator.aMemoryList.get(i).toString();
				
				mi = new MyItem(aAmt,aCalc);
				
				arItem.add(mi);
      		}
          }
          
          MyAdapter.notifyDataSetChanged();					
		
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		
		// Portrait shows the adm layout, keeps up to 16 decimal places and uses DECIMAL64;
		// landscape hides it, keeps up to 25 places and uses DECIMAL128. Any other orientation
		// keeps the previous format and mc.
		switch(newConfig.orientation)
		{
		
			case Configuration.ORIENTATION_PORTRAIT:
			    ((LinearLayout)findViewById(R.id.adm)).setVisibility(View.VISIBLE);
			    comutil.decimalFormat = new DecimalFormat("#,##0.################");//세로화면 소숫점 반올림 형식
			    
			    mc = MathContext.DECIMAL64;//소숫점 이하 합산시 오차를 발생시키지 않게 한다.
			    break;
			
			case Configuration.ORIENTATION_LANDSCAPE:
				comutil.decimalFormat = new DecimalFormat("#,##0.#########################");//가로화면 소숫점 반올림 형식
				
				mc = MathContext.DECIMAL128;//소숫점 이하 합산시 오차를 발생시키지 않게 한다.
			    ((LinearLayout)findViewById(R.id.adm)).setVisibility(View.GONE);
			    break;
		 
			default:
			;
		}
	}
	
	/**
	 * 메모리버튼의 클릭여부를 저장
	 */
	private boolean mrbtn_click_flag = false;
	
	/**
	 * 커서값 저장
	 */
	int digitStPos = 0, currentPos = 0;
	
	//DB커서
	Cursor rCursor = null;

	
	 @Override 
	 public boolean onKeyUp(int keyCode, KeyEvent event) { 
		 
	     switch(keyCode) 
	     {  
	        case KeyEvent.KEYCODE_BACK:
	        	
	        	Log.d("arItem",String.valueOf(arItem.size()));
	        	
	        	// The confirm dialog appears only when the list has rows and MR was pressed at
	        	// least once; otherwise Back behaves normally.
	        	if(arItem.size()>0 && mrbtn_click_flag){
	        	
		        	new AlertDialog.Builder(this)
		            .setTitle(getString(R.string.transport))
		            .setMessage(getString(R.string.transfer_memory_value))
		            .setCancelable(false)		            
		            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	
		                	// MR is run again first, so the returned value reflects rows deleted
		                	// or added since the last MR. Choosing No finishes without setting a
		                	// result.
		                	CalcMemory.this.setEditText(mrbtn);
		                	 
		                	
							Intent intent = new Intent();

							intent.putExtra("MEMORY_OUT", calcInputEdit.getText().toString() );

							
							setResult(RESULT_OK, intent);
							
							finish();
		                }
		            })
		            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	
		                	dialog.cancel();
		               	 finish();

		                }
		            })
		            .show();
		        	
		        	return true;
	        	
	        	}else{
	        		
	        		return super.onKeyUp(keyCode, event); 
	        	}
		 
	        	
		 default: 
                return super.onKeyUp(keyCode, event); 
	 	} 
	 }	
	
	
	   /**
	    *버튼에 액션 부여
	    */
		View.OnClickListener mClickListener = new View.OnClickListener() { 
			  
			// One listener serves all five memory buttons; setEditText tells them apart by view
			// id.
			public void onClick(View v) { 
				  
				setEditText(v);		
				
			} 
		};	
		
	
		
		/**
		*  입력된 값의 유효성 체크 후 계산수행 혹은 결과출력
		*/
	
		public void setEditText(View v) {
	    	
	    	// The strength from the options is passed to vibrate as a duration in milliseconds;
	    	// zero or less means no vibration.
	    	if(comutil.list_touch_vibrate_strength > 0){
	    		
				Vibrator vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(comutil.list_touch_vibrate_strength);				
	    	}
			
			
			// MC empties both the displayed rows and the shared list.
			if(v.getId() == R.id.mcbtn){
				
				arItem.clear();
				
				MyAdapter.notifyDataSetChanged();

				TotalCalculator.aMemoryList.clear();
											
			}
			
			else if(v.getId() == R.id.msbtn){
				
				// MS replaces the whole memory with the current text as a single entry, without
				// adding a sign.
				if(!TextUtils.isEmpty(calcInputEdit.getText().toString())){
					
					TotalCalculator.aMemoryList.clear();
					
					arItem.clear();
					
					mi = new MyItem(calcInputEdit.getText().toString(),"MS");
		        	
	        		//리스트 갱신
	                arItem.add(mi);                  
	                
	                MyAdapter.notifyDataSetChanged();
	                
	                TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());				
					
				}
				
			} 
			
			else if(v.getId() == R.id.mrbtn){
				
				
				// MR joins the Amt strings in list order: rows "+7", "-3", "+2.5" give "+7-3+2.5",
				// which evaluates to 6.5. An MS entry "5" followed by M+ "+3" gives "5+3".
				if(!MyAdapter.isEmpty()){
					
					
					calcImsiBuf = "";
								
					for(int i = 0 ;i < MyAdapter.getCount();i++){
						
						calcImsiBuf = calcImsiBuf + MyAdapter.getItem(i).toString();
						
					}
					
					//메모리 항목을 이어붙인 식으로 계산수행
					calcInputEdit.setText(calcImsiBuf);
    		    	// The text is passed through setBlank and stored in calcImsiBuf, which is the
    		    	// input calcProc evaluates.
    		    	calcImsiBuf = comutil.setBlank(calcInputEdit.getText());        		         		    	
    		    	
    		    	calcProc();
					
					
					// Enables the Back-key transfer dialog.
					mrbtn_click_flag = true;
				}else{
					// With no rows, MR just clears the input field.
					calcInputEdit.setText("");
				}		
				
			}else if(v.getId() == R.id.mplusbtn){
				
				if(!TextUtils.isEmpty(calcInputEdit.getText().toString())){
					
					
					// Each entry starts with an operator, so the joined MR expression is a valid
					// sum: "-4" is stored as "-4" and "7" as "+7".
					if(calcInputEdit.getText().toString().charAt(0) == '-'){
						mi = new MyItem(calcInputEdit.getText().toString(),"M+");//리스트
						TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());//년산기능에 사용(+7,+3 식으로 추가되게)
					}else{
						mi = new MyItem("+"+calcInputEdit.getText().toString(),"M+");//리스트
						TotalCalculator.aMemoryList.add("+"+calcInputEdit.getText().toString());//년산기능에 사용(+7,+3 식으로 추가되게)
					}
		        	
	        		//리스트 갱신
	                arItem.add(mi);                  	                
	                MyAdapter.notifyDataSetChanged();				
					
				}
				
			}else if(v.getId() == R.id.mminusbtn){
				
				// M- flips the sign of the current value: "-4" is stored as "+4" and "7" as "-7".
				if(!TextUtils.isEmpty(calcInputEdit.getText().toString())){					
					
					
					//음수판단
					if(calcInputEdit.getText().toString().charAt(0) == '-'){
						
						//+로 변경
						mi = new MyItem("+"+calcInputEdit.getText().toString().substring(1),"M-");//리스트
						TotalCalculator.aMemoryList.add("+"+calcInputEdit.getText().toString().substring(1));//년산기능에 사용(+7,+3 식으로 추가되게)
					}else{
						
						//현재 수를 -로 변경
						mi = new MyItem("-"+calcInputEdit.getText().toString(),"M-");//리스트
						TotalCalculator.aMemoryList.add("-"+calcInputEdit.getText().toString());//년산기능에 사용(+7,+3 식으로 추가되게)						
					}
					
		        	
	        		//리스트 갱신
	                arItem.add(mi);                  	                
	                MyAdapter.notifyDataSetChanged();				
					
				}				
				
			}
			
			
			
		}
	
		/***
		 * 버퍼의 내용을 계산처리한다.
		 */
		public void calcProc(){

		    	// The field is cleared and its size reset before evaluation, so a failed
		    	// calculation leaves it empty apart from the error toast.
		    	try{
		    		
		
		    		//변수 초기화
		    		calcInputEdit.setText("");		    		
		    		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);        		

		    		//쉼표삭제 후 계산
		    		String calceffect = calcfuncbig.calculation(calcImsiBuf.replace(",", ""));
		    		
		    		// calculation signals a failure with null, and with an exception, which the
		    		// catch below handles.
		    		if(calceffect == null){
		    			
		    			Toast toast = Toast.makeText(CalcMemory.this, getString(R.string.operation_error), Toast.LENGTH_LONG);
		    			toast.show();
		    		}else{
		    		
		    			//결과를 EditText뷰에 입력한다.
			    		calcInputEdit.setText(calceffect);
		    		

			    		//소숫점 처리
			    		calcInputEdit.setText(comutil.setQuot(calcInputEdit, "10", mc));

		    		}

		    		
		    	}catch(Exception e){

		    		// The finally block still runs after this return, so colouring and font sizing
		    		// happen on the error path too.
		    		Log.e("calcfunc","연산식 오류",e);
		    		
		    		Toast toast = Toast.makeText(CalcMemory.this, getString(R.string.operation_error) + " : " + e.getMessage(), Toast.LENGTH_LONG);
	    			toast.show();		    			
	    			
	    			return;
	    			
		    	}finally{
		    		
    		    	// Colours the result text and resizes it; this runs after each attempt,
    		    	// whether the calculation succeeded or failed.
    		    	comutil.setSpann(calcInputEdit, Color.YELLOW,  getResources().getColor(R.color.dotcolor));
	    			
    				//소숫점 앞 자리수가 10자리 이상일경우 자동으로 폰트크기 조절기능추가
    		    	comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT, 10);
     
		    	}
		    	

		    	
		    	
		    	return;
			
		}	
		
		
		
		/**
		 * 롱클릭으로 팝업메뉴를 보여준다(문서복사 및 붙여넣기를 한다)
		 */
		public void popClipfunc(){
			
			
				// The item indices follow the order of R.array.clipboard_stats: 0 copies the input
				// text and 1 pastes into it.
				AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
				
     			aDialog.setTitle(getString(R.string.text_copy))
     				   .setItems(R.array.clipboard_stats, new DialogInterface.OnClickListener() {
			
					
					public void onClick(DialogInterface dialog, int which) {
					
					  switch (which) {
						  case 0:
							  
							  String pclip = calcInputEdit.getText().toString();

							  if(pclip != null){
							     clipboard.setText(pclip);
							  }
							break;
						  case 1:
							  	//클립보드가 비어있으면 붙여넣지 않는다
							  	CharSequence clipText = clipboard.getText();
							  	// Nothing is pasted when the clipboard holds no text.
							  	if(clipText != null){
							  		calcInputEdit.setText(clipText.toString());
							  	}
							break;							
						  default:
							  break;
					  }
					
					} // end of onClick method
				}).show();
			

			
		}
		
		/***
		 * 옵션을 다시 로딩하여 버튼, 팝업 등의 음향, 화면켜짐, 진동 기능을 다시 재설정한다
		 */
		public void onResume(){
			// Options are reloaded on every resume, so settings changed elsewhere take effect when
			// the user returns.
			comutil.getOptions(this);
			
			// mcbtn serves as a sample of the current sound setting; the whole table tl is updated
			// only when it differs from the option.
			if(mcbtn.isSoundEffectsEnabled() != comutil.chk_button_sound){
				comutil.setSoundEffects(tl, comutil.chk_button_sound);
			}
			
			
			
    		if(comutil.chk_screen_on_keep){
    			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        		 
    		}

    		super.onResume();
    		
		}
		
		public void onPause(){
			
			super.onPause();
			
		}		
		
		public void onDestroy(){
			   // The ad view is released before the activity is torn down.
			   avl.Destroy();
			super.onDestroy();
		}		
		  
		/**
		 * 이녀석은 그냥 하나의 data(데이터파일) 정도로 생각해주면 된다. 그 데이터들에는 아래 선언된 자료형이 기본으로 들어가게 된다.
		 */		   
		class MyItem {
			/**
			 * Signed operand text, for example "+7", that MR concatenates and that rows display.
			 */
			String Amt;
			/**
			 * Operation label "MS", "M+" or "M-", or null for rows loaded in onCreate; getView
			 * does not show it.
			 */
			String Calc;

			MyItem(String pAmt, String pCalc) {

				Amt = pAmt;
				Calc = pCalc;
			}
			
		}  

		
		// Adapter
		class MyListAdapter extends BaseAdapter {

			LayoutInflater Inflater;//Layout을 받을것이다..뷰를 붙이기 위한 '인플레이트'를 선언
			ArrayList<MyItem> arSrc;
			int layout;

			// 생성자
			public MyListAdapter(Context context, int alayout,
					ArrayList<MyItem> aarSrc) {

				Inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				arSrc = aarSrc;
				layout = alayout;
			}

			public int getCount() {
				return arSrc.size();
			}

			/**
			 * Returns the Amt string rather than the MyItem, which is why callers cast the result
			 * to String.
			 */
			public Object getItem(int position) {
				return arSrc.get(position).Amt;
			}

			public long getItemId(int position) {
				return position;
			}

			///////////// 개체 관련 부분(리스트Row)/////////////
			public View getView(int position, View convertView, ViewGroup parent) {
				// The position is captured as final so the delete listener removes the row this
				// view was bound to; the row number shows it 1-based.
				final int pos = position;
				if (convertView == null) {
					// A new row is inflated only when there is no recycled view to reuse.
					convertView = Inflater.inflate(layout, parent, false);

				}

				
				TextView memory_list_txt = (TextView) convertView.findViewById(R.id.memory_list_txt);
				memory_list_txt.setText(arSrc.get(position).Amt);

				TextView memory_rownum_txt = (TextView) convertView.findViewById(R.id.memory_rownum_txt);
				memory_rownum_txt.setText(String.valueOf(pos+1));				
				
				
				ImageButton memory_list_btn = (ImageButton) convertView.findViewById(R.id.memory_list_btn);
				
				//버튼은 별도의 포커스를 부여하지 않는다.
				memory_list_btn.setFocusable(false);
				
				//Row의 삭제 버튼에 이벤트를 등록한다.
				memory_list_btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The same index is removed from both lists so they stay in the same order
						// for later deletions and for MR.
						arItem.remove(pos);

						MyAdapter.notifyDataSetChanged();						
						TotalCalculator.aMemoryList.remove(pos);
					}
				});				

				return convertView;
			}
		} // BaseAdapter
}
