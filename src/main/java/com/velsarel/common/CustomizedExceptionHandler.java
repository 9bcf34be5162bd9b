package com.velsarel.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uncaught-exception handler that posts the stack trace and a device summary as two form fields to
 * a fixed crash URL, then hands the exception on to the default handler it replaced.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler{

	private Thread.UncaughtExceptionHandler defaultUEH;	

	public CustomizedExceptionHandler() {
		this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		// Screens install a handler on each create: past an earlier one, keep the handler it saved,
		// so a crash is reported once.
		if (defaultUEH instanceof CustomizedExceptionHandler) {
			defaultUEH = ((CustomizedExceptionHandler) defaultUEH).defaultUEH;
		}
	}
	 
	public void uncaughtException(Thread t, Throwable e) {
		// The stack trace is rendered into a string so it can travel as a single form value.
		final Writer stringBuffSync = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringBuffSync);
		e.printStackTrace(printWriter);
		String stacktrace = stringBuffSync.toString();
		printWriter.close();
		String record_url ="http://apps.example/apps_versions_info/number_verhandler.ashx?code=crash";
		String deviceInfo = "Kids Learn Numbers "+" \n Manifest versionCode 1";
		deviceInfo += "\n OS Version: " + android.os.Build.VERSION.RELEASE;
		deviceInfo += "\n OS API Level: " + android.os.Build.VERSION.SDK;
		deviceInfo += "\n Manufacturer: " + android.os.Build.MANUFACTURER;
		deviceInfo += "\n Model (and Product): " + android.os.Build.MODEL
				+ " (" + android.os.Build.PRODUCT + ")";
		deviceInfo += "\n Device: " + android.os.Build.DEVICE;
		List<NameValuePair> lt = new ArrayList<NameValuePair>(2);
		lt.add(new BasicNameValuePair("stack_trace", stacktrace));
		lt.add(new BasicNameValuePair("app_detail", deviceInfo));		
		// Send the crash report to the server
		Internet.serverRequest(record_url, lt);
		// The saved handler ends the process; a host with none leaves the thread to end.
		if (defaultUEH != null) {
			defaultUEH.uncaughtException(t, e);
		}
	}


}
