/*
 * Checks that ACRA is the default uncaught exception handler and is configured with the crash
 * dialog text. It then reports an exception and expects a toast with the crash text, with
 * CrashReportDialog as the next started activity.
 */
package cydalia.uvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** In a class of its own: ACRA keeps the first application it is given for the whole process. */
@RunWith(RobolectricTestRunner.class)
public class AcraTest {

	@Test
	public void crashReportShowsToastThenDialog() {
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() == ACRA.getErrorReporter());
		assertEquals(R.string.crash_dialog_text, ACRA.getConfig().resDialogText());

		ACRA.getErrorReporter().handleException(new IllegalStateException("test crash"));
		// Waits until an activity start is queued, so the toast check below runs after the report
		// has been handled.
		Support.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication())
				.peekNextStartedActivity() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.crash_toast_text),
				ShadowToast.getTextOfLatestToast());
		assertEquals(CrashReportDialog.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
