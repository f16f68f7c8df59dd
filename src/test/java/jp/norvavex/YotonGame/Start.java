/*
 * Registers a billing binder under the Play Store package, then resolves the MAIN/LAUNCHER
 * activity from the manifest and runs it through Robolectric's lifecycle. The binder is registered
 * before the activity is built, so any bind the activity makes while starting finds it. The other
 * check classes call launch() to get their activity.
 */
package jp.norvavex.YotonGame;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Binder;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (the store's billing service, unpaid) and
 * launches the activity that the manifest names as MAIN/LAUNCHER.
 * Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Registers the binder for the component made of com.android.vending and the binder's own
	 * class name.
	 */
	static Activity launch(Binder billingService) throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		shadowOf(context).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", billingService.getClass().getName()), billingService);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// resolveActivity gives null when nothing in the manifest matches, and reading
		// activityInfo would then throw NullPointerException.
		ActivityInfo launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo;
		main.setClassName(launcher.packageName, launcher.name);
		// setup() runs create, start, postCreate, resume and visible, so the returned activity
		// already shows its content.
		return Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
	}

	/**
	 * Default launch with a store that refuses every purchase.
	 */
	static Activity launch() throws Exception {
		return launch(new UnpaidBillingService());
	}

	@Test
	public void game() throws Exception {
		// Sends Android log output to the console so the run shows what the activity logged.
		ShadowLog.stream = System.out;
		System.out.println("started " + launch());
	}
}
