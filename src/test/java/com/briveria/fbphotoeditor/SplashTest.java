/*
 * Robolectric tests of the app's opening screens: the launch counter and splash hand-off, and the
 * credit and info panels with how back clears their flags.
 */
package com.briveria.fbphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.Data;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void launchesAreCountedAndTheSplashOpensTheMainScreen() {
		// A first launch, so that the second launch below finds a count of 2 in the default
		// preferences.
		Robolectric.buildActivity(HomeScreen.class).setup();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(home).getInt("counter", -1));
		// The splash image hides first, then HomeScreen finishes and starts PhotoEditorMain.
		Ui.until(() -> home.findViewById(R.id.imageView4).getVisibility() == View.INVISIBLE);
		Ui.until(() -> home.isFinishing());
		assertNotNull(Ui.next(home, PhotoEditorMain.class));
	}

	@Test
	public void creditAndInfoButtonsOpenTheirPanelsAndBackClearsThem() {
		PhotoEditorMain main = Robolectric.buildActivity(PhotoEditorMain.class).setup().get();
		// photoimageButton1 opens Credit with only the credits panel visible, and
		// photoimageButton4 opens it with only the scroll panel visible.
		main.findViewById(R.id.photoimageButton1).performClick();
		Credit credit = Ui.next(main, Credit.class);
		assertEquals(View.VISIBLE, credit.findViewById(R.id.creditslayout).getVisibility());
		assertEquals(View.INVISIBLE, credit.findViewById(R.id.scrollrelayout).getVisibility());
		credit.onBackPressed();
		assertFalse(Data.creditsClick);

		main.findViewById(R.id.photoimageButton4).performClick();
		credit = Ui.next(main, Credit.class);
		assertEquals(View.INVISIBLE, credit.findViewById(R.id.creditslayout).getVisibility());
		assertEquals(View.VISIBLE, credit.findViewById(R.id.scrollrelayout).getVisibility());
		credit.onBackPressed();
		assertFalse(Data.instructionClick);
		assertFalse(Data.creditsClick);
		// Back also finishes Credit once both flags are clear.
		assertEquals(true, credit.isFinishing());
	}
}
