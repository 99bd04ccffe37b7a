package ptc.jp;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class BestLocationFinder {
	public interface BestLocationListener {
		public void updateLocation(Location loc);
	}
	
	private Set<BestLocationListener> listeners = new HashSet<BestLocationListener>();
	
	private Location location;
	private Context context;
	private boolean running = false;
	
	public BestLocationFinder(Context context) {
		this.context = context;
	}
		
	public void start(){
		if(running)
			return;
		
		running = true;
		
		Set<String> providers = new HashSet<String>();

		LocationManager locMan = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		
		// With enabledOnly true this returns null when no enabled provider matches.
		String providerName = locMan.getBestProvider(criteria, true);
		Log.d("JP", "Coarse provider is: " + providerName);
		
		if(providerName != null)
			providers.add(providerName);
		
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		
		providerName = locMan.getBestProvider(criteria, true);
		Log.d("JP", "Fine provider is: " + providerName);
		
		if(providerName != null)
			providers.add(providerName);
		
		
		// GPS is always requested, even when neither getBestProvider call chose it. The set keeps
		// any provider from being listed twice.
		if(!providers.contains(LocationManager.GPS_PROVIDER))
			providers.add(LocationManager.GPS_PROVIDER);
		
		
		// Try to ask each provider for the most recently recorded position, we always pick the best
		long bestTimeSoFar = Long.MIN_VALUE;
		long now = System.currentTimeMillis();
		
		// Iterate each provider
		for(String provider : providers) {
			try {
				Location tmpLoc = locMan.getLastKnownLocation(provider);
				if(tmpLoc != null) {
					Log.d("JP", "Time since fix: " + provider + ", " + ((now - tmpLoc.getTime()) / 1000.0));
					// Only fixes recorded within the last 60000 ms count: a fix 45 s old passes,
					// one 75 s old fails. Among those, the newest timestamp is kept.
					// bestTimeSoFar starts at Long.MIN_VALUE, so the first qualifying fix always
					// counts.
					if(tmpLoc.getTime() > bestTimeSoFar && tmpLoc.getTime() + 60000 > now) 
					{
						bestTimeSoFar = tmpLoc.getTime();
						location = tmpLoc;
					}
				}
			} catch(Exception ex) {
				Log.e("JP", "Failed to request recent location for provider: " + provider, ex);
			}
		}
		
		
		if(location != null)
			Log.d("JP", "Using location provider name: " + location.getProvider());
		
		for(String provider : providers) {
			try {
				// Minimum time is zero and minimum distance is 15 m. Each provider is tried on its
				// own, so one failure does not stop the rest.
				locMan.requestLocationUpdates(provider, 0, 15f, locationListener);
			} catch(Exception ex) {
				Log.e("JP", "Failed to request location updates for provider: " + provider, ex);
			}
		}
	}
	
	public void stop(){		
		running = false;
		LocationManager locMan = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		locMan.removeUpdates(locationListener);
	}
	
	public void register(BestLocationListener listener){
		// The immediate callback fires only for a new listener, and only once a location exists.
		if(!listeners.contains(listener) && location != null)
			// Call back immediately if we have a valid loc
			listener.updateLocation(location);
		listeners.add(listener);
	}
	
	public void unregister(BestLocationListener listener){
		listeners.remove(listener);
	}
	
	private void notifyListeners(){
		if(location == null)
			return;
		
		for(BestLocationListener list : listeners)
			list.updateLocation(location);
	}
	
	
	private LocationListener locationListener = new LocationListener() 
	{
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				
			}
			
			@Override
			public void onProviderDisabled(String provider) {
				
			}
			
			// If we get a location, which is better than what we have (i.e. either this is the same
			// provider and so an updated location, or else the accuracy meter is better)
			@Override
			public void onLocationChanged(Location loc) {
				Log.d("JP", "Location update received: " + loc.getProvider() + ", " + loc.getAccuracy());
				// Identical coordinates are ignored, whatever their accuracy. A fix from the
				// current provider always replaces the stored one; a fix from another provider
				// replaces it only when its accuracy radius is smaller.
				if(location == null){ // First location
					location = loc;
					notifyListeners();
				} else if(loc.getLatitude() != location.getLatitude() ||
						loc.getLongitude() != location.getLongitude())  // Location is different
				{
					if(location.getProvider().equals(loc.getProvider()))
					{
						location = loc;
						notifyListeners();
					} else if(loc.getAccuracy() < location.getAccuracy()) { // Location is more accurate 
						location = loc;
						notifyListeners();
					}
				}
			} 



	};
}
