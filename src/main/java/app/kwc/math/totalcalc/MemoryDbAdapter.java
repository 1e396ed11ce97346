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
 * Database access helper for the calculator memory entries, grouped by kind.
 */
public class MemoryDbAdapter {

    public final String KEY_KIND = "kind";
    public final String KEY_MEMORY = "memory";
    public final String KEY_ROWID = "_id";

    private final String TAG = "MemoryDbAdapter";

    private MemoryDatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Database creation sql statement
     */
    private final String DATABASE_TABLE_CREATE =
        "create table memory (_id integer primary key autoincrement, "
        + "kind char(1) not null, memory text not null);";
    
    /**
     * Every read and delete filters on kind, so this index serves all of them.
     */
    private final String DATABASE_INDEX_CREATE =
            "create index memory_idx ON memory(kind);";

    private final String DATABASE_NAME = "memory.db";
    private final String DATABASE_TABLE = "memory";
    /**
     * Raising this value runs onUpgrade, which drops the table and loses every stored entry.
     */
    private final int DATABASE_VERSION = 2;

    private final Context mCtx;

    private class MemoryDatabaseHelper extends SQLiteOpenHelper {

        MemoryDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        	// Table and index are created in separate try blocks, so a failure in one is logged
        	// and the other is still attempted. Errors are only logged, and the helper still
        	// treats the database as created.
        	try {
                db.execSQL(DATABASE_TABLE_CREATE);
            } catch (SQLException ex) {
                Log.e("table create fail", ex.toString());
            }

        	try {
                db.execSQL(DATABASE_INDEX_CREATE);
            } catch (SQLException ex) {
                Log.e("index create fail", ex.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

        	// The upgrade ignores both version numbers and always rebuilds the schema from
        	// scratch.
        	try {
	            db.execSQL("DROP TABLE IF EXISTS memory");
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
    public MemoryDbAdapter(Context ctx) {
        this.mCtx = ctx;
        mDbHelper = new MemoryDatabaseHelper(mCtx);
    }

    /**
     * Open the memory database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public MemoryDbAdapter open() throws SQLException {
        // Must run before any other method, because mDb stays null until then.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Insert a single memory entry of the given kind.
     * 
     * @param kbn the kind of the entry
     * @param memory the stored value
     */
    public void insertNote(String kbn, String memory) {
    	
    	// On SQLException the transaction ends without being marked successful, so the row is
    	// rolled back.
    	mDb.beginTransaction();
    	
    	try {
	        ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_KIND, kbn);
	        initialValues.put(KEY_MEMORY, memory);
        
     	    mDb.insert(DATABASE_TABLE, null, initialValues);
            mDb.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e("table insert fail", ex.toString());
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Replace all memory entries of the given kind with the entries of the list.
     * Nothing is changed when the list is empty.
     * 
     * @param aMemoryList the values to store
     * @param kbn the kind of the entries
     */
    public void createAllNote(ArrayList<String> aMemoryList, String kbn) {

    	int arraycnt = aMemoryList.size();
    	// An empty list returns here, before the delete, so the stored entries of that kind are
    	// kept.
    	if (arraycnt > 0) {
    		try {
    			// The delete commits on its own, before the insert transaction starts. If the
    			// inserts roll back, this kind is left with no entries.
    			deleteNote(kbn);
            } catch (SQLException ex) {
                Log.e("data delete fail", ex.toString());
            }

    		// All inserts commit together or not at all. Rows get ascending _id values in list
    		// order, and fetchNote sorts by _id, so it returns them in list order.
    		mDb.beginTransaction();
			try {
	    		for(int i=0; i < aMemoryList.size(); i++) {
			        ContentValues initialValues = new ContentValues();
		            initialValues.put(KEY_KIND, kbn);
			        initialValues.put(KEY_MEMORY, aMemoryList.get(i));
		     	    mDb.insert(DATABASE_TABLE, null, initialValues);
			     }

	    		mDb.setTransactionSuccessful();

	    	}catch(SQLException ex) {
                Log.e("table insert fail", ex.toString());
            } finally {
            	mDb.endTransaction();
            }
        }
    }

    /**
     * Returns the number of entries of the given kind. COUNT(*) always yields exactly one row, so
     * the value read is the count, which is 0 when nothing matches.
     */
    public int DataCount(String kbn) {
    	
        int count = 0;
        Cursor mCursor = null;
    	String sql = "SELECT COUNT(*) FROM memory WHERE kind="+kbn;
    	
    	mCursor = mDb.rawQuery(sql, null);
    	if (mCursor.getCount() > 0) {
    		mCursor.moveToFirst();
    		count = mCursor.getInt(0);
    	}
    	mCursor.close();
    	return count;
    }

    /**
     * Delete all memory entries of the given kind
     * 
     * @param kbn kind of the entries to delete
     */
    public void deleteNote(String kbn) {
    	
    	mDb.delete(DATABASE_TABLE, KEY_KIND+"="+kbn, null);
    }

    /**
     * Return a Cursor over the list of all memory entries in the database
     * 
     * @return Cursor over all entries
     */
    public Cursor fetchAllNotes() {

        // Sorting by _id gives insertion order across all kinds.
        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_KIND,
                KEY_MEMORY}, null, null, null, null, KEY_ROWID);
    }

    /**
     * Return a Cursor over the memory entries of the given kind, ordered by rowId
     * 
     * @param kbn kind of the entries to retrieve
     * @return Cursor over the matching entries
     * @throws SQLException if the entries could not be retrieved
     */
    public Cursor fetchNote(String kbn) throws SQLException {

        return mDb.rawQuery("SELECT * FROM memory WHERE kind="+kbn+" order by "+KEY_ROWID, null);
    }
}
