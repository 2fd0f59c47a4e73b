/*
 * Robolectric tests drive the checkout flow against StubServer. A Shop form uploads a cart and
 * opens CheckoutActivity, a Pay Order form reopens checkout for an existing order, and Proceed to
 * Checkout sends the customer's details. checkoutOfShop and proceed are shared steps that the
 * tests chain together. After each step, the test reads StubServer.orders using the order id shown
 * on the checkout screen.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalix.datadesignstudio.CheckoutActivity;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.paymentUtility.paymentActivity.WebViewActivity;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** CHECKOUT control and CheckoutActivity: the cart upload, the order taken from other controls, SaveCheckOutData. */
public class CheckoutTest extends AppTest {

	/** Fills the Shop cart form (price 200.50, delivery 50) and taps Checkout: the cart is uploaded and checkout opens. */
	static CheckoutActivity checkoutOfShop(SurveyTypes menu) {
		// Ids 3020 to 3022 take the item, price and delivery charge, and 3023 is the Checkout
		// button; its click is what starts CheckoutActivity.
		MainActivity shop = openForm(menu, "Shop");
		type(shop, 3020, "Rice");
		type(shop, 3021, "200.50");
		type(shop, 3022, "50");
		shop.findViewById(3023).performClick();
		return next(CheckoutActivity.class);
	}

	/** Types the customer's details, picks the payment mode and taps "Proceed to Checkout". */
	static void proceed(CheckoutActivity checkout, String mobile, String mode) {
		type(checkout, R.id.editText_name, "Asha Rao");
		type(checkout, R.id.editText_mobile, mobile);
		type(checkout, R.id.editText_mailid, "asha@example.org");
		type(checkout, R.id.editText_address, "12 Park Street");
		type(checkout, R.id.editText_state, "Delhi");
		type(checkout, R.id.editText_city, "New Delhi");
		type(checkout, R.id.editText_pin, "110001");
		// The payment spinner position is chosen by label: one mode name selects position 1 and
		// every other mode selects position 0. So "Payment Gateway" relies on being the first
		// entry.
		Spinner modes = (Spinner) checkout.findViewById(R.id.edit_spinner);
		modes.setSelection("Obronex".equals(mode) ? 1 : 0);
		checkout.findViewById(R.id.proceedtocheckout).performClick();
	}

	/**
	 * Reads the current text of a checkout field; the cast fails if the id is not an EditText.
	 */
	static String text(CheckoutActivity checkout, int id) {
		return ((EditText) checkout.findViewById(id)).getText().toString();
	}

	@Test
	public void cartUploadOpensCheckoutWithItsOrder() {
		SurveyTypes menu = loginToSurveyTypes();
		CheckoutActivity checkout = checkoutOfShop(menu);
		String orderId = text(checkout, R.id.editText_orderid);
		// The total is price plus delivery, 200.50 + 50 = 250.50. It is checked both in the order
		// the server stored and in the amount field.
		assertEquals("250.50", StubServer.orders.get(orderId).get("TOTAL_AMOUNT"));
		assertEquals("250.50", text(checkout, R.id.editText_amount));

		// The second path uses an existing order: Pay Order takes its id and amount in 3030 and
		// 3031, and button 3032 opens checkout for that same order.
		MainActivity pay = openForm(menu, "Pay Order");
		type(pay, 3030, orderId);
		type(pay, 3031, "250.50");
		pay.findViewById(3032).performClick();
		checkout = next(CheckoutActivity.class);
		assertEquals(orderId, text(checkout, R.id.editText_orderid));
		assertEquals("250.50", text(checkout, R.id.editText_amount));
	}

	@Test
	public void cartThatIsNotUploadedOpensNoCheckout() {
		MainActivity shop = openForm(loginToSurveyTypes(), "Shop");
		type(shop, 3020, "Rice");
		type(shop, 3022, "50");
		// The required price is missing: the form says so and nothing is uploaded.
		shop.findViewById(3023).performClick();
		assertEquals("Price is Mandatory", String.valueOf(((EditText) shop.findViewById(3021)).getError()));
		// The server cannot be reached: the user is told the cart was kept offline, and no checkout opens.
		type(shop, 3021, "200.50");
		// The stop is inside try/finally, so the server is started again even if waiting for the
		// dialog fails, and later tests find it running.
		StubServer.stop();
		try {
			shop.findViewById(3023).performClick();
			waitUntil(() -> dialogTitled("Save Data") != null);
		} finally {
			StubServer.start();
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_dialog_msg_save_data_offline),
				shadowOf(dialogTitled("Save Data")).getMessage().toString());
		// Drains every activity started so far and checks that none of them is CheckoutActivity.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			assertNotEquals(new ComponentName(shop, CheckoutActivity.class), i.getComponent());
		}
	}

	@Test
	public void checkoutDetailsReachTheServer() {
		CheckoutActivity checkout = checkoutOfShop(loginToSurveyTypes());
		String orderId = text(checkout, R.id.editText_orderid);
		proceed(checkout, "9876543210", "Payment Gateway");
		// The order created by the cart upload is the one Proceed updates, so its fields now hold
		// the typed details.
		Map<String, String> order = StubServer.orders.get(orderId);
		assertEquals("Asha Rao", order.get("NAME"));
		assertEquals("9876543210", order.get("MOBILENO"));
		assertEquals("110001", order.get("PIN_CODE"));
		assertEquals("Payment Gateway", order.get("MODE_OF_PAYMENT"));
		// After the save, the gateway screen is opened with the same order id as its "order_id"
		// extra.
		assertEquals(orderId, next(WebViewActivity.class).getIntent().getStringExtra("order_id"));
	}

	@Test
	public void emptyMobileIsRefused() {
		CheckoutActivity checkout = checkoutOfShop(loginToSurveyTypes());
		String orderId = text(checkout, R.id.editText_orderid);
		proceed(checkout, "", "Obronex");
		// The empty mobile number stops the save. NAME stays null on the server order, which shows
		// the details were never sent.
		assertEquals("Mobile No. is Empty", ((EditText) checkout.findViewById(R.id.editText_mobile)).getError().toString());
		assertNull(StubServer.orders.get(orderId).get("NAME"));
	}
}
