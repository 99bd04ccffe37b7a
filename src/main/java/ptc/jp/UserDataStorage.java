/*
 * Stores the app's user data on Android. Simple settings and JSON-encoded lists go into one
 * private SharedPreferences file, while journey history goes into private app files. Each list is
 * read by parsing its stored JSON array, changed in memory, and written back whole through
 * storeJSONList. Recent locations and the history summary are kept in static caches after their
 * first load, so later reads and writes go through the same mutable objects. Favourite lists are
 * built by ranking recent entries with a weight that falls by position. Each history plan sits in
 * its own file named by its guid, and a summary file lists them.
 */
package ptc.jp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ptc.jp.model.AdvancedPlanOptions;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JSONSerializable;
import ptc.jp.model.JourneyHistoryItem;
import ptc.jp.model.JourneyHistorySummary;
import ptc.jp.model.JourneyPlan;
import ptc.jp.model.LiveDepFav;

/**
 * All members are static, so every caller in the process shares the same preference file, files
 * and caches.
 */
public class UserDataStorage {
	public static final String PREFS_NAME = "JPUserData";
	private static final String HOME_LOCATION_KEY = "homeLocation";
	private static final String APP_VERSION_KEY = "applicationVersion";
	private static final String LICENSE_ACCEPTED_KEY = "licenseAccepted";
	private static final String SAVED_PLANS_KEY = "savedPlans";
	private static final String RECENT_LOCATIONS_KEY = "recentLocations";
	private static final String RECENT_LIVE_DEPS_KEY = "recentLiveDepartures";
	private static final String DEFAULT_JOURNEY = "defaultJourney";
	private static final String JOURNEY_HISTORY_KEY = "journeyHistory";
	
	/**
	 * Caps the recent-location list. Before each insert at the front, the last (oldest) entry is
	 * removed when the list is already at this size.
	 */
	private static final int recentLocationsCount = 50;
	/**
	 * Caps the history. When a new plan arrives and the history is full, the last item is removed
	 * and its plan file is deleted.
	 */
	private static final int journeyPlanHistoryCount = 10;
	private static final int liveDepFavsCount = 50;
	/**
	 * Prefix for the per-mode flags, stored under the keys mot0 to mot5.
	 */
	private static final String MOT_OPTION = "mot";
	private static final String LOCATION_SELECTION_TAB = "locationSelectionTab";
	
	/**
	 * Loaded lazily by getHistory and then shared with updateHistory and clearHistory. Once set,
	 * it is only replaced by another getHistory load if it has gone back to null.
	 */
	private static JourneyHistorySummary cachedHistory;
	/**
	 * This same list object is handed to callers of getRecentLocations. Any change a caller makes
	 * to it changes the cache and what addRecentLocation stores next.
	 */
	private static List<JPLocation> cachedRecentLocations;
	
	public static boolean isLicenseAccepted(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(LICENSE_ACCEPTED_KEY, false);
	}
	
