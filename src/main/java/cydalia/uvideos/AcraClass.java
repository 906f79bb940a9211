package cydalia.uvideos;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

// This line is for Acra crash report.
@ReportsCrashes(formKey = "", // will not be used
mode = ReportingInteractionMode.DIALOG, // Required
resToastText = R.string.crash_toast_text, // optional, displayed as soon as the crash occurs, before collecting data which can take a few seconds
resDialogText = R.string.crash_dialog_text, // optional. default is a default message
resDialogIcon = android.R.drawable.ic_dialog_info, //optional. default is a warning sign
resDialogTitle = R.string.crash_dialog_title, // optional. default is your application name
resDialogOkToast = R.string.crash_dialog_ok_toast // optional. displays a Toast message when the user accepts to send a report.
)
public class AcraClass extends Application  {
	// The following line triggers the initialization of ACRA application-wide
	@Override
	public void onCreate() {
		// ACRA.init installs the crash handler for the whole process. Application.onCreate runs
		// before any activity, so crashes in activities are covered.
		super.onCreate();
		ACRA.init(this); 
	}
}
