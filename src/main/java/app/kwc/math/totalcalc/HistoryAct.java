/*
 * Shows the stored calculation history in a list and lets the user copy an entry or send it back
 * to the calling screen. On creation it writes any pending results from
 * TotalCalculator.aResultList to the database through NotesDbAdapter, then binds a cursor over all
 * entries to a custom adapter. The adapter splits each entry at "=" into two text views and
 * colours the left one. The database is opened in onResume and closed in onPause, and onResume
 * swaps in a fresh cursor each time.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class HistoryAct extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calchistory);
		
		avl = (AdViewLinear) findViewById(R.id.avl);		
		
		comutil = new ComUtil();		
		// Loads the saved options this screen reads later: the history write size and the
		// colouring settings.
		comutil.getOptions(this);
		
		// 히스토리 DB 생성
		hsAdapter = new NotesDbAdapter(this);
		hsAdapter.open();		
		
		// Pending results are stored before the list is read, so they show up right away; an SQL
		// failure is only logged and the list shows what is already stored.
		if(TotalCalculator.aResultList.size() > 0) {
			try {
				hsAdapter.createAllNote(								
												TotalCalculator.aResultList,
												comutil.list_history_write_size
									   );
			}
			catch (SQLException e) {
				Log.e("history fail", e.toString()); 
			}
		}
					 
		clipboard= (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		
        hcursor = hsAdapter.fetchAllNotes();
        
        String[] from = new String[]{"history"};
        // Only the "history" column is bound although two views are listed; getView fills both
        // views itself.
        int[] to= new int[]{R.id.historytext1,R.id.historytext2};
         
        MyAdapter = new HistoryCursorAdapter(this, R.layout.calchistory_list, hcursor, from, to);

	    try{
	    	list = (ListView)findViewById(R.id.historyview);

	    	list.setAdapter(MyAdapter);
            list.setDivider(new ColorDrawable(0xff696969));
            list.setDividerHeight(2);
            // Returning true consumes the long press so no normal click follows it.
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
             	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
             	{            		
             		popClipfunc(v, position);
             		return true;
             	}
            });
	    }catch (Exception e)
	      {
	    	Log.e("ListView", "setAdapter error", e);
	      }
	    
	    findViewById(R.id.exit).setOnClickListener(mClickListener);
	    findViewById(R.id.historydel).setOnClickListener(mClickListener);
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.exit){
				hcursor.close();
				finish();
				
			}else{
				deleteHistory(v);
				// Requerying after the delete makes the list show the emptied table.
				refreshList();
			}
		}
	};	
	 
    public void deleteHistory(View v) {
    	hsAdapter.deleteAll();
    }
    
    public void refreshList() {

    	// requery returns false when the cursor cannot be refreshed; the list is then left as it
    	// was.
    	boolean requery = hcursor.requery();
    	if (requery) {
    		MyAdapter.notifyDataSetChanged();  		
    	}    	    	
    }
     
    private void popClipfunc(View v, final int pos)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(v.getContext());
        ad.setTitle(getString(R.string.text_copy));
                        
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
        {
        	public void onClick(DialogInterface dialog, int which)
            {
        		// the cursor may have been moved by getView; point it at the pressed row
        		hcursor.moveToPosition(pos);
        		// Item 0 copies the whole entry to the clipboard; item 1 hands it back to the
        		// calling screen and closes this one.
        		switch(which)
            		{
		            	case 0: //전체복사
		            		String s = hcursor.getString(hcursor.getColumnIndex("history"));

		            		if(s != null) clipboard.setText(s);	
		            		break;
		            	
		            	case 1: //수식복사
		            		String t = hcursor.getString(hcursor.getColumnIndex("history"));	            		
		            		
		            		// The result has to be set before finish so the caller receives the
		            		// entry under "TRAN_OUT" with RESULT_OK.
		            		setTranProc(t);
		            		finish();	            		
		            		break;
            		}
            }
        };
        
        ad.setItems(R.array.clipboard_items, okListener); 
        ad.show();     
    }    
    
    public void setTranProc(String tStr) {
		Intent intent=new Intent();
		
		intent.putExtra("TRAN_OUT", tStr);
		setResult(RESULT_OK, intent);
    }

    @Override
    public void onResume(){
      super.onResume();
      hsAdapter.open();
      // The adapter's own field c is set too, because getView reads that field. changeCursor
      // closes the cursor it replaces, including the one fetched in onCreate.
      hcursor = MyAdapter.c = hsAdapter.fetchAllNotes();
      MyAdapter.changeCursor(hcursor);
    }

    @Override
    public void onPause(){
      super.onPause();
      
      // The database stays closed while the screen is paused; onResume reopens it and fetches a
      // fresh cursor.
      hsAdapter.close();      
    }
    
    @Override
    public void onDestroy(){
    	hcursor.close();
    	avl.Destroy();
    	super.onDestroy();   	
    }     
    
    /**
     * Draws each history row by splitting the text at its first "=" into an expression part and a
     * result part. It reads rows through its own cursor field c, which onResume keeps pointed at
     * the current cursor.
     */
    public class HistoryCursorAdapter extends SimpleCursorAdapter {
    	
    	private Cursor c;
    	int layout;
    	LayoutInflater Inflater;
    	
        public HistoryCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);
            this.c = c;
            this.layout = layout;
            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    	
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {    	
	        if(!c.moveToPosition(position)) {
	            // no row at this position
	            return convertView;
	        }
	        
	        View v = convertView;
		        if (v == null) {		        	
						v = Inflater.inflate(layout, parent, false);					
		        }
		        
		        TextView historytext1 = (TextView)v.findViewById(R.id.historytext1);		        
		        TextView historytext2 = (TextView)v.findViewById(R.id.historytext2);
		        
				String hstr = c.getString(c.getColumnIndex("history"));				
				
				int pos = 0;
				// E.g. "12+3=15" gives pos 4, so the views read "12+3" and "=15", with the "="
				// kept in the second part.
				pos = hstr.indexOf("=");
			
				// A recycled row view may still hold another entry's text; clearing it first
				// leaves both views blank for entries without "=".
				historytext1.setText("");
				historytext2.setText("");
				
				if(pos > -1) {
					historytext1.setText(hstr.substring(0, pos));
					historytext2.setText(hstr.substring(pos, hstr.length()));
				}
				
				// With chk_base_color set, fixed green and magenta go to setCalcSpann2; otherwise
				// the user's two picked colours do.
				if (comutil.chk_base_color) {
					comutil.setCalcSpann2(historytext1, Color.GREEN, Color.MAGENTA);
				}
				else {
					comutil.setCalcSpann2(historytext1, comutil.dialog_color_piker1, comutil.dialog_color_piker2);
				}
				
				
		        return v;
	    }
    }   
    
	Cursor hcursor = null;
     
    ComUtil comutil;
    
    SimpleCursorAdapter adapter = null;
    
    private ClipboardManager clipboard;
    private NotesDbAdapter hsAdapter;    
    private HistoryCursorAdapter MyAdapter;
    private AdViewLinear avl;
    
     ListView list;
}
