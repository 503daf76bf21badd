/*
 * Checks that role info and purchases made through the SDK reach the SdkServer, driving the demo
 * game both through FqGame calls and through the "android" JavaScript bridge of its WebView.
 * Whether a purchase succeeds depends on a static BillingClient response that persists between
 * tests: a test sets it to OK when it wants a paid order, and resetBilling puts it back to
 * USER_CANCELED afterwards. Results are read back from the server's lists, with order finding an
 * order by cpBillNo and last taking the newest role.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.funqueue.android.mobilelegends.R;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.demo.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.config.SdkConfig;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final AppDriver app = new AppDriver(false);
    private final SdkServer server = AppDriver.server();

    @After
    public void resetBilling() {
        // Without this reset a later test would inherit OK, and the unpaid step of
        // paidUnpaidAndPayBeforeLogin, which sets no response, would be paid instead of failing.
        BillingClient.setPurchaseResponse(BillingClient.BillingResponseCode.USER_CANCELED);
    }

    /** Calls a method of the demo page's JS bridge ("android") the way the page's script does. */
    private void js(MainActivity demo, String method, String... args) throws Exception {
        Object bridge = shadowOf((WebView) demo.findViewById(R.id.root_web_view)).getJavascriptInterface("android");
        // Every bridge method called here takes only String parameters, so the lookup uses one
        // String type per argument; a method with any other signature makes getMethod throw
        // NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // The bridge's class need not be public, and reflection on its methods from this package
        // can then be refused without setAccessible.
        m.setAccessible(true);
        // An exception thrown inside the bridge method arrives wrapped in
        // InvocationTargetException and fails the test.
        m.invoke(bridge, (Object[]) args);
    }

    private Map<String, String> last(List<Map<String, String>> list) {
        // Returns null on an empty list, so a wait condition can run before the server has
        // recorded any role.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private Map<String, String> order(String cpBillNo) {
        // Returns the first order whose cpBillNo matches, or null when there is none, which the
        // logged-out step relies on to prove no order was made.
        for (Map<String, String> o : server.orders()) {
            if (o.get("cpBillNo").equals(cpBillNo)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void roleInfoReachesTheServer() throws Exception {
        FqGame.logout();
        ShadowToast.reset();
        // The server's role list is shared with other tests, so the check compares the count
        // before and after rather than expecting an empty list.
        int before = server.roles().size();
        FqGame.commitRoleInfo(new RoleInfo());
        assertEquals("Please log in first", AppDriver.lastToast());
        assertEquals(before, server.roles().size());

        MainActivity demo = app.visitorDemo();
        // Read after the visitor login, so it holds the new visitor's uid.
        String uid = SdkConfig.uid;
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its visible text, and the first match is clicked.
        demo.getWindow().getDecorView().findViewsWithText(buttons, demo.getString(R.string.demo_commit_role_info), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Matching the uid keeps a role left by an earlier test from ending the wait.
        assertTrue(app.until(() -> last(server.roles()) != null && uid.equals(last(server.roles()).get("uid"))));
        Map<String, String> role = last(server.roles());
        assertEquals("KC-1", role.get("gameServerId"));
        assertEquals("30", role.get("roleLev"));
        assertEquals("Hello", role.get("roleName"));

        // The arguments map as "31" to roleLev, "Nick"+uid to roleName and "S-2" to gameServerId;
        // putting the uid in the name lets the wait below match only this upload.
        js(demo, "upload", "guild", "31", "cp-role", "Nick" + uid, "S-2");
        assertTrue(app.until(() -> ("Nick" + uid).equals(last(server.roles()).get("roleName"))));
        role = last(server.roles());
        assertEquals(uid, role.get("uid"));
        assertEquals("31", role.get("roleLev"));
        assertEquals("S-2", role.get("gameServerId"));
    }

    @Test
    public void demoPageBuysThroughGooglePlay() throws Exception {
        MainActivity demo = app.visitorDemo();
        // A nanoTime suffix keeps bill numbers distinct on a server that keeps orders across tests
        // and runs.
        String bill = "js-" + System.nanoTime();
        BillingClient.setPurchaseResponse(BillingClient.BillingResponseCode.OK);
        // No product code is passed here; the test expects the order to carry the one the server
        // records for a 4.99 purchase.
        js(demo, "pay", "Gems", "4.99", bill, "role-1", "Nick", "S-1", "10", "Z-1");
        assertTrue(app.until(() -> order(bill) != null && "paid".equals(order(bill).get("status"))));
        assertEquals("fqheros499", order(bill).get("productCode"));
        assertEquals("4.99", order(bill).get("orderAmount"));
        assertEquals(SdkConfig.uid, order(bill).get("uid"));
    }

    @Test
    public void paidUnpaidAndPayBeforeLogin() {
        MainActivity demo = app.visitorDemo();
        String uid = SdkConfig.uid;
        PaymentInfo info = new PaymentInfo();
        info.setProductCode("fqheros99");
        info.setOrderAmount("0.99");
        info.setUid(uid);

        // No billing response is set yet, so billing answers USER_CANCELED: pay reports failure,
        // yet the order the server made first stays "created".
        info.setCpBillNo("unpaid-" + System.nanoTime());
        AppDriver.Outcome<String> unpaid = new AppDriver.Outcome<>();
        FqGame.pay(demo, info, unpaid);
        assertTrue(app.until(unpaid::done));
        assertEquals("Payment request failed", unpaid.fail);
        assertEquals("created", order(info.getCpBillNo()).get("status"));

        // The same PaymentInfo is reused, and each step gets a new bill number so its order can be
        // looked up on its own.
        info.setCpBillNo("paid-" + System.nanoTime());
        BillingClient.setPurchaseResponse(BillingClient.BillingResponseCode.OK);
        AppDriver.Outcome<String> paid = new AppDriver.Outcome<>();
        FqGame.pay(demo, info, paid);
        assertTrue(app.until(paid::done));
        assertEquals("Payment succeeded", paid.success);
        assertEquals("paid", order(info.getCpBillNo()).get("status"));
        assertEquals(uid, order(info.getCpBillNo()).get("uid"));

        FqGame.logout();
        info.setCpBillNo("out-" + System.nanoTime());
        AppDriver.Outcome<String> out = new AppDriver.Outcome<>();
        FqGame.pay(demo, info, out);
        // The time lets any late callback arrive; the outcome must stay undecided, with only the
        // toast shown and no order created.
        app.run(1000);
        assertEquals("Please log in first", AppDriver.lastToast());
        assertNull(order(info.getCpBillNo()));
        assertFalse(out.done());
    }
}
