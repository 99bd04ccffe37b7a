/*
 * Sends ILog messages, with or without a throwable, to Android debug logging under the tag "JP".
 */
package ptc.jp;

import android.util.Log;

import ptc.ILog;

public class AndroidLoggingImpl extends ILog {

	@Override
	public void logMsg(String msg) {
		Log.d("JP", msg);
	}

	@Override
	public void logMsg(String msg, Throwable t) {
		Log.d("JP", msg, t);
	}

}
