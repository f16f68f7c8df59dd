/*
 * Drives the game's purchase flow under Robolectric. It launches the activity with the unpaid or
 * the paid billing service, then asks for an item through the static entry point. It then feeds
 * onActivityResult results and checks the consumed token and the alert shown.
 */
package jp.norvavex.YotonGame;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * Reads the message of the newest AlertDialog the game showed.
	 */
	static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void unpaidStoreStartsNoBuyScreen() throws Exception {
		YotonGame game = (YotonGame) Start.launch();
		YotonGame.requestPurchasing_Java("points100");
		// With the unpaid service no IntentSender is started, so the shadow holds no request.
		assertNull(shadowOf(game).getLastIntentSenderRequest());
	}

	@Test
	public void paidPurchaseIsConsumedAndCancelIsTold() throws Exception {
		PaidBillingService store = new PaidBillingService();
		YotonGame game = (YotonGame) Start.launch(store);
		YotonGame.requestPurchasing_Java("points100");
		ShadowActivity.IntentSenderRequest buy = shadowOf(game).getLastIntentSenderRequest();
		// The buy screen must be started with request code 1001, the code the results below are
		// sent back with.
		assertEquals(1001, buy.requestCode);

		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"points100\",\"purchaseToken\":\"token-1\"}");
		game.onActivityResult(1001, Activity.RESULT_OK, data);
		assertEquals("3 jp.norvavex.YotonGame token-1", store.consumed);
		assertEquals("points100を購入しました", lastMessage());

		game.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
		assertEquals("購入をキャンセルしました", lastMessage());
	}
}
