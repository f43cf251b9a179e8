/*
 * Drives the app's two screens under Robolectric with no device: IdG builds identity numbers and
 * IdV checks them. Each test opens a screen through its launcher entry, acts by clicking views and
 * dialog buttons, and then reads back view text, toasts and background colours. The dialog helpers
 * idle the main looper after each button press, so posted callbacks have run before anything is
 * asserted. Numbers generated on IdG are fed into IdV to show that the two screens agree.
 */
package com.garvavan.malaysia_ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Matches only MAIN/LAUNCHER activities of this package, so a screen that is dropped from the
	 * launcher makes launch fail.
	 */
	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN)
			.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.garvavan.malaysia_ic");
	/**
	 * Read when each test instance is created; age assertions compare against this plain year, not
	 * a full date.
	 */
	private final int yearNow = Calendar.getInstance().get(Calendar.YEAR);

	private static List<ResolveInfo> launcherEntries() {
		return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(LAUNCHER, 0);
	}

	/** Starts the activity from its launcher entry, resolved through the manifest as Android does. */
	private static <T extends Activity> T launch(Class<T> type) {
		// Lookup is by fully qualified class name. setup() runs the activity through create, start
		// and resume, so its views and any opening dialog already exist.
		for (ResolveInfo info : launcherEntries()) {
			if (info.activityInfo.name.equals(type.getName()))
				return Robolectric.buildActivity(type, new Intent(LAUNCHER).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		}
		throw new AssertionError(type.getName() + " has no launcher entry");
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * month is zero-based, as in Calendar. For example, (2003, 0, 5) appears on the button as
	 * 5/1/2003.
	 */
	private static void pickDate(IdG g, int year, int month, int day) {
		click(g, R.id.btnKeyinBD);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the age-range dialog that IdV shows on opening. */
	private static void answerAgeRange(int button) {
		// Only the most recent AlertDialog is answered, so this must run before anything else on
		// IdV opens a dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns only the result line; the detail fields have to be read separately after this call.
	 */
	private static String verify(IdV v, String number) {
		((EditText) v.findViewById(R.id.etKeyin)).setText(number);
		click(v, R.id.btnVerify);
		return text(v, R.id.tvResult);
	}

	/**
	 * Throws ClassCastException if the result background is anything other than a plain
	 * ColorDrawable.
	 */
	private static int resultColor(IdV v) {
		return ((ColorDrawable) v.findViewById(R.id.tvResult).getBackground()).getColor();
	}

	@Test
	public void launcherStartsEachScreen() {
		List<String> names = new ArrayList<>();
		for (ResolveInfo info : launcherEntries())
			names.add(info.activityInfo.name);
		// Order matters here: IdG must be listed before IdV among the launcher entries.
		assertEquals(List.of(IdG.class.getName(), IdV.class.getName()), names);
		assertTrue(launch(IdG.class).findViewById(R.id.etResult) instanceof EditText);
		assertTrue(launch(IdV.class).findViewById(R.id.tvResult) instanceof TextView);
	}

	@Test
	public void birthDateShowsOnButtonAndStartsTheNumber() {
		IdG g = launch(IdG.class);
		pickDate(g, 2003, 0, 5);
		assertEquals("5/1/2003 (D/M/Y)", text(g, R.id.btnKeyinBD));
		click(g, R.id.rbOutside);
		click(g, R.id.rbMale);
		click(g, R.id.btnGenerate);
		// The date becomes the YYMMDD prefix: 2003-01-05 gives 030105.
		assertTrue(text(g, R.id.etResult).startsWith("030105"));
	}

	@Test
	public void regionShowsOnlyItsSpinner() {
		IdG g = launch(IdG.class);
		click(g, R.id.rbWithin);
		assertEquals(View.VISIBLE, g.findViewById(R.id.spBP_in).getVisibility());
		assertEquals(View.INVISIBLE, g.findViewById(R.id.spBP_out).getVisibility());
		click(g, R.id.rbOutside);
		assertEquals(View.INVISIBLE, g.findViewById(R.id.spBP_in).getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.spBP_out).getVisibility());
	}

	@Test
	public void generatedNumbersFollowTheChoicesAndVerify() {
		IdG g = launch(IdG.class);
		pickDate(g, 1987, 2, 3);
		click(g, R.id.rbWithin);
		click(g, R.id.rbFemale);
		click(g, R.id.btnGenerate);
		String within = text(g, R.id.etResult);
		// The within-region default yields one of the codes 01 or 21 to 24, three free digits, and
		// an even last digit for Female.
		assertTrue(within, within.matches("870303(01|21|22|23|24)\\d{3}[02468]"));
		click(g, R.id.rbOutside);
		((Spinner) g.findViewById(R.id.spBP_out)).setSelection(2);
		click(g, R.id.rbMale);
		click(g, R.id.btnGenerate);
		String outside = text(g, R.id.etResult);
		assertTrue(outside, outside.matches("87030362\\d{3}[13579]"));

		IdV v = launch(IdV.class);
		// Round trip: both generated numbers must pass IdV, and every within code must read back
		// as Johor.
		assertEquals("Valid ID", verify(v, within));
		assertEquals("Johor", text(v, R.id.etBP));
		assertEquals("Valid ID", verify(v, outside));
	}

	@Test
	public void generateWithMissingEntriesToasts() {
		IdG g = launch(IdG.class);
		click(g, R.id.btnGenerate);
		assertEquals("Incomplete Data Entry", ShadowToast.getTextOfLatestToast());
		// Reset clears the toast record, so each later assertion can only pass on a freshly shown
		// toast.
		ShadowToast.reset();
		pickDate(g, 1990, 5, 1);
		click(g, R.id.btnGenerate);
		assertEquals("Incomplete Data Entry", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(g, R.id.rbWithin);
		click(g, R.id.btnGenerate);
		assertEquals("Incomplete Data Entry", ShadowToast.getTextOfLatestToast());
		// Whichever piece is missing (date, region or gender), generation stops without writing a
		// number.
		assertEquals("", text(g, R.id.etResult));
	}

	@Test
	public void backFinishesEitherScreen() {
		IdG g = launch(IdG.class);
		click(g, R.id.btnBack);
		assertTrue(g.isFinishing());
		IdV v = launch(IdV.class);
		click(v, R.id.btnBack);
		assertTrue(v.isFinishing());
	}

	@Test
	public void validNumberShowsItsDetails() {
		IdV v = launch(IdV.class);
		// Code 21 maps to Johor and the even last digit 2 gives Female. The age is just the year
		// difference, 1987 subtracted from yearNow.
		assertEquals("Valid ID", verify(v, "870303210012"));
		assertEquals("Johor", text(v, R.id.etBP));
		assertEquals("3/3/1987 (D/M/Y)", text(v, R.id.etBD));
		assertEquals("Female", text(v, R.id.etGender));
		assertEquals(Integer.toString(yearNow - 1987), text(v, R.id.etAge));
		assertEquals(Color.GREEN, resultColor(v));
		// Code 82 still fills the detail fields, and the odd last digit 3 gives Male.
		verify(v, "870303820013");
		assertEquals("Unknown state", text(v, R.id.etBP));
		assertEquals("Male", text(v, R.id.etGender));
	}

	@Test
	public void ageRangeChoosesTheCentury() {
		IdV v = launch(IdV.class);
		// Negative reads 99 as 1999 and 00 as 2000, so 29 February 2000 is accepted. Positive
		// reads 99 as 1899, and there 000229 is rejected.
		answerAgeRange(AlertDialog.BUTTON_NEGATIVE);
		verify(v, "990101210011");
		assertEquals("1/1/1999 (D/M/Y)", text(v, R.id.etBD));
		assertEquals("Valid ID", verify(v, "000229210011"));
		v = launch(IdV.class);
		answerAgeRange(AlertDialog.BUTTON_POSITIVE);
		verify(v, "990101210011");
		assertEquals("1/1/1899 (D/M/Y)", text(v, R.id.etBD));
		assertEquals(Integer.toString(yearNow - 1899), text(v, R.id.etAge));
		assertEquals("Invalid ID (first section wrong)", verify(v, "000229210011"));
	}

	@Test
	public void badDatesFailTheFirstSection() {
		IdV v = launch(IdV.class);
		// Month 13, month 00, 31 April, 32 January, day 00, and 29 February in a year that is not
		// a leap year.
		for (String bad : new String[] {"871301210011", "870001210011", "870431210011", "870132210011",
				"870100210011", "990229210011"}) {
			assertEquals(bad, "Invalid ID (first section wrong)", verify(v, bad));
			assertEquals(Color.RED, resultColor(v));
		}
		// The boundaries that must still pass: 29 February 2004 and 31 January.
		assertEquals("Valid ID", verify(v, "040229210011"));
		assertEquals("Valid ID", verify(v, "870131210011"));
	}

	@Test
	public void birthplaceCodesResolveOrFail() {
		IdV v = launch(IdV.class);
		assertEquals("Valid ID", verify(v, "870303620011"));
		assertEquals("Cambodia / Democratic Kampuchea / Kampuchea", text(v, R.id.etBP));
		verify(v, "870303600011");
		assertEquals("Brunei", text(v, R.id.etBP));
		// Code 70 fails the second section, and the empty gender field shows that checking stops
		// before gender is filled in.
		assertEquals("Invalid ID (second section wrong)", verify(v, "870303700011"));
		assertEquals("", text(v, R.id.etGender));
	}

	@Test
	public void wrongLengthOrEmptyInputIsRejected() {
		IdV v = launch(IdV.class);
		// Both 11 and 13 digits are refused; only exactly 12 digits get past the length check.
		assertEquals("Invalid ID (wrong number of digits)", verify(v, "87030321001"));
		assertEquals("Invalid ID (wrong number of digits)", verify(v, "8703032100111"));
		// Empty input leaves the result blank and only raises a toast.
		assertEquals("", verify(v, ""));
		assertEquals("You Keyin Nothing!", ShadowToast.getTextOfLatestToast());
	}
}
