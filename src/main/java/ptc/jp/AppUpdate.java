/*
 * Plain holder for one release's version label, date and styled change lines.
 */
package ptc.jp;

import android.text.SpannableString;

import java.util.Calendar;
import java.util.List;

public class AppUpdate {
	public String versionText;
	public Calendar date;
	public List<SpannableString> updatesText;
}
