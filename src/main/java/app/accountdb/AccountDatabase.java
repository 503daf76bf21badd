/*
 * Stores saved login accounts in the account table, one per uid, through static calls that each
 * open the database afresh from the shared context. The query methods return an open cursor, which
 * can be wrapped in AccountCursor, while delete and save close the database themselves.
 */
package app.accountdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.util.Date;

public class AccountDatabase {

    public static Cursor queryAllAccounts(){

        SQLiteDatabase db = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        // Sorted newest first by the timestamp that saveAccount sets on every save, so an account
        // that is saved again moves to the top.
        return db.query("account", null, null,
                null, null, null,  "timestamp DESC");

    }
    public static Cursor queryAccountByUid(String uid){

        SQLiteDatabase db = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        return db.query("account", null, "uid = ?",
                new String[]{uid}, null, null,  null);

    }


    public static void deleteAccount(String uid) {
        SQLiteDatabase db = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        db.delete("account", "uid = ?", new String[]{uid});
        db.close();
    }

    public static void saveAccount(String uid, String account, String pwd, String token, String loginType,String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);

        SQLiteDatabase db = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        // Update or insert: a row that already exists for this uid is updated in place, and
        // otherwise a new row is inserted, so this method never adds a second row for the same
        // uid.
        Cursor cursor = db.query("account", null, "uid = ?",
                new String[]{uid}, null, null,  null);
        if (cursor.getCount()>0){
            db.update("account", values, "uid = ?",
                    new String[]{uid});

        }else {
            db.insert("account", null, values);

        }
        cursor.close();
        db.close();
    }
}
