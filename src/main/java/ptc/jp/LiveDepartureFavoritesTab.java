/*
 * Shows the user's saved live departure favourites from UserDataStorage as a list, with a text
 * view that takes its place when there are none. Tapping a favourite opens that station's live
 * departures through LiveDeparturesTab and then reloads the list. A data set observer on the
 * adapter keeps the list and empty text visibility in step with each reload.
 */
package ptc.jp;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ptc.jp.model.LiveDepFav;

public class LiveDepartureFavoritesTab extends FrameLayout
{
	private ListView list;
	private TextView emptyText;
	private FavoriteLiveDepsListAdapter listAdapter;
	private Activity parentActivity;
	
	public LiveDepartureFavoritesTab( Activity context )
	{
		super( context );
		parentActivity = context;
		LayoutInflater.from( context ).inflate( R.layout.favorite_live_deps, this, true );

		list = (ListView)findViewById( R.id.favLiveDepList );
		emptyText = (TextView)findViewById( android.R.id.empty );

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick( AdapterView<?> parent, View view, int position, long id )
				{		
					// The adapter holds LiveDepFav objects, so the item at the tapped position
					// carries the station id to open.
					LiveDepFav loc = (LiveDepFav)parent.getItemAtPosition( position );
					LiveDeparturesTab.showStationLiveDepartures( parentActivity, loc.stationId );
					// Refresh the favourites list once the departures screen has been launched.
					new Handler().post( new Runnable()
					{
						public void run()
						{
							refreshFavorites();
						}
					} );
				}
			});

		listAdapter = new FavoriteLiveDepsListAdapter( context );
		list.setAdapter( listAdapter );
		// The observer is registered before the first refreshFavorites so the first load also sets
		// the list and empty text visibility.
		listAdapter.registerDataSetObserver( new DataSetObserver()
		{
			public void onChanged()
			{
				super.onChanged();
				updateVisibility();
			}

			public void onInvalidated()
			{
				super.onInvalidated();
				updateVisibility();
			}
		} );

		refreshFavorites();
	}

	private void refreshFavorites()
	{
		// Reloads the whole favourites list from storage each time; notifyDataSetChanged then
		// fires the observer's onChanged, which calls updateVisibility.
		List<LiveDepFav> favs = UserDataStorage.getFavLiveDepartures( parentActivity );
		listAdapter.setLocations( favs );
		listAdapter.notifyDataSetChanged();
	}

	private void updateVisibility()
	{
		// With zero favourites the list is hidden and the empty text shown; with one or more it is
		// the reverse.
		list.setVisibility( listAdapter.getCount()==0 ? View.GONE : View.VISIBLE );
		emptyText.setVisibility( listAdapter.getCount()==0 ? View.VISIBLE : View.GONE );		
	}
}
