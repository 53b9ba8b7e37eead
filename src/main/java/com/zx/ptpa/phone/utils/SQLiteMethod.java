/*
 * Static helpers for a local SQLite store with a user table and an account table, plus formatters
 * for amounts. Writes pass ContentValues to insert or update, and updates and deletes bind the id
 * as a ? argument. Every query reads only the user row whose id is "1" and returns the chosen
 * column of the last matching row, or null when none exists. Each cursor is closed before the
 * method returns. The caller owns the SQLiteDatabase and its opening and closing.
 */
package com.zx.ptpa.phone.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SQLiteMethod {
    /**
     * SQLiteDatabase.insert signals an error by returning -1 instead of throwing, and that value
     * is not passed back, so callers cannot tell whether the row was written.
     */
    public static void insert(String id,String flag,String username,String password,String zhjzcn,SQLiteDatabase sqLiteDatabase) {
        ContentValues cv = new ContentValues();
        cv.put("id",id);
        cv.put("flag",flag);
        cv.put("username",username);
        cv.put("password",password);
        cv.put("zhjzcn",zhjzcn);
        sqLiteDatabase.insert("user", null, cv);
    }

    /**
     * Same pattern as insert, but targets the account table; the amounts are passed and stored as
     * strings.
     */
    public static void inserts(String id,String user_phone,String income_amount,String ava_amount,String zhjzcn,SQLiteDatabase sqLiteDatabase) {
        ContentValues cv = new ContentValues();
        cv.put("id",id);
        cv.put("user_phone",user_phone);
        cv.put("income_amount",income_amount);
        cv.put("ava_amount",ava_amount);
        cv.put("zhjzcn",zhjzcn);
        sqLiteDatabase.insert("account", null, cv);
    }

    /**
     * The int id is converted to a string so it can be bound to the placeholder; if no user row
     * has that id, nothing is removed.
     */
    public static void delete(int id,SQLiteDatabase sqLiteDatabase) {
        String where="id=?";
        String[] whereValue = {String.valueOf(id)};
        sqLiteDatabase.delete("user", where, whereValue);
    }

    /**
     * Changes only the zhjzcn column of matching user rows and leaves flag, username and password
     * as they were.
     */
    public static void update(String id,String zhjzcn,SQLiteDatabase sqLiteDatabase) {
        ContentValues cv = new ContentValues();
        cv.put("zhjzcn", zhjzcn);
        String where = "id" + "=?";
        String[] whereValue = {String.valueOf(id)};
        sqLiteDatabase.update("user", cv, where, whereValue);
    }

    public static String queryflag(SQLiteDatabase sqLiteDatabase) {
        String flag=null;
        Cursor cursor = sqLiteDatabase.query("user", new String[]{"id", "flag","username","password","zhjzcn"}, "id=?",
                new String[]{"1"}, null, null, null);
        // If several rows matched, the loop would overwrite flag each time, so the last row wins;
        // values other than "1" and "2" are still returned, just without a log line.
        while(cursor.moveToNext()){
            flag = cursor.getString(cursor.getColumnIndex("flag"));
            if("1".equals(flag)) System.out.println("query------->当前为静态登录");
            else if("2".equals(flag)) System.out.println("query------->当前为动态登录");

        }
        cursor.close();
        return flag;
    }

    public static String queryuser(SQLiteDatabase sqLiteDatabase) {
        String user=null;
        Cursor cursor = sqLiteDatabase.query("user", new String[]{"id", "flag","username","password","zhjzcn"}, "id=?",
                new String[]{"1"}, null, null, null);
        while(cursor.moveToNext()){
            user = cursor.getString(cursor.getColumnIndex("username"));
            System.out.println("query------->账号"+user);
        }
        cursor.close();
        return user;
    }

    public static String querypass(SQLiteDatabase sqLiteDatabase) {
        String password=null;
        Cursor cursor = sqLiteDatabase.query("user", new String[]{"id", "flag","username","password","zhjzcn"}, "id=?",
                new String[]{"1"}, null, null, null);
        while(cursor.moveToNext()){
            password = cursor.getString(cursor.getColumnIndex("password"));
            // the password itself is not written to the log
            System.out.println("query------->密码"+(password != null ? "******" : null));
        }
        cursor.close();
        return password;
    }

    public static String query_all(SQLiteDatabase sqLiteDatabase) {
        String zhjzcn=null;
        Cursor cursor = sqLiteDatabase.query("user", new String[]{"id", "flag","username","password","zhjzcn"}, "id=?",
                new String[]{"1"}, null, null, null);
        while(cursor.moveToNext()){
            zhjzcn=cursor.getString(cursor.getColumnIndex("zhjzcn"));
            System.out.println("query------->可用金额"+zhjzcn);
        }
        cursor.close();
        return zhjzcn;
    }

    public static String formatTwoDecimals(String number){
        // Locale.US fixes '.' as the decimal separator whatever the device locale is, and new
        // BigDecimal throws NumberFormatException for non-numeric text; for example "3.5" becomes
        // "3.50" and "0.123" becomes "0.12".
        DecimalFormat decimalFormat=new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        System.out.println(decimalFormat.format(new BigDecimal(number)));//format 返回的是字符串
        return decimalFormat.format(new BigDecimal(number));//format 返回的是字符串
    }

    public static String formatWhole(String number){
        // The "#" pattern drops all fraction digits after rounding, so "12.7" gives "13".
        DecimalFormat decimalFormat=new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        System.out.println(decimalFormat.format(new BigDecimal(number)));//format 返回的是字符串
        return decimalFormat.format(new BigDecimal(number));//format 返回的是字符串
    }

    public static String formatOneDecimal(String number){
        // Keeps at most one fraction digit and omits a trailing zero, so "3.14" gives "3.1" and
        // "2.0" gives "2".
        DecimalFormat decimalFormat=new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        System.out.println(decimalFormat.format(new BigDecimal(number)));//format 返回的是字符串
        return decimalFormat.format(new BigDecimal(number));//format 返回的是字符串
    }
}
