/*
 * Pays an order from the shop checkout, once with the card terminal and once with the payment
 * gateway, and checks the order status that the stub server records. On the card path, two
 * terminal results are handed back to checkout before it finishes. On the gateway path, the
 * WebView shadow is replaced so the page's form post is captured instead of sent. The test then
 * replays that post over HTTP itself and feeds the resulting page back through the WebView client
 * and its JavaScript interface to reach the status screen.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.fentalix.datadesignstudio.CheckoutActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.paymentUtility.paymentActivity.StatusActivity;
import com.fentalix.paymentUtility.paymentActivity.WebViewActivity;
import com.fentalix.stubserver.StubServer;
import com.obronex.sdk.ObronexTerminalActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/** Paying an order: the card terminal (declined) and the payment gateway (unpaid), both billing stand-ins. */
public class PaymentTest extends AppTest {

	/** The WebView as far as this host goes: a page's form post is recorded, not sent. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Stay null until the page calls postUrl; the gateway test waits on postedUrl.
		 */
		String postedUrl;
		byte[] postedData;

		/**
		 * Replaces the WebView's postUrl, so the post is only recorded and no page loads.
		 */
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	@Test
	public void declinedCardIsRecordedUnpaid() {
		final CheckoutActivity checkout = CheckoutTest.checkoutOfShop(loginToSurveyTypes());
		String orderId = CheckoutTest.text(checkout, R.id.editText_orderid);
		CheckoutTest.proceed(checkout, "9876543210", "Obronex");
		// The terminal activity is started twice, and each time its result goes back to checkout;
		// only after the second does checkout finish.
		returnResult(next(ObronexTerminalActivity.class), checkout);
		returnResult(next(ObronexTerminalActivity.class), checkout);
		waitUntil(() -> checkout.isFinishing());
		// N marks the order unpaid; a transaction id is stored even though the card was declined.
		assertEquals("N", StubServer.orders.get(orderId).get("STATUS"));
		assertNotNull(StubServer.orders.get(orderId).get("TRANSACTION_ID"));
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void gatewayShowsTheDeclinedStatus() throws Exception {
		CheckoutActivity checkout = CheckoutTest.checkoutOfShop(loginToSurveyTypes());
		String orderId = CheckoutTest.text(checkout, R.id.editText_orderid);
		CheckoutTest.proceed(checkout, "9876543210", "Payment Gateway");
		WebView web = (WebView) next(WebViewActivity.class).findViewById(R.id.webview);
		// The shadow attached to this WebView, where the captured post is read from.
		final PostingWebView page = Shadow.extract(web);
		waitUntil(() -> page.postedUrl != null);

		// The page's form goes to the gateway, which redirects to the merchant's response page.
		HttpURLConnection post = (HttpURLConnection) new URL(page.postedUrl).openConnection();
		// The captured bytes are sent as a form body to the captured URL; the connection follows
		// the gateway's redirect, so the HTML read is the merchant's response page.
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		post.getOutputStream().write(page.postedData);
		String html = read(post.getInputStream());
		assertTrue(html, html.contains("Failure: the payment of INR 250.50 did not go through"));
		assertEquals("N", StubServer.orders.get(orderId).get("STATUS"));

		// Finishing that page makes the client load a javascript: URL that calls
		// HTMLOUT.processHTML; no script runs here, so the test calls the interface itself.
		page.getWebViewClient().onPageFinished(web, post.getURL().toString());
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
		Object htmlOut = page.getJavascriptInterface("HTMLOUT");
		Method processHtml = htmlOut.getClass().getMethod("processHTML", String.class);
		// Needed for reflection when the interface's class is not public.
		processHtml.setAccessible(true);
		// The page is wrapped in a head tag before it goes to processHTML, which must then start
		// StatusActivity showing the declined message.
		processHtml.invoke(htmlOut, "<head>" + html + "</head>");
		StatusActivity status = next(StatusActivity.class);
		assertNotNull(findByText(status.getWindow().getDecorView(), "Transaction Declined!"));
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reading stops at the first read that returns 0 or -1.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
