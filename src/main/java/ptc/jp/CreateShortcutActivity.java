/*
 * Shows a fixed list of seven app shortcuts and, when one is tapped, hands that shortcut's intent
 * back to the caller as the activity result with RESULT_OK, then closes. ShortcutsListAdapter
 * draws the rows and each Shortcut supplies its own intent, so this activity only fills the list
 * and returns the choice.
 */
package ptc.jp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import ptc.jp.ShortcutsListAdapter.Shortcut;

public class CreateShortcutActivity extends Activity {
	
	private ListView list;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        // The no-title feature is requested before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_shortcut);

        list = findViewById(android.R.id.list);
        
        ShortcutsListAdapter adapter = new ShortcutsListAdapter(this);
        ArrayList<Shortcut> shortcuts = new ArrayList<Shortcut>();
        // Shortcut is an inner class of the adapter, so each one is created through the adapter
        // instance; the second argument is an action string such as "ptc.jp.GO_HOME".
        shortcuts.add(adapter.new Shortcut("New Journey", "ptc.jp.PLAN_JOURNEY", R.drawable.walker_white_48));
        shortcuts.add(adapter.new Shortcut("Go Home", "ptc.jp.GO_HOME", R.drawable.home_white_48));
        shortcuts.add(adapter.new Shortcut("Journey History", "ptc.jp.JOURNEY_HISTORY", R.drawable.clock2_white_48));
        shortcuts.add(adapter.new Shortcut("Saved Searches", "ptc.jp.SAVED_SEARCHES", R.drawable.star_white_48));
        shortcuts.add(adapter.new Shortcut("Tube Status", "ptc.jp.TUBE_STATUS", R.drawable.traffic_lights_white_48));
        shortcuts.add(adapter.new Shortcut("Live Departures", "ptc.jp.LIVE_DEPARTURES", R.drawable.hourglass_white_48));
        shortcuts.add(adapter.new Shortcut("Tube Map", "ptc.jp.MAP", R.drawable.world_white_48));
        adapter.setShortcuts(shortcuts);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
				Shortcut shortcut = (Shortcut) parent.getItemAtPosition(position);
				// The result carries only the tapped shortcut's intent, and finish right after
				// ends the activity so the caller receives it.
				setResult(RESULT_OK, shortcut.getIntent());
				finish();
			}
    	});
	}
}
