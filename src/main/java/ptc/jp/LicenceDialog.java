package ptc.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Runs once per start of the calling activity. It first shows the changes since the last stored
 * app version, then the licence prompt if it has not yet been accepted.
 */
public class LicenceDialog
{
	/**
	 * Checks if the user has accepted our latest licence/disclaimer notice, if not then show pop up
	 * asking them to read.
	 */
	public static void ShowLicenseDialog( final Activity activity )
	{
		// See if a new version has been installed, in which case we want to show the most recent updates
		// as well as possibly the license.
		try {
			// Check we have a version of the application that was accepted.
			PackageManager manager = activity.getPackageManager();
			// Flag 0 is enough here, because only versionCode is read.
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0 );
			int newVersion = info.versionCode;
			int oldVersion = UserDataStorage.getAppVersion( activity );

			// Now check to see if this is the first version install
			if( newVersion!=oldVersion )
			{
				// Will be zero if no version has been stored yet, so existing history is used as a sign
				// that the application has been run before.
				if( oldVersion!=0 || UserDataStorage.getHistory( activity ).items.size() > 0 )
				{
					// Looks like this is a new version install - check to see what the old version was and show all
					// of the subsequent changes.
					if( oldVersion<11 )
						oldVersion = 11; // Only tell them about changes after 11
					// The floor of 11 limits the list to entries above it. Upgrading from 12 to 16
					// lists V1.1.0, V1.0.9 and V1.0.8.
					newVersionDetected( activity, oldVersion, newVersion );
				}

				// Write new version into storage - do this outside of if test because we want to store the version
				// even if the history is zero because we do want to ensure we never invoke the above if statement again
				// (it will do nothing anyway).
				UserDataStorage.updateAppVersion( activity, newVersion );
			}
		}
		catch( Exception e )
		{
			// Any failure above skips storing the version, so the same check runs again on the
			// next start. The licence check below still runs.
			Log.e( "JP", "Failed to check application version", e );
		}

