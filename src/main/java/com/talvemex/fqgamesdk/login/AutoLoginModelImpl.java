/*
 * Data access for the auto login. It reads and writes the local account table through
 * AccountDatabase and sends password logins through the shared RetrofitUtils and RequestFactory
 * instances. The methods are independent of each other, and the presenter decides the order of
 * calls.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import app.accountdb.AccountCursor;
import app.accountdb.AccountDatabase;

public class AutoLoginModelImpl implements AutoLoginModel
{
    @Override
    public void saveAccount(AccountInfo info)
    {
        // Copies the six AccountInfo fields into AccountDatabase. What happens to an existing row
        // is decided there.
        AccountDatabase.saveAccount(info.getUid(),
                           info.getAccount(),
                           info.getPwd(),
                           info.getToken(),
                           info.getLoginType(),
                           info.getPhone());
    }

    @Override
    public void login(String account,
                       String pwd,
                       String loginType,
                       Observer<ResultContent<ResultLoginBody>> observer)
    {
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();
        RequestFactory requestFactory = RequestFactory.getInstance();
        // The server reply reaches the observer asynchronously, and this method returns before it
        // arrives.
        retrofitUtils.login(requestFactory.buildLoginRequest(account, pwd, loginType), observer);
    }

    @Override
    public boolean isAccountEmpty()
    {
        Cursor cursor = AccountDatabase.queryAllAccounts();
        int count = cursor.getCount();
        // The cursor is closed before returning so the count check does not leave a database
        // cursor open.
        cursor.close();
        return count <= 0;
    }

    @Override
    public AccountInfo loadAccount()
    {
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAllAccounts());
        // Reads the first row in whatever order queryAllAccounts returns. AutoLoginPresenterImpl
        // calls this only after isAccountEmpty has returned false.
        cursor.moveToFirst();
        AccountInfo info = cursor.toAccountInfo();
        cursor.close();
        return info;
    }
}
