/*
 * Holds the status list and its empty-state text and shows one of them at a time. updateStatus
 * builds a new adapter for each list, so expanded rows reset on every update, and taps go to
 * whichever adapter is current.
 */
package ptc.jp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ptc.tflstatus.model.TravelLine;

public class TubeStatusTab extends FrameLayout
{
	private ListView list;
	private TextView emptyText;
	private boolean weekend;
	private TubeStatusListAdapter listAdapter;

	public TubeStatusTab(Context context, boolean weekend)
	{
		super(context);
		this.weekend = weekend;

		LayoutInflater.from(context).inflate(R.layout.tube_status_tab, this, true);

		list       = (ListView)findViewById(android.R.id.list);
		emptyText  = (TextView)findViewById(android.R.id.empty);

		// Starts with an empty list, so the adapter has a list to count and the empty text shows
		// until data arrive.
		updateStatus(new ArrayList<TravelLine>());

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View child, int position, long id)
			{
				listAdapter.toggleEntry(position, child);
			}
		});
	}

	public void updateStatus(List<TravelLine> statusList)
	{
		listAdapter = new TubeStatusListAdapter(getContext(), weekend);
		listAdapter.setStatusList(statusList);

		list.setAdapter(listAdapter);

		updateVisibility();
	}

	/**
	 * Shows the list only when it has rows, and the empty text otherwise.
	 */
	private void updateVisibility()
	{
		list      .setVisibility((listAdapter.getCount() == 0) ? View.GONE    : View.VISIBLE);
		emptyText .setVisibility((listAdapter.getCount() == 0) ? View.VISIBLE : View.GONE   );
	}
}
