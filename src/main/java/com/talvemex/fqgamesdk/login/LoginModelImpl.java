/*
 * Local and network data for the login screen. Account rows go through AccountDatabase, while
 * token checks and password logins go through the shared RetrofitUtils and RequestFactory
 * instances. Network results arrive only through the Observer that is passed in, and nothing is
 * returned from those calls.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import app.accountdb.AccountCursor;
import app.accountdb.AccountDatabase;

import java.util.ArrayList;
import java.util.List;

public class LoginModelImpl implements LoginModel
{
    @Override
    public void saveAccount(AccountInfo info)
    {
        // Writes the six AccountInfo fields. Handling of an existing row is left to
        // AccountDatabase.
        AccountDatabase.saveAccount(info.getUid(),
                           info.getAccount(),
                           info.getPwd(),
                           info.getToken(),
                           info.getLoginType(),
                           info.getPhone());
    }

    @Override
    public void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer)
    {
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();
        RequestFactory requestFactory = RequestFactory.getInstance();
        // At this level the token-check request is built from the uid alone.
        retrofitUtils.checkToken(requestFactory.buildCheckTokenRequest(uid), observer);
    }

    @Override
    public void login(String account,
                       String pwd,
                       String loginType,
                       Observer<ResultContent<ResultLoginBody>> observer)
    {
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();
        RequestFactory requestFactory = RequestFactory.getInstance();
        // Works the same way as the token check, but builds a login request from the account,
        // password and login type.
        retrofitUtils.login(requestFactory.buildLoginRequest(account, pwd, loginType), observer);
    }

    @Override
    public boolean isAccountEmpty()
    {
        Cursor cursor = AccountDatabase.queryAllAccounts();
        int count = cursor.getCount();
        cursor.close();
        // Closing the cursor before the comparison keeps the count check from leaking a cursor.
        return count <= 0;
    }

    @Override
    public AccountInfo loadAccount()
    {
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAllAccounts());
        // Takes the first row without checking for one. LoginPresenterImpl calls this from the
        // stored-account and switch paths, which follow a non-empty check or a saved login.
        cursor.moveToFirst();
        AccountInfo info = cursor.toAccountInfo();
        cursor.close();
        return info;
    }

    @Override
    public List<AccountInfo> loadAccounts()
    {
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAllAccounts());
        List<AccountInfo> accounts = new ArrayList<>();
        // A new cursor starts before the first row, so moveToNext visits each row once. An empty
        // table gives an empty list, not null.
        while (cursor.moveToNext()) {
            accounts.add(cursor.toAccountInfo());
        }
        cursor.close();
        return accounts;
    }
}
