/*
 * Update-check tests. After main starts, a station version record must bring an update offer only
 * when it is newer. Accepting the offer must open the package URL with ACTION_VIEW.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class UpdateCheckTest extends Harness {
	private static boolean updateOffered() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "检查到新版本,是否更新?".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return true;
		return false;
	}

	@Test
	public void newerVersionOffersTheUpdate() {
		main tabs = start(main.class);
		// No offer after four seconds of looper time but one after five, so the check runs between
		// those marks.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertFalse(updateOffered());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor("the update offer", UpdateCheckTest::updateOffered);
		AlertDialog offer = (AlertDialog) dialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("版本:2.13"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf((Activity) tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(station.base() + "/files/ting955.apk", download.getDataString());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		// With versionnumber 2.12, no offer appears even after the full five seconds.
		restartStation("[version]\nversiontype=1\nversionnumber=2.12\nversionaddress=x\n");
		start(main.class);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(updateOffered());
	}
}
