/*
 * Creates the SQLite file account.db at schema version 1 with a single account table.
 * SQLiteOpenHelper calls onCreate only when the database file is first created.
 */
package app.accountdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 账号数据库 "account.db": one table, account, keyed by uid through query-then-update in
 * AccountDatabase.saveAccount.
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    public AccountDbHelper(Context context) {
        super(context, "account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is declared primary key or unique, so the table itself does not stop two rows
        // with the same uid.
        db.execSQL("CREATE TABLE account (uid TEXT, account TEXT, pwd TEXT, token TEXT, timestamp INTEGER, login_type TEXT, phone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