		// Both dialogs can open in the same start. The licence dialog is created last.
		if( !UserDataStorage.isLicenseAccepted( activity ) )
		{
			// With cancelling turned off, the dialog can't be dismissed with Back, so it only
			// closes through Accept or Reject.
			AlertDialog alert = new AlertDialog.Builder( activity )
				.setTitle( "Terms and Conditions" )
				.setMessage( R.string.license_text )
				.setPositiveButton( "Accept", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							UserDataStorage.updateLicense( activity, true );
						}
					} )
				.setNegativeButton( "Reject", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							// Rejecting stores false and closes the activity. Because the licence
							// is still not accepted, the prompt returns on the next start.
							UserDataStorage.updateLicense( activity, false );
							activity.finish();
						}
					} )
				.setCancelable( false ).create();
			alert.show();
		}
	}

	/**
	 * Entries are added newest first, and the list shows them in that order. Each block is
	 * included when the old version is at or below its threshold and the new version is above it.
	 * A new release needs a new block above the others.
	 */
	private static void newVersionDetected( final Activity activity, int oldVersion, int newVersion )
	{
		// Every update newer than the old version is listed, so users who skip versions still see
		// all of the changes.

		List<AppUpdate> updates = new ArrayList<AppUpdate>();
		
		if( oldVersion <= 15 && newVersion > 15 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.1.0   2nd October 2011";
			update.date = getCalendarVal( 2011, 10, 2, 23, 20, 0 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Fixed issue with tube status not working recently" ) );
			update.updatesText.add( new SpannableString( "Added App2SD support" ) );
			update.updatesText.add( new SpannableString( "Updated station data" ) );
			update.updatesText.add( new SpannableString( "Fixed DLR live departures issues" ) );
		}

		if( oldVersion <= 13 && newVersion > 13 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.0.9   3rd June 2010";
			update.date = getCalendarVal( 2010, 7, 3, 15, 29, 0 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Tried to improve font display on high density screens" ) );
			update.updatesText.add( new SpannableString( "Added support for newer handsets with small screens" ) );
			update.updatesText.add( new SpannableString( "Made a few minor fixes to the geographical map" ) );
		}

		if( oldVersion <= 12 && newVersion > 12 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.0.8   24th May 2010";
			update.date = getCalendarVal( 2010, 5, 24, 23, 10, 0 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Fixed tube status problem" ) );
			update.updatesText.add( new SpannableString( "Added status support for DLR and Overground" ) );
		}

		if( oldVersion <= 11 && newVersion > 11 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.0.7   23th May 2010";
			update.date = getCalendarVal( 2010, 5, 23, 20, 11, 0 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Potential fix for some Orange users who are getting 'Session Timeout' errors when planning a journey" ) );
			update.updatesText.add( new SpannableString( "Potential fix for some HTC Desire users who are not getting GPS location locks" ) );
			update.updatesText.add( new SpannableString( "Added the ability to create saved searches from journey history" ) );
		}

		if( oldVersion <= 10 && newVersion > 10 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.0.6   22th Apr 2010";
			update.date = getCalendarVal( 2010, 4, 22, 23, 2, 30 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Fixed a problem that was causing the DLR to not be considered " +
				"when creating some journey plans" ) );
		}

		if( oldVersion <= 9 && newVersion > 9 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.0.5   20th Apr 2010";
			update.date = getCalendarVal( 2010, 4, 20, 20, 22, 30 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Fixed a session timeout problem that seemed to particularly " +
				"effect Orange users. A session timeout error was always shown whenever the user drilled down into " +
				"the details of a journey. Note that Orange users may find the problem still happens when " +
				"using the later/earlier functionality" ) );
			update.updatesText.add( new SpannableString( "Fixed a problem when planning a journey using an address " +
				"or other free text mechanism. Previously it was possible to get stuck in a loop of selecting from " +
				"a list of possible address. This should no longer happen" ) );
			update.updatesText.add( new SpannableString( "Reduced the number of times the client has to connect to " +
				"the server when planning a journey.  The app now brings down the full journey " +
				"details on every request so that it doesn't have to go back to the server when drilling down into a summary." ) );
		}

		if( oldVersion <= 8 && newVersion > 8 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.0.4   15th Apr 2010";
			update.date = getCalendarVal( 2010, 4, 15, 7, 42, 0 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Additional small bug fix to correct the Tube status functionality" ) );
		}

		if( oldVersion <= 7 && newVersion > 7 )
		{
			AppUpdate update = new AppUpdate();
			updates.add( update );
			update.versionText = "V1.0.3   15th Apr 2010";
			update.date = getCalendarVal( 2010, 4, 15, 0, 14, 0 );
			update.updatesText = new ArrayList<SpannableString>();
			update.updatesText.add( new SpannableString( "Small bug fix to correct the Tube status functionality" ) );
		}

		showUpdates( activity, updates );
	}

	/**
	 * Builds a Calendar in the device's default time zone.
	 */
	private static Calendar getCalendarVal( int year, int month, int day, int hour, int min, int sec )
	{
		Calendar cal = Calendar.getInstance();
		cal.set( Calendar.YEAR, 2010 );
		cal.set( Calendar.MONTH, Calendar.MAY );
		cal.set( Calendar.DAY_OF_MONTH, 10 );
		cal.set( Calendar.HOUR_OF_DAY, 12 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		return cal;
	}

	/**
	 * Shows the list in a plain dialog. Close only dismisses it.
	 */
	private static void showUpdates( Activity activity, List<AppUpdate> updates )
	{
		View appUpdateView = LayoutInflater.from( activity ).inflate( R.layout.show_updates_dialog, null );
		AppUpdatesListAdapter adapter = new AppUpdatesListAdapter( activity );
		adapter.setRoutes( updates );
		ListView listView = (ListView)appUpdateView.findViewById(android.R.id.list );
		listView.setAdapter( adapter );
		new AlertDialog.Builder( activity ).setTitle( "New Version Updates" ).setView(appUpdateView)
			.setPositiveButton( "Close", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create().show();
	}
}
