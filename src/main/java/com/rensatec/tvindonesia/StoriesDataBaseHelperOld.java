/*
 * Reads and updates a prepackaged SQLite database of stories, which SQLiteAssetHelper copies out
 * of the app's assets the first time it is opened. Most read methods open the writable database,
 * query the Stories table, gather one column into a list and close the database in finally, so
 * each call fetches it again through getWritableDatabase. The type column acts as the favourite
 * flag: setFavourite writes 0, setNotFavourite writes 1, and the favourite queries filter on 0.
 * getDetailStory returns an open cursor instead, and the setters report whether any row changed.
 */
package com.rensatec.tvindonesia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class StoriesDataBaseHelperOld extends SQLiteAssetHelper {

	/**
	 * passed to SQLiteAssetHelper, which looks for a bundled asset database under this name
	 */
	private static final String DATABASE_NAME = "mydatabase";
	private static final int DATABASE_VERSION = 1;
	/**
	 * shared handle reassigned by every method; the list methods close it when they finish
	 */
	private SQLiteDatabase myDatabase;
	
	public StoriesDataBaseHelperOld(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// opening here triggers the asset copy right away instead of on the first query
		myDatabase = this.getWritableDatabase();
	}

	
	
	//// getting all the ids from title
	public ArrayList<String> getIdOfTitle(String input) {

		Cursor c = null;
		ArrayList<String> IdList = null;
		
		// fetched again because the previous list method closed the shared handle in its finally
		// block
		myDatabase = this.getWritableDatabase();

		try {
			String rQuery = "SELECT * FROM Stories Where title = ?";

			c = myDatabase.rawQuery(rQuery, new String[] { input });

			// moveToFirst is false on zero rows, so no match leaves IdList null rather than empty
			if (c != null && c.moveToFirst()) {
				IdList = new ArrayList<String>();

				while (true) {
					
					// _id is read as an int and turned into a string; a title stored on two rows
					// yields two ids, e.g. ["4", "9"]
					IdList.add( String.valueOf(c.getInt(c.getColumnIndexOrThrow("_id"))));

					if (!c.moveToNext()) {
						break;
					}
				}
				System.out.println("it comes in IdList");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			if (c != null && !c.isClosed()) {
				c.deactivate();
				c.close();
			}
			if (myDatabase != null) {
				myDatabase.close();
			}
		}
		System.out.println("IdList is: " + IdList);
		return IdList;
	}
	
	//// getting the favourite ones
	
	public ArrayList<String> getFavouriteTypeList() {

		Cursor c = null;
		ArrayList<String> TypeList = null;
		
		myDatabase = this.getWritableDatabase();

		try {
			// since the filter is type 0, every entry is "0"; three favourites give ["0", "0",
			// "0"], so only the list size carries information
			String rQuery = "SELECT * FROM Stories where type = 0";

			c = myDatabase.rawQuery(rQuery, null);

			if (c != null && c.moveToFirst()) {
				TypeList = new ArrayList<String>();

				while (true) {
					TypeList.add(c.getString(c
							.getColumnIndexOrThrow("type")));

					if (!c.moveToNext()) {
						break;
					}
				}
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			if (c != null && !c.isClosed()) {
				c.deactivate();
				c.close();
			}
			if (myDatabase != null) {
				myDatabase.close();
			}
		}
		System.out.println("TypeList is: " + TypeList);
		return TypeList;
	}
	
	
	
	//// getting the title of the Stories
	
	public ArrayList<String> getStoryTitleList() {

		Cursor c = null;
		ArrayList<String> TitleList = null;
		
		myDatabase = this.getWritableDatabase();

		try {
		// no WHERE and no ORDER BY, so the result holds every title in whatever order SQLite
		// returns the rows
		String rQuery = "SELECT * FROM Stories";

			c = myDatabase.rawQuery(rQuery, null);

			if (c != null && c.moveToFirst()) {
				TitleList = new ArrayList<String>();

				while (true) {
					TitleList.add(c.getString(c
							.getColumnIndexOrThrow("title")));

					if (!c.moveToNext()) {
						break;
					}
				}
				System.out.println("it comes in TitleList");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			if (c != null && !c.isClosed()) {
				c.deactivate();
				c.close();
			}
			if (myDatabase != null) {
				myDatabase.close();
			}
		}
		System.out.println("TitleList is: " + TitleList);
		return TitleList;
	}
	
	
	
	//// getting the desciption of the Stories
	
		public Cursor getDetailStory(String input) throws SQLException {
			myDatabase = this.getWritableDatabase();
			// the first argument makes the query DISTINCT over the five listed columns
			Cursor mCursor = myDatabase.query(true, "Stories", new String[] {
					"_id","no", "title",
					"image","description", }, "title"
					+ "=?", new String[] { input }, null, null, null, null);
			if (mCursor != null) {
				// a new cursor sits before the first row, so this step lands on row 0; with no
				// match it moves past the end, and callers need to check getCount
				mCursor.moveToNext();
			}
			return mCursor;

		}
		
		//// getting the title detail list
		
		public ArrayList<String> getTitleDetail(String input) {

			Cursor c = null;
			ArrayList<String> DescriptionList = null;
			
			myDatabase = this.getWritableDatabase();

			try {
				String rQuery = "SELECT * FROM Stories Where title = ?";

				// same lookup as getIdOfTitle but collects descriptions; a title on several rows
				// gives several entries
				c = myDatabase.rawQuery(rQuery, new String[] { input });

				if (c != null && c.moveToFirst()) {
					DescriptionList = new ArrayList<String>();

					while (true) {
					
						
						DescriptionList.add(c.getString(c
								.getColumnIndexOrThrow("description")));

						if (!c.moveToNext()) {
							break;
						}
					}
					System.out.println("it comes in DescriptionList");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {

				if (c != null && !c.isClosed()) {
					c.deactivate();
					c.close();
				}
				if (myDatabase != null) {
					myDatabase.close();
				}
			}
			System.out.println("DescriptionList is: " + DescriptionList);
			return DescriptionList;
		}
		
		//// showing the type list
		public ArrayList<String> getTypeList() {

			Cursor c = null;
			ArrayList<String> TypeList = null;
			
			myDatabase = this.getWritableDatabase();

			try {
			String rQuery = "SELECT * FROM Stories";

				c = myDatabase.rawQuery(rQuery, null);

				if (c != null && c.moveToFirst()) {
					TypeList = new ArrayList<String>();

					while (true) {
						TypeList.add(c.getString(c
								.getColumnIndex("type")));

						if (!c.moveToNext()) {
							break;
						}
					}
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {

				if (c != null && !c.isClosed()) {
					c.deactivate();
					c.close();
				}
				if (myDatabase != null) {
					myDatabase.close();
				}
			}
			System.out.println("TypeList is: " + TypeList);
			return TypeList;
		}
		
		
		//// getting the favourite titles
		
		public ArrayList<String> getFavouriteTitleList() {

			Cursor c = null;
			ArrayList<String> TitleList = null;
			
			myDatabase = this.getWritableDatabase();

			try {
				// returns null when no story has type 0
				String rQuery = "SELECT * FROM Stories where type = 0";

				c = myDatabase.rawQuery(rQuery, null);

				if (c != null && c.moveToFirst()) {
					TitleList = new ArrayList<String>();

					while (true) {
						TitleList.add(c.getString(c
								.getColumnIndexOrThrow("title")));

						if (!c.moveToNext()) {
							break;
						}
					}
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {

				if (c != null && !c.isClosed()) {
					c.deactivate();
					c.close();
				}
				if (myDatabase != null) {
					myDatabase.close();
				}
			}
			System.out.println("TitleList is: " + TitleList);
			return TitleList;
		}
		
		//// getting the descriptions of the favourite ones
		
		public ArrayList<String> getFavouriteSubTitleList() {

			Cursor c = null;
			ArrayList<String> DescriptionList = null;
			
			myDatabase = this.getWritableDatabase();

			try {
				// same query as getFavouriteTitleList; matching titles to descriptions by index
				// assumes SQLite returns the rows in the same order both times
				String rQuery = "SELECT * FROM Stories where type = 0";

				c = myDatabase.rawQuery(rQuery, null);

				if (c != null && c.moveToFirst()) {
					DescriptionList = new ArrayList<String>();

					while (true) {
						DescriptionList.add(c.getString(c
								.getColumnIndexOrThrow("description")));

						if (!c.moveToNext()) {
							break;
						}
					}
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {

				if (c != null && !c.isClosed()) {
					c.deactivate();
					c.close();
				}
				if (myDatabase != null) {
					myDatabase.close();
				}
			}
			System.out.println("DescriptionList is: " + DescriptionList);
			return DescriptionList;
		}		
		 

	public boolean setFavourite( String t) {
		myDatabase = this.getWritableDatabase();
		 ContentValues args = new ContentValues();
		 // 0 is the value the favourite queries filter on
		 args.put("type", 0);
		 // update returns the number of rows changed, so a title shared by two rows gives 2 and an
		 // unknown title gives 0
		 int code = myDatabase.update("Stories", args, "title = ?", new String[] { t });

		return code > 0 ;

	}
	
	public boolean setNotFavourite( String t) {
		myDatabase = this.getWritableDatabase();
		 ContentValues args = new ContentValues();
		 // 1 takes the row out of the type = 0 favourite results
		 args.put("type", 1);
		 int code = myDatabase.update("Stories", args, "title = ?", new String[] { t });

		return code > 0 ;

	}

	public boolean setRecent( String t) {
		myDatabase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// stores the current epoch time in milliseconds in the subcategory column
		cv.put("subcategory", System.currentTimeMillis());
		// matches rows in the Articles table by address, not Stories by title; false means no row
		// had that address
		int code = myDatabase.update("Articles", cv, "address = ?", new String[] { t });

		return code > 0 ;

	}

	

}
