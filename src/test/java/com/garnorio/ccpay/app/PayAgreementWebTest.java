/*
 * Checks how the pay screen's agreement link opens the pay protocol page, and what the page's
 * ccpayJs bridge does, under Robolectric with the stub server. In landscape the link starts
 * SingleOrderUserPayAgreementActivity and in portrait WebViewActivity; both show the same title
 * and URL. Each bridge call is followed by a short pause and then checked through started intents,
 * the shadow DownloadManager or registered receivers. The screens are reached with the helpers
 * from OrderHistoryTest.
 */
package com.garnorio.ccpay.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.fragment.WebViewFragment;
import com.garnorio.ccpay.js.CcPayJs;
import com.garnorio.ccpay.stub.CCPayServerStub;
import com.garnorio.ccpay.utils.HttpConstants;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay agreement and other web pages, with the page's ccpayJs bridge. */
@RunWith(RobolectricTestRunner.class)
public class PayAgreementWebTest {

    private AppActivity mGame;

    @Before
    public void setUp() {
        CCPayServerStub.stop();
        TestSupport.reset();
        mGame = TestSupport.launchGame();
    }

    /**
     * Both page activities hold their WebView under the same id, so this one helper serves both.
     */
    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.lion_layout_webview));
    }

    private static String title(Activity page) {
        return OrderHistoryTest.text(page.getWindow().getDecorView(), R.id.lion_layout_actionbar_title);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeAgreementLinkShowsPayProtocolAndBackGoesBackInPageFirst() {
        Activity pay = OrderHistoryTest.openPayScreen(mGame, 1);
        pay.findViewById(R.id.lion_activity_user_order_info_notice).performClick();
        SingleOrderUserPayAgreementActivity agreement = OrderHistoryTest.next(pay, SingleOrderUserPayAgreementActivity.class);
        assertEquals(pay.getString(R.string.lion_text_wallet_order_notice_6), title(agreement));
        assertEquals(HttpConstants.PAY_PROTOCOL, web(agreement).getLastLoadedUrl());

        // Back steps back in the web history while the page can go back, and closes the screen
        // only once it cannot.
        web(agreement).setCanGoBack(true);
        agreement.onBackPressed();
        assertEquals(1, web(agreement).getGoBackInvocations());
        assertFalse(agreement.isFinishing());
        web(agreement).setCanGoBack(false);
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void portraitAgreementOpensWebViewActivityWhoseBridgeStartsIntents() {
        Activity pay = OrderHistoryTest.openPayScreen(mGame, 1);
        pay.findViewById(R.id.lion_activity_user_order_info_notice).performClick();
        WebViewActivity page = OrderHistoryTest.next(pay, WebViewActivity.class);
        assertEquals(pay.getString(R.string.lion_text_wallet_order_notice_6), title(page));
        assertEquals(HttpConstants.PAY_PROTOCOL, web(page).getLastLoadedUrl());

        // The bridge object the page registered under the name ccpayJs.
        CcPayJs js = (CcPayJs) web(page).getJavascriptInterface("ccpayJs");
        js.callPhone("4000000000");
        // The pause lets the bridge's work run before the started intent is read.
        TestSupport.pause(20);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // A phone number becomes a dial intent, which only fills in the dialer and places no call.
        assertEquals(Uri.parse("tel:4000000000"), call.getData());
        js.contactQQ("12345");
        TestSupport.pause(20);
        // A chat id becomes a view intent on the chat app's own link scheme, with the id as uin.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(page).getNextStartedActivity().getDataString());
        js.toRecharge();
        TestSupport.pause(20);
        assertEquals("com.garnorio.ccpay.app.user.MyWalletRechargeCCActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A file link is handed to the DownloadManager as a single request, with its query kept.
        js.openUrl("http://api.ccpay.example/files/game.apk?v=2");
        TestSupport.pause(20);
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse("http://api.ccpay.example/files/game.apk?v=2"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void bridgeWithoutDialerOrChatAppStaysUpAndDownloadsKeepOneReceiverUntilClosed() {
        Intent open = new Intent(mGame, WebViewActivity.class).putExtra(SingleOrderUserPayAgreementActivity.URL, HttpConstants.PAY_PROTOCOL);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, open).setup();
        CcPayJs js = (CcPayJs) web(controller.get()).getJavascriptInterface("ccpayJs");
        // From here Robolectric fails any start whose intent matches no activity, as on a device
        // without a dialer or chat app. The bridge must absorb this, since the test carries on.
        shadowOf(mGame.getApplication()).checkActivities(true);
        js.callPhone("4000000000");
        js.contactQQ("12345");
        TestSupport.pause(20);

        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        js.openUrl("http://api.ccpay.example/files/game.apk");
        js.openUrl("http://api.ccpay.example/files/game.apk?v=2");
        TestSupport.pause(20);
        // Two downloads leave one completion receiver registered, not one each.
        assertEquals(1, shadowOf(mGame.getApplication()).getReceiversForIntent(done).size());
        controller.pause().stop().destroy();
        // Destroying the page unregisters that receiver.
        assertEquals(0, shadowOf(mGame.getApplication()).getReceiversForIntent(done).size());
    }

    @Test
    public void noDataShowsTheGivenImageAboveTheText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The anonymous fragment replaces initData so that only the no-data view is shown.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebViewFragment() {
            @Override
            protected void initData() {
                showNodata("没有内容", R.drawable.lion_icon_camera);
            }
        }).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TextView none = host.findViewById(R.id.lion_loading_layout_nodata_tv);
        assertEquals("没有内容", none.getText().toString());
        // Index 1 of the compound drawables is the top one, so the image sits above the text.
        assertNotNull(none.getCompoundDrawables()[1]);
    }
}
