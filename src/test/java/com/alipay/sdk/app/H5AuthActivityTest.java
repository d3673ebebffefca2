/*
 * Each test builds H5AuthActivity with Robolectric, finds its WebView and calls that view's client
 * directly with a link, then checks the shadow state: the last loaded url, p.a, the finishing flag
 * or the next started activity.
 */
package com.alipay.sdk.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Alipay H5 page loads its url and ends with the result its quit link carries. */
@RunWith(RobolectricTestRunner.class)
public class H5AuthActivityTest {

    @Before
    public void setUp() {
        // Cleared first, so only this run can produce the value compared at the end of the first
        // test.
        p.a = null;
    }

    @Test
    public void pageLoadsUrlAndQuitLinkStoresResultAndEnds() throws Exception {
        String url = "http://api.ccpay.example/adv.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5AuthActivity.class).putExtra("url", url);
        H5AuthActivity page = Robolectric.buildActivity(H5AuthActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // This lookup assumes the WebView is the first child of the content root's first child.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        String result = "resultStatus=9000&x=1";
        // The result travels URL-encoded but is compared decoded below; true means the client
        // handled the link instead of the WebView loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "sdklite://h5quit?result=" + URLEncoder.encode(result, "UTF-8") + "&end_code=9000"));
        // Runs the tasks queued on the main looper so that posted work is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(p.a(q.SUCCEEDED.a(), q.SUCCEEDED.b(), result), p.a);
        assertTrue(page.isFinishing());
    }

    @Test
    public void intentPlatformLinkOpensTheWalletWithItsQueryKept() {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.eg.android.AlipayGphone";
        // Registers a package under the wallet's name so the page sees the wallet app as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5AuthActivity.class).putExtra("url", "http://api.ccpay.example/adv.html");
        H5AuthActivity page = Robolectric.buildActivity(H5AuthActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://platformapi/startapp?appId=20000067"));
        assertEquals("alipays://platformapi/startApp?appId=20000067", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageWithoutExtrasEndsAtOnce() {
        // create() alone is enough: without a url extra the activity is already finishing right
        // after onCreate.
        assertTrue(Robolectric.buildActivity(H5AuthActivity.class).create().get().isFinishing());
    }
}
