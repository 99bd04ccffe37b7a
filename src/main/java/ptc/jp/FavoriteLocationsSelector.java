/*
 * Shows the user's stored favourite locations in a list, or an empty-state text when there are
 * none, inside a view that can sit in any activity. The constructor inflates the layout, loads
 * favourites through UserDataStorage and attaches an observer, so every adapter change reruns
 * updateVisibility. Tapping a row stores the chosen JPLocation under the "location" extra, sets it
 * as the result of the parent activity and finishes that activity.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ptc.jp.model.JPLocation;

public class FavoriteLocationsSelector extends FrameLayout {

	private FavoriteLocationsListAdapter listAdapter;
	private ListView list;
	private TextView emptyText;
	private Activity parentActivity;
	
	public FavoriteLocationsSelector(Activity context, Bundle savedInstanceState) {
		super(context);
		
		parentActivity = context;
	
        // The layout is attached to this FrameLayout, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.favorite_locations, this, true);

        list = findViewById(R.id.favLocationsList);
        emptyText = findViewById(android.R.id.empty);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
				// The item comes from FavoriteLocationsListAdapter, and the cast relies on it
				// holding JPLocation objects.
				JPLocation loc = (JPLocation) parent.getItemAtPosition(position);
				
				Intent resultIntent = new Intent();
				resultIntent.putExtra("location", loc);
				// RESULT_FIRST_USER (1) is neither RESULT_CANCELED (0) nor RESULT_OK (-1). Callers
				// that accept any non-zero code take it.
				parentActivity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
				parentActivity.finish();
				
			}
    	});
        
        listAdapter = new FavoriteLocationsListAdapter(context);
        list.setAdapter(listAdapter);
        // The observer is registered before refreshFavorites, so the first notifyDataSetChanged
        // already sets the list and empty-text visibility.
        listAdapter.registerDataSetObserver(new DataSetObserver(){
			@Override
			public void onChanged() {
				super.onChanged();
				updateVisibility();
			}
			@Override
			public void onInvalidated() {
				super.onInvalidated();
				updateVisibility();
			}
		});
        
        refreshFavorites();
	}	
	
	/**
	 * refreshFavorites has already run with the constructor's activity, so a new activity only
	 * affects item clicks.
	 */
	public void setParentActivity(Activity acti) {
		parentActivity = acti;
	}
	
	private void refreshFavorites() {
		// Reads the list from UserDataStorage with the parent activity as context, then hands it
		// to the adapter.
		List<JPLocation> locs = UserDataStorage.getFavLocations(parentActivity);
		
		listAdapter.setLocations(locs);
		listAdapter.notifyDataSetChanged();
		
	}
	 private void updateVisibility(){
	        // An empty adapter hides the list and shows the empty text; any count above zero does
	        // the reverse.
	        list.setVisibility(listAdapter.getCount() == 0 ? GONE : VISIBLE);
	        emptyText.setVisibility(listAdapter.getCount() == 0 ? VISIBLE : GONE);
	    }

}
