/*
 * Wraps a database cursor so the row it currently points at in the account table can be read as
 * one AccountInfo, finding each column by its name rather than by a fixed position.
 */
package app.accountdb;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * @描述 : Cursor包装类，封装了在Cursor中取值的细节
 */

public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * 从Cursor中取属性值，构造AccountInfo对象
     *
     * @return AccountInfo对象
     */
    public AccountInfo toAccountInfo() {
        // Reads only the current row, so the caller must first move the cursor onto a row.
        String uid = getString(getColumnIndex("uid"));
        String account = getString(getColumnIndex("account"));
        String pwd = getString(getColumnIndex("pwd"));
        String token = getString(getColumnIndex("token"));
        String loginType = getString(getColumnIndex("login_type"));
        String phone = getString(getColumnIndex("phone"));
        long timestamp = getLong(getColumnIndex("timestamp"));
        return new AccountInfo(uid, account, pwd, token, loginType, phone, timestamp);
    }
}
