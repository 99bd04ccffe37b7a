/*
 * Shows line status in a single "Now" tab. onCreate shows the licence dialog, adds a tab whose
 * content is one TubeStatusTab built with weekend false, and starts a refresh; the Refresh menu
 * item starts another. Each refresh queues a TubeStatusTask with a progress indicator; the task
 * fetches the lines in the background, and afterExecute either shows a failure toast or hands the
 * list to the tab.
 */
package ptc.jp;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.List;

import ptc.ProgressCallback;
import ptc.tflstatus.model.TravelLine;
import ptc.tflstatus.parsers.TubeStatusParser;
import ptc.util.GUITask;
import ptc.util.ProgressIndicatorImpl;
import ptc.util.TaskQueue;

public class TubeStatusActivity extends TabActivity
{
	public static final String ACTION = "ptc.jp.TUBE_STATUS";
	private static final int MENU_REFRESH = 0;

	private TubeStatusTab nowTab;
	private TabHost tabHost;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.location_selector);

		LicenceDialog.ShowLicenseDialog(TubeStatusActivity.this);

		tabHost = getTabHost();

		nowTab = new TubeStatusTab(this, false);

		TabHost.TabSpec spec = tabHost.newTabSpec("tag1");
		spec.setContent(new TabHost.TabContentFactory()
		{
			public View createTabContent(String tag)
			{
				// The factory returns the same view each time, so updates sent to nowTab are what
				// the tab shows.
				return nowTab;
			}
		});
		spec.setIndicator("Now", getResources().getDrawable(R.drawable.arrow_down_32));
		tabHost.addTab(spec);

		refreshData();
	}

	private void refreshData()
	{
		TubeStatusTask task = new TubeStatusTask();
		task.setProgressIndicator(new ProgressIndicatorImpl(this, "Checking Tube Status", task));
		TaskQueue.getInstance().addTask(task);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, MENU_REFRESH, 0, "Refresh Data").setIcon(R.drawable.arrows_rotated_48);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			case MENU_REFRESH:
				refreshData();
				result = true;
				break;
			default:
				// Other menu ids return false, so default handling applies.
				result = false;
				break;
		}
		return result;
	}

	public class TubeStatusTask extends GUITask
	{
		private List<TravelLine> statusList;

		@Override
		public void cancelled()
		{
		}

		@Override
		public void afterExecute()
		{
			// A null list is the only failure signal, because executeNonGuiTask returns true
			// whatever the parser gives back.
			if (statusList == null)
			{
				Toast.makeText(TubeStatusActivity.this, "Failed to get tube status", Toast.LENGTH_LONG).show();
			}
			else
			{
				// Drop the 13th entry when the full list of 14 lines is returned
				if (statusList.size() == 14)
				{
					statusList.remove(12);
				}

				nowTab.updateStatus(statusList);
			}
		}

		@Override
		public void onFailure(Throwable t)
		{
		}

		public boolean executeNonGuiTask(ProgressCallback callback)
		{
			statusList = TubeStatusParser.getUpdatedTravelLineStatus(false, false, false, callback);
			return true;
		}
	}
}
