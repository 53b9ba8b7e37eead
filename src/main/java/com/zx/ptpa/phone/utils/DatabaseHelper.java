/*
 * SQLiteOpenHelper that creates the user and account tables, with every column as varchar(20).
 * onCreate runs only when the database file is first created, so changing these statements has no
 * effect on an existing install.
 */
package com.zx.ptpa.phone.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：user 保存登录账号，account 保存账户资金。SQLiteMethod 总写入 id 为 "1" 的行，
 * 查询取最后一行，所以 id 不设唯一约束。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user(id varchar(20), flag varchar(20), username varchar(20), password varchar(20), zhjzcn varchar(20))");
		db.execSQL("create table account(id varchar(20), user_phone varchar(20), income_amount varchar(20), ava_amount varchar(20), zhjzcn varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
