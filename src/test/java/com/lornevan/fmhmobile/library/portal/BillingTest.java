/*
 * Drives the app's billing screens under Robolectric against the server whose JSON state tests
 * read as server.state. Each test signs in and opens Billing from the navigation drawer. From
 * there it walks the three-tab pager, one organization's bill list, the in-app pay page, an
 * external vendor's sign-on address or the billing office's information page. Each test checks
 * what the screens show and then what server.state holds, so the screens and the data must agree.
 * openBilling must run before tab and row are used, since they read the pager and rows it brings
 * up. amountToPay leaves the bills screen with invoice LFC-10231 selected and its amount filled
 * in.
 */
package com.lornevan.fmhmobile.library.portal;

import static com.lornevan.fmhmobile.library.portal.HomeTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.views.billing.BillPayWebViewActivity;
import com.lornevan.fmhmobile.library.views.util.BaseFragmentWebView;
import com.lornevan.fmhmobile.library.views.billing.BillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends SignedInStart {

    /**
     * Billing group id of the Lakeside clinic, used to look its group up in server.state by
     * BillingGroupId and count its unpaid invoices.
     */
    static final String LAKESIDE_GROUP = "b7a10000-6666-4f6f-9a9a-000000000401";

    /** The drawer's Billing: the pager of the due, insurance and paid tabs. */
    static ViewPager openBilling(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_billing, 0);
        // The drawer action only starts loading; waiting for the Lakeside text means the pager
        // exists and its first tab is filled before the first ViewPager under the decor view is
        // taken.
        waitFor("the billing groups", () -> shown(main.getWindow().getDecorView(), "Lakeside Family Clinic"));
        return (ViewPager) first(main.getWindow().getDecorView(), ViewPager.class);
    }

    /** The bills by organization and tab, and a bill's details. */
    @Test
    public void billsByOrganizationAndTabWithDetails() throws Exception {
        MainActivity main = signIn();
        ViewPager pager = openBilling(main);
        // Tab 0 is the due tab; row climbs from the matching text view up to the list row, so the
        // row's other views can be read from it.
        View lakeside = row(tab(pager, 0), "Lakeside Family Clinic");
        assertEquals("$185.00", ((TextView) lakeside.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("2 unpaid", ((TextView) lakeside.findViewById(R.id.tv_invoiceCount)).getText().toString());
        View riverbend = row(tab(pager, 0), "Riverbend Medical Group");
        // Riverbend's row shows a tap-to-view prompt in place of an unpaid count, unlike
        // Lakeside's "2 unpaid".
        assertEquals(main.getString(R.string.tv_tap_to_view_balance), ((TextView) riverbend.findViewById(R.id.tv_invoiceCount)).getText().toString());
        // The update button sits in the due tab but must not be shown here.
        assertFalse("update is offered only to an app too old for billing", tab(pager, 0).findViewById(R.id.btn_updateNow).isShown());

        // The organization's billing office, as plain text.
        lakeside.findViewById(R.id.tv_more).performClick();
        // The tap only records a started intent; its extras are checked as one string for the
        // office's phone number rather than by key.
        Intent support = nextStarted(main);
        assertTrue(support.getExtras().toString(), support.getExtras().toString().contains("(312) 555-0188"));

        // Switching pages loads the other tabs; each wait holds until an invoice found only on
        // that tab is shown.
        pager.setCurrentItem(1);
        waitFor("the insurance tab", () -> shown(pager, "Invoice #LFC-10402"));
        pager.setCurrentItem(2);
        waitFor("the paid tab", () -> shown(pager, "Invoice #LFC-09817"));

        pager.setCurrentItem(0);
        // tab returns null until the fragment at position 0 has a view again after the switches,
        // so the null check must come before shown.
        waitFor("the due tab", () -> tab(pager, 0) != null && shown(tab(pager, 0), "Lakeside Family Clinic"));
        row(tab(pager, 0), "Lakeside Family Clinic").findViewById(R.id.content).performClick();
        // Robolectric does not launch the started intent by itself; the test builds
        // BillingActivity from it and runs it through setup.
        Activity bills = Robolectric.buildActivity(BillingActivity.class, nextStarted(main)).setup().get();
        View root = bills.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The wait needs the adapter too: the total and row checks below assume both of Lakeside's
        // bills are bound.
        waitFor("the due bills", () -> shown(root, "Invoice #LFC-10231") && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("$185.00", ((TextView) root.findViewById(R.id.tv_totalAmount)).getText().toString());
        View bill = row(root, "Invoice #LFC-10231");
        // The procedure list starts hidden and appears only after tv_details is tapped.
        assertFalse(bill.findViewById(R.id.tv_procedureList).isShown());
        bill.findViewById(R.id.tv_details).performClick();
        waitFor("the bill's details", () -> bill.findViewById(R.id.tv_procedureList).isShown());
        assertEquals("Office visit, established patient\nLipid panel", ((TextView) bill.findViewById(R.id.tv_procedureList)).getText().toString());
        assertEquals("Total charges: $310.00", ((TextView) bill.findViewById(R.id.tv_totalCharges)).getText().toString());
        // The server still lists two patient-responsibility invoices, matching the "2 unpaid" on
        // the tab.
        JsonObject group = server.state.find("billingGroups", "BillingGroupId", LAKESIDE_GROUP);
        assertEquals(2, group.getAsJsonArray("PatientResponsibilityInvoices").size());
    }

    /** Pay a bill on the vendor's page (the stand-in's); the bill is paid once the stand-in says so. */
    @Test
    public void payABillOnTheVendorsPage() throws Exception {
        MainActivity main = signIn();
        ViewPager pager = openBilling(main);
        Activity bills = amountToPay(main, pager);
        EditText amount = bills.findViewById(R.id.ed_paymentAmount);
        // 500 is more than the offered 115.00, so the screen refuses it in a dialog showing both
        // amounts formatted, "$500.00" against "$115.00"; the dialog is dismissed before the valid
        // amount is tried.
        amount.setText("500");
        bills.findViewById(R.id.btn_payNow).performClick();
        assertEquals(bills.getString(R.string.bill_pay_too_much, "$500.00", "$115.00"), HomeTest.message(HomeTest.dialog()));
        HomeTest.dialog().dismiss();
        amount.setText("115.00");
        bills.findViewById(R.id.btn_payNow).performClick();

        // The pay button starts BillPayWebViewActivity; waitForStart is given 30 as its second
        // argument, and the screen is built from the intent it returns.
        Intent started = waitForStart(bills, 30);
        BillPayWebViewActivity payScreen = Robolectric.buildActivity(BillPayWebViewActivity.class, started).setup().get();
        WebView web = payScreen.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The web view's last loaded address must be the server's outbound external-billing page.
        assertTrue(page, page.startsWith("https://" + server.host() + "/PatientAccess/ExternalBilling/Outbound/"));
        // The page is fetched at the same address with only the leading scheme swapped to http.
        String plain = page.replaceFirst("^https", "http");
        assertTrue(fetch(plain, null).contains("Amount: $115.00 for invoices LFC-10231"));
        JsonObject group = server.state.find("billingGroups", "BillingGroupId", LAKESIDE_GROUP);
        // Loading the page alone pays nothing; the invoice count stays at 2.
        assertEquals("unpaid until the page is sent", 2, group.getAsJsonArray("PatientResponsibilityInvoices").size());

        // The run pays on the page, as the patient would; the web view shows the receipt.
        String receipt = post(plain, "CardNumber=4111111111111111&Expiry=12%2F29");
        assertTrue(receipt, receipt.contains("id='paymentStatus'"));
        // The web view's client callbacks are called by hand with the page address and a "Receipt"
        // title, then isFieldPresent is called with that element string; after these the pay
        // screen's result must be RESULT_PAYMENT_COMPLETED.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Receipt");
        payScreen.isFieldPresent("[object HTMLParagraphElement]");
        assertEquals(ResultCodes.RESULT_PAYMENT_COMPLETED, shadowOf(payScreen).getResultCode());
        payScreen.finish();
        // The result is handed back to the bills screen by hand, since Robolectric does not
        // deliver it; receiving it finishes that screen.
        shadowOf(bills).receiveResult(started, ResultCodes.RESULT_PAYMENT_COMPLETED, null);
        assertTrue(bills.isFinishing());

        // The due tab reloads and must show "1 unpaid" and the group's new amount, $60.00.
        waitFor("the bill paid", () -> tab(pager, 0) != null && shown(tab(pager, 0), "1 unpaid") && shown(tab(pager, 0), "$60.00"));
        assertEquals(1, group.getAsJsonArray("PatientResponsibilityInvoices").size());
        assertEquals(0, group.get("TotalCredits").getAsDouble(), 0);
        // The paid invoice is expected at index 1 of PaidInvoices, and the group has no credits
        // left.
        assertEquals("LFC-10231", group.getAsJsonArray("PaidInvoices").get(1).getAsJsonObject().get("InvoiceId").getAsString());
    }

    /** A slip: an emptied amount is refused as no amount to pay. */
    @Test
    public void payWithTheAmountEmptied() throws Exception {
        MainActivity main = signIn();
        ViewPager pager = openBilling(main);
        Activity bills = amountToPay(main, pager);
        ((EditText) bills.findViewById(R.id.ed_paymentAmount)).setText("");
        // An emptied amount field is refused with the zero-amount message.
        bills.findViewById(R.id.btn_payNow).performClick();
        assertEquals(bills.getString(R.string.billing_error_amount_zero), HomeTest.message(HomeTest.dialog()));
    }

    /** A group billed by an external vendor opens the browser at its page, signed in with a one-time token. */
    @Test
    public void payThroughTheExternalVendor() throws Exception {
        MainActivity main = signIn();
        ViewPager pager = openBilling(main);
        row(tab(pager, 0), "Riverbend Medical Group").findViewById(R.id.content).performClick();
        // Riverbend is billed outside the app, so tapping its row first asks with a warning that
        // names it; only the positive button goes on to the browser.
        assertEquals(main.getString(R.string.billing_redirect_warning, "Riverbend"), HomeTest.message(HomeTest.dialog()));
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        String url = HomeTest.browse(main);
        // The browser address carries a one-time token and Riverbend's organization id; the first
        // fetch shows the patient signed in, and a second fetch of the same address is refused
        // because the token is used up.
        assertTrue(url, url.startsWith(server.url("/patientaccess/OutboundSSO/PayMyDoctorSSO?token=")));
        assertTrue(url, url.endsWith("&organizationId=0a1b2c3d-1111-4a4a-8b8b-000000000002"));
        assertTrue(fetch(url, null).contains("Riverbend Medical Group PayMyDoctor</h1><p>Signed in as Pat Morgan: balance $240.00"));
        assertTrue("the token is used up", fetch(url, null).contains("no valid one-time token"));
    }

    /** The billing office's information, in HTML, in a web view whose links open the browser. */
    @Test
    public void billingSupportInformation() throws Exception {
        MainActivity main = signIn();
        ViewPager pager = openBilling(main);
        row(tab(pager, 0), "Riverbend Medical Group").findViewById(R.id.tv_more).performClick();
        // Tapping tv_more on Riverbend opens the web-view activity with HTML, unlike Lakeside's
        // plain-text extras; idle lets it load before its data is read.
        Activity support = Robolectric.buildActivity(BaseFragmentWebView.BaseWebViewActivity.class, nextStarted(main)).setup().get();
        idle();
        WebView web = support.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Riverbend billing questions: call (708) 555-0117"));
        assertEquals("Riverbend Medical Group", ((TextView) support.findViewById(R.id.tv_extraText)).getText().toString());
        // shouldOverrideUrlLoading returns true, so the web view does not follow the link itself;
        // the support screen starts an intent whose data is that address instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://riverbend.example/billing"));
        assertEquals("https://riverbend.example/billing", nextStarted(support).getDataString());
    }

    /**
     * Posts a URL-encoded form and returns the whole response body; this connection follows
     * redirects as HttpURLConnection does by default, unlike ConnectionsTest.post.
     */
    static String post(String url, String form) throws java.io.IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            // The "\\A" delimiter makes the scanner read the stream as one token; an empty body
            // gives "".
            return in.hasNext() ? in.next() : "";
        }
    }

    /** The view of the pager's tab at that position (null while it has none). */
    static View tab(ViewPager pager, int position) {
        // The adapter's item at that position; its view is null until the fragment has created it.
        return ((BasePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Whether a shown text view under the root reads the text. */
    static boolean shown(View root, String text) {
        return find(root, text) != null;
    }

    /** The list row (a direct child of a RecyclerView or list) that shows the text. */
    static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row " + text, view);
        // Climbs until the parent is a RecyclerView or an AdapterView, so the returned view is the
        // list's own child even when the text sits deep inside it; the text must lie inside such a
        // list.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView || view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first view of that class under the root, or null. */
    static View first(View root, Class<?> type) {
        // Depth-first in child order, with the root itself checked first; the first match at any
        // depth is returned.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From the billing tab's Lakeside row to the pay screen of invoice LFC-10231, its amount offered. */
    static Activity amountToPay(MainActivity main, ViewPager pager) throws Exception {
        row(tab(pager, 0), "Lakeside Family Clinic").findViewById(R.id.content).performClick();
        Activity bills = Robolectric.buildActivity(BillingActivity.class, nextStarted(main)).setup().get();
        View root = bills.getWindow().getDecorView();
        waitFor("the due bills", () -> shown(root, "Invoice #LFC-10231"));
        ((CheckBox) row(root, "Invoice #LFC-10231").findViewById(R.id.cb_selected)).setChecked(true);
        // Only LFC-10231 is checked before pay, so the amount screen offers that invoice's amount;
        // the wait holds until the field reads "115.00".
        root.findViewById(R.id.btn_payNow).performClick();
        waitFor("the amount to pay", () -> bills.findViewById(R.id.ed_paymentAmount) != null
                && "115.00".equals(((EditText) bills.findViewById(R.id.ed_paymentAmount)).getText().toString()));
        return bills;
    }
}