	public static void updateLicense(Context context, boolean accepted) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(LICENSE_ACCEPTED_KEY, accepted);
		editor.commit();
	}
	
	public static int getAppVersion(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt(APP_VERSION_KEY, 0);
	}
	
	public static void updateAppVersion(Context context, int version) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(APP_VERSION_KEY, version);
		editor.commit();
	}

	public static int getLocationSelectionTab(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt(LOCATION_SELECTION_TAB, 0);
	}
	
	public static void updateLocationSelectionTab(Context context, int tab) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LOCATION_SELECTION_TAB, tab);
		editor.commit();
	}

	/**
	 * Reads six flags. A missing key defaults to true, so with nothing stored every mode is on.
	 */
	public static boolean[] getMotSettings(Context context) {
		
		boolean[] mots = new boolean[6];
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		for (int i = 0; i < mots.length; i++)
			mots[i] = settings.getBoolean(MOT_OPTION + i, true);
		
		return mots;
	}
	
	/**
	 * Writes one key per array element. getMotSettings reads back only indices 0 to 5.
	 */
	public static void updateMotSettings (Context context, boolean[] mots) {
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (int i = 0; i < mots.length; i++)
			editor.putBoolean(MOT_OPTION + i, mots[i]);
		editor.commit();
	}

	
	/**
	 * Pairs an item with the score it accumulates while favourites are ranked.
	 */
	private static class LocWrapper<T> {
		public int score;
		public T object;
	}
	
	/**
	 * A null value becomes the text "null" and anything else is lower-cased, so keys built from it
	 * match regardless of case.
	 */
	private static String getKey(Object val) {
		return val == null ? "null" : val.toString().toLowerCase();
	}
	
	/**
	 * Groups recent entries by stationId. Each entry adds a weight that starts at 50 and drops by
	 * one per position, and the recent list is newest first. Example: station A at positions 0 and
	 * 2 scores 50+48=98, and station B at position 1 scores 49, so A is listed first. The object
	 * kept for a station is its newest occurrence.
	 */
	public static List<LiveDepFav> getFavLiveDepartures(Context context) {
		List<LiveDepFav> locs = getRecentLiveDepartures(context);
		Map<Integer, LocWrapper<LiveDepFav>> wrappers = new HashMap<Integer, LocWrapper<LiveDepFav>>();
		
		int weighting = 50;
		
		for (LiveDepFav loc : locs) {
			LocWrapper<LiveDepFav> wrap = wrappers.get(loc.stationId);
			
			if (wrap == null) {
				wrap = new LocWrapper<LiveDepFav>();
				wrap.object = loc;
				wrappers.put(loc.stationId, wrap);
			}
			
			wrap.score += weighting;
			// The list is capped at 50 entries, so the lowest weight added is 1 and no weight is
			// ever zero or negative.
			weighting--;
		}
		
		List<LocWrapper<LiveDepFav>> wrapperList = new ArrayList<LocWrapper<LiveDepFav>>(wrappers.values());
		
		Collections.sort(wrapperList, new Comparator<LocWrapper<LiveDepFav>>() {
			public int compare(LocWrapper<LiveDepFav> object1, LocWrapper<LiveDepFav> object2) {
				// Sorts by descending score. Collections.sort is stable, so entries with equal
				// scores keep the HashMap's iteration order, which is not defined.
				return  object2.score - object1.score;
			}
		});
		
		List<LiveDepFav> favLocs = new ArrayList<LiveDepFav>();
		for (LocWrapper<LiveDepFav> w : wrapperList)
			favLocs.add(w.object);
		
		return favLocs;
	}
	
	/**
	 * Not cached: every call parses the stored JSON again. A missing key gives an empty list, and
	 * any parse failure is rethrown unchecked.
	 */
	public static List<LiveDepFav> getRecentLiveDepartures(Context context) {
		long startTime = System.currentTimeMillis();
		List<LiveDepFav> locs = new ArrayList<LiveDepFav>();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String data = settings.getString(RECENT_LIVE_DEPS_KEY, null);
		
		if (data != null) {
			Log.d("JP", "Loading live dep favs...");
			try {
				JSONArray arry = new JSONArray(data);
				for (int i = 0; i < arry.length(); i++)
					locs.add(new LiveDepFav(arry.getJSONObject(i)));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Log.d("JP", "Live dep favs loaded, item count: " + locs.size()+ ", time taken: " + (System.currentTimeMillis() - startTime) / 1000D);
		}
		return locs;
	}
	
	/**
	 * At the cap of 50 the last entry is dropped before the new one goes to the front, so the
	 * stored list never exceeds 50. The stored entry is a new object rebuilt from the given one's
	 * JSON form.
	 */
	public static void addLiveDepartures(Context context,LiveDepFav liveDep) {
		List<LiveDepFav> recentLocs = getRecentLiveDepartures(context);
		
		if (recentLocs.size() >= liveDepFavsCount)
			recentLocs.remove(recentLocs.size() - 1);
		
		try {
			recentLocs.add(0,new LiveDepFav(liveDep.toJSONObj()));
		
			storeJSONList(context, new ArrayList<JSONSerializable>(recentLocs), RECENT_LIVE_DEPS_KEY);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Stores an empty array rather than removing the key, so later reads parse it and return an
	 * empty list.
	 */
	public static void clearFavoriteLiveDepartures(Context activity) {
		List<JSONSerializable> locs = new ArrayList<JSONSerializable>();
		
		storeJSONList(activity, new ArrayList<JSONSerializable>(locs), RECENT_LIVE_DEPS_KEY);
	}

	
	/**
	 * Concatenates the lower-cased type text, name, area name and display override. Two locations
	 * that agree on all four count as the same favourite.
	 */
	private static String getLocKey(JPLocation loc) {
		
		return getKey(loc.getLocationTypeText()) + getKey(loc.name) +
				getKey(loc.areaName) + getKey(loc.displayTextOverride);
	}
	
	/**
	 * Ranks locations the same way getFavLiveDepartures does, grouped by getLocKey instead of
	 * stationId. It reads the cached recent list, newest first.
	 */
	public static List<JPLocation> getFavLocations(Context context) {
		List<JPLocation> locs = getRecentLocations(context);
		Map<String, LocWrapper<JPLocation>> wrappers = new HashMap<String, LocWrapper<JPLocation>>();
		
		int weighting = 50;
		
		for (JPLocation loc : locs) {
			LocWrapper<JPLocation> wrap = wrappers.get(getLocKey(loc));
			
			if (wrap == null) {
				wrap = new LocWrapper<JPLocation>();
				wrap.object = loc;
				wrappers.put(getLocKey(loc), wrap);
			}
			
			wrap.score += weighting;
			weighting--;
		}
		
		List<LocWrapper<JPLocation>> wrapperList = new ArrayList<LocWrapper<JPLocation>>(wrappers.values());
		
		Collections.sort(wrapperList, new Comparator<LocWrapper<JPLocation>>() {
			public int compare(LocWrapper<JPLocation> object1, LocWrapper<JPLocation> object2) {
				return  object2.score - object1.score;
			}
		});
		
		List<JPLocation> favLocs = new ArrayList<JPLocation>();
		for (LocWrapper<JPLocation> w : wrapperList)
			favLocs.add(w.object);
		
		return favLocs;
	}
	
	/**
	 * After the first load this returns the cached list without reading preferences again. With
	 * nothing stored, an empty list is cached and returned.
	 */
	public static List<JPLocation> getRecentLocations(Context context) {
		if (cachedRecentLocations != null)
			return cachedRecentLocations;
		
		long startTime = System.currentTimeMillis();
		List<JPLocation> locs = new ArrayList<JPLocation>();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String data = settings.getString(RECENT_LOCATIONS_KEY, null);
		
		if (data != null) {
			Log.d("JP", "Loading recent locations...");
			try {
				JSONArray arry = new JSONArray(data);
				for (int i = 0; i < arry.length(); i++)
					locs.add(new JPLocation(arry.getJSONObject(i)));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Log.d("JP", "Recent locations loaded, item count: " + locs.size() + ", time taken: " + (System.currentTimeMillis() - startTime) / 1000D);
		}
		
		cachedRecentLocations = locs;
		return cachedRecentLocations;
	}
	
	/**
	 * Each accepted location is inserted at the front in array order, so the last one in the array
	 * ends up first. Example: with 50 stored and two accepted, the two oldest are dropped.
	 * Preferences are written only when at least one location was accepted.
	 */
	public static void addRecentLocation(Context context, JPLocation[] locations) {
		try {
			boolean updated = false;
			
			for (JPLocation location : locations) {
				
				if (location.locationType != JPLocation.LocationType.StopId &&
					location.locationType != JPLocation.LocationType.Postcode &&
					location.locationType != JPLocation.LocationType.Address &&
					location.locationType != JPLocation.LocationType.PlaceOfInterest &&
					location.locationType != JPLocation.LocationType.StationOrStop) {
					// A location of any other type is skipped; the others are still kept.
					continue;
				}
		
				updated = true;
				
				// Loads the cache on demand so the insert below never works on a null list.
				if (cachedRecentLocations == null)
					cachedRecentLocations = getRecentLocations(context);
				
				if (cachedRecentLocations.size() >= recentLocationsCount)
					cachedRecentLocations.remove(cachedRecentLocations.size() - 1);
				
				cachedRecentLocations.add(0,new JPLocation(location.toJSONObj()));
			}
			
			if (updated)
				storeJSONList(context, new ArrayList<JSONSerializable>(cachedRecentLocations), RECENT_LOCATIONS_KEY);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaces the cache with a new empty list. Callers still holding the old list keep its old
	 * contents.
	 */
	public static void clearFavoriteLocations(Context activity) {
		List<JSONSerializable> locs = new ArrayList<JSONSerializable>();
		
		cachedRecentLocations = new ArrayList<JPLocation>();
		
		storeJSONList(activity, new ArrayList<JSONSerializable>(locs), RECENT_LOCATIONS_KEY);
	}
	
	/**
	 * Plans are stored oldest first, and inserting each one at index 0 reverses them. Example:
	 * stored [P1,P2,P3] is returned as [P3,P2,P1].
	 */
	public static List<JourneyPlan> getSavedPlans(Context context) {
		long startTime = System.currentTimeMillis();
		List<JourneyPlan> savedPlans = new ArrayList<JourneyPlan>();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String data = settings.getString(SAVED_PLANS_KEY, null);
		
		if (data != null) {
			Log.d("JP","Loading saved plans...");
			try {
				JSONArray arry = new JSONArray(data);
				for (int i = 0; i < arry.length(); i++)
					savedPlans.add(0, new JourneyPlan(arry.getJSONObject(i)));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Log.d("JP", "Saved plans loaded, item count: " + savedPlans.size() + ", time taken: " + (System.currentTimeMillis() - startTime) / 1000D);
		}
		return savedPlans;
	}

	public static void clearSavedPlans(Context context) {
		List<JSONSerializable> savedPlans = new ArrayList<JSONSerializable>();
		
		storeJSONList(context, savedPlans, SAVED_PLANS_KEY);
	}

	/**
	 * Removes only the first plan with a matching guid. When nothing matches, nothing is written.
	 */
	public static void deleteSavedPlan(Context context, String guid) {
		List<JourneyPlan> savedPlans = getSavedPlans(context);
		boolean found = false;
		
		for (int i = 0; i < savedPlans.size(); i++)
			if (savedPlans.get(i).guid.equals(guid)) {
				found = true;
				savedPlans.remove(i);
				break;
			}
		
		// Stored back oldest first, the order getSavedPlans reverses.
		Collections.reverse(savedPlans);
		if (found)
			storeJSONList(context, new ArrayList<JSONSerializable>(savedPlans), SAVED_PLANS_KEY);
	}
	
	/**
	 * Saves a copy with a new random guid, no session id and empty route lists, so the caller's
	 * plan is left unchanged. Appended after the reversal, the new plan comes first on the next
	 * getSavedPlans.
	 */
	public static void addSavedPlan(Context context, JourneyPlan savedPlan) {
		Log.d("JP", "Adding a saved plan");
		List<JourneyPlan> savedPlans = getSavedPlans(context);
		JourneyPlan plan = savedPlan.copy();
		
		plan.guid = UUID.randomUUID().toString();
		plan.sessionId = null;
		plan.routeDetails.clear();
		plan.routeSummaries.clear();
		
		// getSavedPlans lists the newest first, so the list is turned back before the new plan
		// goes at its end.
		Collections.reverse(savedPlans);
		savedPlans.add(plan);
		
		storeJSONList(context, new ArrayList<JSONSerializable>(savedPlans), SAVED_PLANS_KEY);
	}
	
	/**
	 * Serialises every item and replaces the whole value under the key. The commit is synchronous,
	 * and a JSONException is rethrown unchecked before anything is committed.
	 */
	private static void storeJSONList(Context context, List<JSONSerializable> items, String storageKey) {
		long startTime = System.currentTimeMillis();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		try {
			JSONArray arry = new JSONArray();
			
			for (JSONSerializable p : items)
				arry.put(p.toJSONObj());
			
			Log.d("JP", "Created JSON array: " + (System.currentTimeMillis() - startTime) / 1000D);
			editor.putString(storageKey, arry.toString());
			Log.d("JP", "Converted to string: " + (System.currentTimeMillis() - startTime) / 1000D);
			editor.commit();
			
			Log.d("JP", "Updated json list written to disk, item count: " + items.size() + ", time taken: " + (System.currentTimeMillis() - startTime) / 1000D);
		}
		catch (JSONException e){
			throw new RuntimeException(e);
		}
	}
	
	public static void setDefaultAdvancedOptions(Context context, AdvancedPlanOptions journeyPlan) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		try {
			editor.putString(DEFAULT_JOURNEY, journeyPlan.toJSONObj().toString());
			editor.commit();
		}
		catch (JSONException e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * With nothing stored, returns a new AdvancedPlanOptions built with its no-argument
	 * constructor. Stored text that fails to parse is rethrown unchecked.
	 */
	public static AdvancedPlanOptions getDefaultAdvancedOptions(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String data = settings.getString(DEFAULT_JOURNEY, null);
		AdvancedPlanOptions options;
		
		if (data == null)
			options = new AdvancedPlanOptions();
		else
			try {
				options = new AdvancedPlanOptions(new JSONObject(data));
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		
		return options;
	}
	
	public static void setHomeLocation(Context context, JPLocation location) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		try {
			editor.putString(HOME_LOCATION_KEY, location.toJSONObj().toString());
			editor.commit();
		}
		catch (JSONException e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The && short-circuit means getHomeLocation runs only when a value is stored. The location is
	 * valid only if its name is not empty.
	 */
	public static boolean isHomeLocationValid(Context context) {
		return isHomeLocationSet(context) && !getHomeLocation(context).name.equals("");
	}
	
	public static boolean isHomeLocationSet(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.contains(HOME_LOCATION_KEY);
	}
	
	/**
	 * Expects a stored value, so callers check isHomeLocationSet first.
	 */
	public static JPLocation getHomeLocation(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String data = settings.getString(HOME_LOCATION_KEY, null);
		
		try {
			return new JPLocation(new JSONObject(data));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Cached after the first call. A missing or empty summary file gives an empty summary, which
	 * is what clearHistory leaves behind. Unlike the other loaders, unparsable content is logged
	 * and replaced with an empty summary instead of being thrown.
	 */
	public static JourneyHistorySummary getHistory(Context context) {
		if (cachedHistory != null)
			return cachedHistory;
		
		long startTime = System.currentTimeMillis();
		String data = readFile(context, JOURNEY_HISTORY_KEY);
		
		if (data == null || data.equals(""))
			cachedHistory = new JourneyHistorySummary();
		else {
			Log.d("JP", "Loading journey history...");
			try {
				cachedHistory = new JourneyHistorySummary(new JSONObject(data));
			} catch (Exception e) {
				cachedHistory = new JourneyHistorySummary();
				Log.e("JP", "Failed to load journey history", e);
			}
			Log.d("JP", "Journey history loaded, item count: " + cachedHistory.items.size() + ", time taken: " + (System.currentTimeMillis() - startTime) / 1000D);
		}
		
		return cachedHistory;
	}

	/**
	 * Finds an item by guid. On a match it updates that item and rewrites its plan file. Otherwise
	 * it evicts the last item and its file when there are 10, then adds the plan at the front. The
	 * summary file is rewritten on every call. The copy is used only for the guid match, and
	 * everything stored is built from origPlan.
	 */
	public static void updateHistory(Context context, JourneyPlan origPlan) {
		JourneyPlan plan = origPlan.copy();
		
		if (cachedHistory == null)
			cachedHistory = getHistory(context);
		
		try {
			boolean found = false;
			for (int i = 0; i < cachedHistory.items.size(); i++)
				if (cachedHistory.items.get(i).guid.equals(plan.guid)) {
					cachedHistory.items.get(i).update(origPlan);
					writeToFile(context, cachedHistory.items.get(i).guid, origPlan.toJSONObj().toString());
					found = true;
					Log.d("JP", "Existing history item updated");
					break;
				}
			
			if (!found) {
				if (cachedHistory.items.size() >= journeyPlanHistoryCount) {
					JourneyHistoryItem it = cachedHistory.items.remove(cachedHistory.items.size() - 1);
					context.deleteFile(it.guid);
				}
				
				cachedHistory.items.add(0, new JourneyHistoryItem(origPlan));
				
				// The plan file is named by the new item's guid, the same name that getPlan reads
				// and that eviction and clearHistory delete.
				writeToFile(context, cachedHistory.items.get(0).guid, origPlan.toJSONObj().toString());
				Log.d("JP", "Added item to history");
			}

			Log.d("JP", "Writing journey history summary: " + cachedHistory.items.size());
			writeToFile(context, JOURNEY_HISTORY_KEY, cachedHistory.toJSONObj().toString());
		}
		catch (JSONException e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads the full plan for a history item from the file named by its guid.
	 */
	public static JourneyPlan getPlan(Context context, JourneyHistoryItem item) {
		try {
			return new JourneyPlan(new JSONObject(readFile(context, item.guid)));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the file's text with a newline after every line. Returns null if the file is missing
	 * or on any other error, which is logged. The close in finally swallows any exception,
	 * including when opening failed and the stream is still null.
	 */
	private static String readFile(Context context, String name) {
		FileInputStream is = null;
		try {
			Log.d("JP", "Reading file: " + name);
			is = context.getApplicationContext().openFileInput(name);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line).append("\n");
			}
			reader.close();

			return builder.toString();
		}
		catch (FileNotFoundException e) {
			return null;
		}
		catch (Exception e) {
			Log.e("JP", "Failed to read file", e);
			return null;
		}
		finally {
			try { is.close(); } catch (Exception e2) { }
		}
	}
	
	/**
	 * Writing in MODE_PRIVATE replaces the whole file. I/O failures are rethrown unchecked.
	 */
	private static void writeToFile(Context context, String name, String data) {
		FileOutputStream os = null;
		try {
			Log.d("JP", "Writing file: " + name);
			os = context.openFileOutput(name, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(os);
			BufferedWriter writer = new BufferedWriter(osw);
			writer.write(data);
			writer.close();
			osw.close();
		}
		catch (IOException e) {
			throw new RuntimeException(e);
	    }
		finally {
			try { os.close(); } catch (Exception e2) { }
		}
	}

	/**
	 * Deletes every plan file, empties the summary in place, and writes an empty summary file.
	 * getHistory reads that empty file back as an empty summary.
	 */
	public static void clearHistory(Context context) {
		JourneyHistorySummary hist = getHistory(context);
		for (JourneyHistoryItem item : hist.items)
			context.deleteFile(item.guid);
		
		hist.items.clear();
		
		cachedHistory = hist;
		
		writeToFile(context, JOURNEY_HISTORY_KEY, "");
	}
}
