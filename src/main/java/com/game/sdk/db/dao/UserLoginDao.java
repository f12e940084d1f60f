/*
 * Keeps saved login accounts in the "userlogin" SQLite table, where both columns hold
 * StringCodec-encoded text and the stored password has one extra "@" character in front. saveUser
 * deletes any row with the same encoded username before inserting, so each name keeps one row, and
 * the readers treat the last cursor row as the most recent save. Each database method opens the
 * database from the shared DBHelper and closes it before returning. Static helpers also keep an
 * integer login flag in a SharedPreferences file named by the package name the caller passes.
 */
package com.game.sdk.db.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.sdk.db.DBHelper;
import com.game.sdk.domain.SavedAccount;
import com.game.sdk.util.codec.StringCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类(userlogin)
 * 
 */
public class UserLoginDao {

	private static UserLoginDao instance = null;
	private static final String TAG = "UserLoginInfodao";
	private DBHelper dbHelper = null;
	private static final String LOGIN_FLAG = "loginFlag";
	public static final String TABLE_NAME = "userlogin";

	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_PASSWORD = "password";

	private UserLoginDao(Context context) {
		dbHelper = new DBHelper(context, null, 2);
	}

	/**
	 * 获取单例实例
	 * 
	 * @param context
	 * @return
	 */
	public static UserLoginDao getInstance(Context context) {
		// Same lazy, unsynchronized singleton; later Context arguments are not used.
		if (instance == null)
			instance = new UserLoginDao(context);
		return instance;
	}

	/**
	 * 返回登录标识，默认为0
	 * 
	 * @param context
	 */
	public static int getLoginFlag(Context context, String pkgname) {
		SharedPreferences spf = context.getSharedPreferences(pkgname,
				Context.MODE_PRIVATE);
		// Each package name gets its own preferences file, so flags for different packages don't
		// overlap; a flag never set reads as 0.
		int flag = spf.getInt(LOGIN_FLAG, 0);
		return flag;
	}

	/**
	 * 设置登录flag
	 * 
	 * @param context
	 */
	public static void setLoginFlag(Context context, String pkName,int flag) {
		SharedPreferences spf = context.getSharedPreferences(pkName,
				Context.MODE_PRIVATE);
		spf.edit().putInt(LOGIN_FLAG, flag).commit();
	}

	/**
	 * 获取所有用户登录信息
	 * 
	 * @return
	 */
	public List<SavedAccount> getAllUsers() {
		// Stays null if the database is not open, so callers then get null instead of an empty
		// list.
		List<SavedAccount> list = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME;
			// 查询全部记录
			Cursor c = db.rawQuery(sql, null);
			// 创建对象
			list = new ArrayList<SavedAccount>();
			try {
				// Starts at the last row so the newest account comes first; for rows A, B, C in
				// cursor order the list is C, B, A. Only this first row is inside the try, so an
				// exception on it is dropped and the backward walk below still runs.
				if (c.moveToLast()) {
					SavedAccount userinfo = new SavedAccount();
					String username = c
							.getString(c.getColumnIndex(COLUMN_USERNAME));
					String password = c
							.getString(c.getColumnIndex(COLUMN_PASSWORD));
					userinfo.username = username;
					userinfo.password = password;
					// 去掉密码前的标志位
					userinfo.password = userinfo.password.substring(1,
							userinfo.password.length());

					userinfo.username = StringCodec
							.decode(userinfo.username);
					userinfo.password = StringCodec
							.decode(userinfo.password);
					list.add(userinfo);
				}
			} catch (Exception e) {
			}

			// 遍历，扔到list当中
			while (c.moveToPrevious()) {
				SavedAccount userinfo = new SavedAccount();
				String username = c
						.getString(c.getColumnIndex(COLUMN_USERNAME));
				String password = c
						.getString(c.getColumnIndex(COLUMN_PASSWORD));
				userinfo.username = username;
				userinfo.password = password;
				// 去掉密码前的标志位
				userinfo.password = userinfo.password.substring(1,
						userinfo.password.length());

				userinfo.username = StringCodec
						.decode(userinfo.username);
				userinfo.password = StringCodec
						.decode(userinfo.password);
				list.add(userinfo);
			}
			c.close();
		}
		db.close();
		return list;
	}

	/**
	 * 保存用户信息到数据库
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void saveUser(String username, String password) {
		// Other methods encode the username the same way before querying, so lookups match only if
		// encode gives the same output for the same input.
		String mUsername = StringCodec.encode(username);
		String mPassword = StringCodec.encode(password);
		// 先删除同名用户
		deleteUser(username);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) { // 写入数据库
			// 密码前加标志位
			password = "@" + mPassword;
			// Values are bound as parameters, so user text is not spliced into the SQL.
			db.execSQL(
					"insert into " + TABLE_NAME + "(" + COLUMN_USERNAME + ","
							+ COLUMN_PASSWORD + ") values(?,?)", new Object[] {
							mUsername, password });
		}
		db.close();
	}

	/**
	 * 判断用户是否存在(根据用户名判断)
	 * 
	 * @param username
	 * @return
	 */
	public boolean hasUser(String username) {
		boolean hasuser = false;
		username = StringCodec
				.encode(username);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where "
					+ COLUMN_USERNAME + "=?", new String[] { username });

			// True when at least one row has the encoded name.
			hasuser = c.moveToNext();
			c.close();
		}
		db.close();
		return hasuser;
	}

	/**
	 * 删除指定用户
	 * 
	 * @param username
	 */
	public void deleteUser(String username) {
		username = StringCodec
				.encode(username);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {
			db.execSQL(
					"delete from " + TABLE_NAME + " where " + COLUMN_USERNAME
							+ "=?", new String[] { username });
		}
		db.close();
	}

	/**
	 * 获取某个用户的密码
	 * 
	 * @param username
	 * @return
	 */
	public String getPassword(String username) {
		username = StringCodec
				.encode(username);
		// When no row matches, this "" is still passed through StringCodec.decode below.
		String password = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor c = db
					.rawQuery("select * from " + TABLE_NAME + " where "
							+ COLUMN_USERNAME + " =?",
							new String[] { username });
			if (c.moveToNext()) {
				password = c.getString(c.getColumnIndex(COLUMN_PASSWORD));
				// 去掉标志位
				password = password.substring(1, password.length());
			}
			c.close();
		}
		db.close();
		password = StringCodec.decode(password);
		return password;
	}

	/**
	 * 查询最近一次登陆的用户
	 * 
	 * @return
	 */
	public SavedAccount getLastUser() {
		// A new object is returned even when the table is empty, with its fields left as
		// SavedAccount sets them.
		SavedAccount userinfo = new SavedAccount();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor c = db.rawQuery("select * from  " + TABLE_NAME, null);
			// The last row is taken as the latest save, because saveUser deletes and then
			// re-inserts a name.
			if (c.moveToLast()) {
				String username = c
						.getString(c.getColumnIndex(COLUMN_USERNAME));
				String password = c
						.getString(c.getColumnIndex(COLUMN_PASSWORD));
				userinfo.username = username;
				userinfo.password = password;
				userinfo.password = userinfo.password.substring(1,
						userinfo.password.length());
				userinfo.username = StringCodec
						.decode(userinfo.username);
				userinfo.password = StringCodec
						.decode(userinfo.password);
			}
			c.close();
		}
		db.close();
		return userinfo;
	}
}
