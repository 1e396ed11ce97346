package app.kwc.math.totalcalc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Database access helper for the calculation history.
 */
public class NotesDbAdapter {

    public final String KEY_BODY = "history";
    public final String KEY_ROWID = "_id";

    private final String TAG = "NotesDbAdapter";

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Database creation sql statement
     */
    private final String DATABASE_CREATE =
        "create table history (_id integer primary key, "
        + "history text not null);";

    private final String DATABASE_NAME = "history.db";
    private final String DATABASE_TABLE = "history";
    /**
     * Raising this value runs onUpgrade, which drops the table and wipes the whole history.
     */
    private final int DATABASE_VERSION = 2;

    private final Context mCtx;

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        	try {
                db.execSQL(DATABASE_CREATE);
            } catch (SQLException ex) {
                Log.e("table create fail", ex.toString());
            }
        	
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

        	try {
	            db.execSQL("DROP TABLE IF EXISTS history");
	            onCreate(db);
            } catch (SQLException ex) {
                Log.e("table update fail", ex.toString());
            }
        }
    }

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public NotesDbAdapter(Context ctx) {
        this.mCtx = ctx;
        mDbHelper = new DatabaseHelper(mCtx);
    }

    /**
     * Open the history database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public NotesDbAdapter open() throws SQLException {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Append a new history entry with the body provided, using the next
     * free rowId.
     * 
     * @param body the body of the history
     */
    public void createNote(String body) {
    	
    	Cursor mCursor = null;
    	
    	mDb.beginTransaction();
    	
    	try {
    		
    		// _id is not autoincrement, so the next id is computed here as max + 1, inside the
    		// insert's transaction. For example, ids 3, 4, 7 give 8, and an empty table gives 0 +
    		// 1 = 1. The aggregate always returns one row, so the rowid = 1 branch is only a
    		// default.
    		mCursor = mDb.query(DATABASE_TABLE, new String[] {"IFNULL(MAX(_ID),0)+1"},
    				null, null, null, null,null);
        
	    	int rowid = 0;
	    	if (mCursor.getCount() <= 0) {
	    		rowid = 1;
	    	}else {
	    		mCursor.moveToFirst();
	    		rowid = mCursor.getInt(0);
	    	}
	        ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_ROWID, rowid);
	        initialValues.put(KEY_BODY, body);
        
     	    mDb.insert(DATABASE_TABLE, null, initialValues);
            mDb.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e("table insert fail", ex.toString());
        } finally {
        	if (mCursor.isClosed() == false) {
        		mCursor.close();
        	}
        	mDb.endTransaction();
        }
    }


    /**
     * Keeps rows by id range rather than by row count: it deletes every row with _id <= maxId -
     * cnt. For example, max 50 and cnt 20 delete ids up to 30. If the ids have gaps, fewer than
     * cnt rows remain.
     */
    public void deleteCond(int cnt) {

    	Cursor mCursor = null;
    	int delbase;
    	
    	mDb.beginTransaction();
    	
    	try {
    		
    		mCursor = mDb.query(DATABASE_TABLE, new String[] {"COUNT(*)"},
    				null, null, null, null,null);
 
	    	// Returns with nothing written when the table already holds cnt rows or fewer. The
	    	// transaction then ends without a success mark.
	    	if (mCursor.getCount() <= 0) {
	    		return;
	    	}else {
	    		mCursor.moveToFirst();
	    		if (mCursor.getInt(0) <= cnt) {
	    			return;
	    		}
	    		mCursor.close();
	    		mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_BODY},
	    				null, null, null, null,KEY_ROWID +" DESC","1");
	    		mCursor.moveToFirst();
	    		delbase = mCursor.getInt(0)-cnt;
	    	}
	        
     	    mDb.delete(DATABASE_TABLE, KEY_ROWID + "<=" + String.valueOf(delbase), null);
            mDb.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e("table delete fail", ex.toString());
        } finally {
        	if (mCursor.isClosed() == false) {
        		mCursor.close();
        	}
        	mDb.endTransaction();
        }
    }
    
    
    /**
     * Deletes rows with _id below minId + delcnt. For example, min 11 and delcnt 5 delete ids 11
     * to 15. With consecutive ids this is exactly the delcnt oldest rows. There is no transaction
     * of its own; createAllNote calls it before opening its insert transaction.
     */
    public void deleteCond2(int delcnt) {
    	
    	Cursor mCursor = null;
    	int delbase;
    	
    	try {
    		
    		mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_BODY},
    				null, null, null, null,KEY_ROWID, "1");
	    		
    		mCursor.moveToFirst();
    		delbase = mCursor.getInt(0)+delcnt;
	    	
	        
     	    mDb.delete(DATABASE_TABLE, KEY_ROWID + "<" + String.valueOf(delbase), null);
        } catch (SQLException ex) {
            Log.e("table delete fail", ex.toString());
        } finally {
        	if (mCursor.isClosed() == false) {
        		mCursor.close();
        	}
        }
    }

    /**
     * Append the entries of the list to the history, keeping at most
     * list_history_write_size entries in total. The list is cleared afterwards.
     * 
     * @param aResultList the history entries to append
     * @param list_history_write_size the maximum number of stored entries
     */
    public void createAllNote(ArrayList<String> aResultList, int list_history_write_size) {
 
    	Cursor mCursor = null;
    	
    	// Removing from the front keeps only the newest list_history_write_size items. For
    	// example, 12 items with a limit of 10 drop the first 2.
    	if (aResultList.size() > list_history_write_size) {
        	int dcnt = aResultList.size()-list_history_write_size;
        	while (dcnt > 0) {
        		aResultList.remove(0);
        		--dcnt;
        	}
        }
        
    	int arraycnt = aResultList.size();

    	if (arraycnt > 0) {
    		try {
    			mCursor = mDb.query(DATABASE_TABLE, new String[] {"COUNT(*)"},
    					null, null, null, null,null);
     
    	    	if (mCursor.getCount() <= 0) {
    	    		return;
    	    	}else {
    	    		mCursor.moveToFirst();
    	    		// Rows to delete are stored + new - limit. For example, 95 stored, 10 new and
    	    		// a limit of 100 give 5.
    	    		int delcnt = mCursor.getInt(0)+arraycnt-list_history_write_size;
    	    		if ( delcnt > 0 ) {
    	    			deleteCond2(delcnt);
    	    		}
    	    	}
            } catch (SQLException ex) {
                Log.e("data delete fail", ex.toString());
            } finally {
            	if (mCursor.isClosed() == false) {
            		mCursor.close();
            	}
            }

    		// Inserts use consecutive ids starting at max + 1. This keeps ids contiguous, so the
    		// id arithmetic in deleteCond2 matches row counts.
    		mDb.beginTransaction();

    		try {
            
    			mCursor = mDb.query(DATABASE_TABLE, new String[] {"IFNULL(MAX(_ID),0)+1"},
		    				null, null, null, null,null);
		        
			    int rowid = 0;
			    if (mCursor.getCount() <= 0) {
			    	rowid = 1;
			    }else {
			    	mCursor.moveToFirst();
			    	rowid = mCursor.getInt(0);
			    }
			        
	    		for(int i=0; i < aResultList.size(); i++) {
			        ContentValues initialValues = new ContentValues();
		            initialValues.put(KEY_ROWID, rowid);
			        initialValues.put(KEY_BODY, aResultList.get(i));
			        
		     	    mDb.insert(DATABASE_TABLE, null, initialValues);
		     	    ++rowid;
			     }

	    		mDb.setTransactionSuccessful();

	    	}catch(SQLException ex) {
                Log.e("table insert fail", ex.toString());
            } finally {
            	if (mCursor.isClosed() == false) {
            		mCursor.close();
            	}
            	mDb.endTransaction();
            	// The list is cleared even when the inserts rolled back, so those entries are then
            	// gone.
            	aResultList.clear();
            }
        }
    }
 

    /**
     * Delete the note with the given rowId
     * 
     * @param rowId id of note to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteNote(long rowId) {

    	Log.i("Delete called", "value__"+rowId);
        // Returns true only if a row with this id existed.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Delete all history entries
     */
    public void deleteAll() {
    	
    	try {
     	    mDb.delete(DATABASE_TABLE, null, null);
        } catch (SQLException ex) {
            Log.e("table delete fail", ex.toString());
        } 
    }

    /**
     * Return a Cursor over the list of all notes in the database
     * 
     * @return Cursor over all notes
     */
    public Cursor fetchAllNotes() {

        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_BODY},
                null, null, null, null, KEY_ROWID);
    }

    /**
     * Return a Cursor positioned at the note that matches the given rowId
     * 
     * @param rowId id of note to retrieve
     * @return Cursor positioned to matching note, if found
     * @throws SQLException if note could not be found/retrieved
     */
    public Cursor fetchNote(long rowId) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                    		KEY_BODY}, KEY_ROWID + "=" + rowId, null,
                        		null, null, KEY_ROWID, null);
        // With no matching row the cursor is empty and moveToFirst leaves it unpositioned, so
        // callers must check it.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Update the note using the details provided. The note to be updated is
     * specified using the rowId, and its history is set to the body passed in
     * 
     * @param rowId id of note to update
     * @param body value to set history to
     * @return true if the note was successfully updated, false otherwise
     */
    public boolean updateNote(long rowId, String body) {

    	ContentValues args = new ContentValues();
    	args.put(KEY_BODY, body);

    	return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
}
