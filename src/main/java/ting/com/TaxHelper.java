package ting.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Uses access1.db and reads or writes the table named at construction. onCreate creates only the
 * user table.
 */
public class TaxHelper extends SQLiteOpenHelper {

	
	public TaxHelper(Context context, String name) {
		// 参数：1. 上下文   2.数据库名 3.null   4.为整数，数据库的版本号，任何值，不能小于1
		super(context, DB_NAME, null, 2);
		tbName=name;
		mContext=context;
	}
	private  static final String DB_NAME = "access1.db";
	public   static final String TB_USER = "user";

	private SQLiteDatabase db;// SQLiteOpenHelper 中提供了一个SQLiteDatabase 对象，在其他类中，让这个对象指向 了SQLiteOpenHelper中的 SQLiteDatabase对象
	private String tbName; // 表名
	private Context mContext;

	/**
	 * Closes only the handle cached by the last operation or by onCreate. db is not cleared
	 * afterwards.
	 */
	@Override
	public void close() {
		if (db != null) {
			db.close();
		}
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// 第一次创建时调用
		this.db = db;
		this.db.execSQL("create table if not exists user("
				+ "_id      integer primary key," 
				+ "username varchar ," 
				+ "password varchar ," 
				+ "autoload varchar ," 
				+ "wbtocken varchar ," 
				+ "phone    varchar ," 
				+ "nickname varchar," 
				+ "carnum   varchar,"
				+ "mail     varchar,"
				+ "sex      varchar,"
				+ "age      varchar,"
				+ "occupation varchar,"
				+ "birthtag varchar,"
				+ "idnumber varchar,"
				+ "integral varchar,"
				+ "grade    varchar,"
				+ "mark     varchar)");
	
			// Needs mContext, which is assigned right after super() and before any call can reach
			// onCreate. A toast can't be made off the UI thread (the login threads create the
			// database too), and throwing here would undo the creation.
			if (Looper.myLooper() == Looper.getMainLooper())
				Toast.makeText(mContext, "update", Toast.LENGTH_SHORT).show();	
	}

	/**
	 * Nothing is migrated between versions, so an existing database keeps its schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		 Log.v("rrrr", "ttttttttttt");     		

	}
	public boolean insert(ContentValues values) { // 添加操作
		db = getWritableDatabase();
		// SQLite insert returns -1 on failure and the new row id otherwise.
		return -1 != db.insert(tbName, null, values);// 往数据库里面插入数据
		// 参数1: 表名 参数2：不是空行 参数3：添加的值

	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor query() {
		db = getWritableDatabase();//查询
		Cursor c = db.query(tbName, null, null, null, null, null, null);//数据库查询操作，返回一个Cursor（游标）
		return c;  
	}
	
	public Cursor rawQuery(String sql,String[] selectionargs) {
		db = getWritableDatabase();
		Cursor c = db.rawQuery(sql, selectionargs);
		return c;  
	}
	
	public boolean del(long id) { // 删除操作
		db = getWritableDatabase();
		// True only if a row with this _id was removed.
		return db.delete(tbName, "_id=?", new String[] { String.valueOf(id) }) > 0;

	}

	public boolean update(long id, ContentValues values) { // 更新信息
		db = getWritableDatabase();
		// True when at least one row with this _id was changed.
		return db.update(tbName, values, "_id=?", new String[] { String
				.valueOf(id) }) != 0;
	}

}
