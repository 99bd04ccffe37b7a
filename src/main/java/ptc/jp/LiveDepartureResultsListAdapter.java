/*
 * Adapts a list of TubePlatform objects to a ListView, one row per platform. Each row is a
 * vertical LinearLayout built on every getView call: a bold white header with the platform name,
 * followed by one inflated board entry row per BoardEntry showing destination, time and message.
 * Before setPlatforms is called, or after it is given null, the adapter reports no rows.
 */
package ptc.jp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ptc.tflstatus.model.livedepartures.BoardEntry;
import ptc.tflstatus.model.livedepartures.TubePlatform;

public class LiveDepartureResultsListAdapter extends BaseAdapter
{
	public static final int COLLAPSE_AREA_ID = 216;
	
	private Context context;
	private List<TubePlatform> platforms;
	
	public LiveDepartureResultsListAdapter( Context context )
	{
		this.context = context;
	}

	public void setPlatforms( List<TubePlatform> platforms )
	{
		this.platforms = platforms;
	}
	
	// Retrieve the number of rows needed to represent the platforms
	public int getCount()
	{
		// A count of zero while platforms is null keeps the list from calling getItem or getView,
		// which index the list directly.
		return platforms == null ? 0 : platforms.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	// Return a specific platform
	public Object getItem( int position )
	{
		return platforms.get( position );
	}

	// Return the ID, which is just the list position again
	public long getItemId( int position )
	{
		// Ids are positions, so they refer to a platform only until the list is replaced.
		return position;
	}

	public View getView( int position, View convertView, ViewGroup parent )
	{
		TubePlatform platform = platforms.get( position );

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
	        			
		TextView header = new TextView(context);
        header.setText(platform.getName());
		header.setTextColor(Color.parseColor("#FFFFFF"));
		header.setTypeface( null, Typeface.BOLD );
        header.setBackgroundResource(R.drawable.back);
		header.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		// These padding values are in pixels, not density independent units.
		header.setPadding( 12,12,12,12 );
		layout.addView(header);

		// For example, a platform with three board entries yields a header plus three entry rows,
		// while one with no entries shows the header alone.
		for( BoardEntry entry : platform.getBoardEntries() )
		{
			View view = View.inflate( context, R.layout.live_departure_board_entry, null );
			TextView destText = (TextView)view.findViewById( R.id.destinationText );
			TextView timeText = (TextView)view.findViewById( R.id.timeText );
			TextView extraInfoText = (TextView)view.findViewById( R.id.extraInfoText );
			destText.setText( entry.getDestination() );
			timeText.setText( entry.getTime() );
			extraInfoText.setText( entry.getMessage() );
			view.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
			layout.addView( view );
		}
		
		return layout;
	}
}
