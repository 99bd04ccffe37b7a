/*
 * Shows a fixed tiled map in a full-screen WebView with no title bar. onCreate shows the licence
 * dialog, builds the WebView, turns off the double-tap toast through reflection where the settings
 * class has that method, enables zoom controls and calls showMap. showMap writes an HTML table of
 * image tiles from one row of mapsData and, once the page has loaded, scrolls to that row's start
 * offset.
 */
package ptc.jp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class SimpleMapViewer extends Activity
{
	public static final String ACTION = "ptc.jp.MAP";

	private static final int MENU_STANDARD_MAP = 0;
	private static final int MENU_GEO_MAP      = 1;

	/**
	 * Each row is {columns, rows, tile path format, scroll x, scroll y}; showMap reads these by
	 * index and casts them, so the order and types must stay as they are.
	 */
	private Object[][] mapsData = new Object[][]
	   {
	      {5, 5, "file:///android_asset/geotubemap/tile_%02d.png", 0, 0},
	   };

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.simple_map_viewer);

		LicenceDialog.ShowLicenseDialog(SimpleMapViewer.this);

		LinearLayout layout = (LinearLayout)findViewById(R.id.baseView);
		webView = new WebView(this);

		try
		{
			// The method is found by name at run time rather than called directly; if no method
			// matches, the loop does nothing, and any reflective failure is only logged.
			Method[] method = webView.getSettings().getClass().getDeclaredMethods();
			for (Method m : method)
			{
				if (m.getName().equals("setDoubleTapToastCount"))
				{
					m.invoke(webView.getSettings(), 0);
					Log.w("JP", "Stopped 'double tap to zoom' toast appearing");
				}
			}
		}
		catch (Exception e)
		{
			Log.w("JP", "Failed to stop 'double tap to zoom' toast appearing", e);
		}

		webView.getSettings().setBuiltInZoomControls(true);
		// showMap sets the scale again, to 110, before the page loads.
		webView.setInitialScale(85);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		showMap(0);
	}

	private void showMap(final int mapId)
	{
		final Object[] mapData = mapsData[mapId];

		StringBuilder html = new StringBuilder();
		final int cols = (Integer)mapData[0];
		final int rows = (Integer)mapData[1];

		html.append("<html>");
		html.append("<body>");
		html.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
		// i numbers tiles row by row across the whole grid: with 5 columns, row 1 column 2 gives i
		// = 7, so the path ends in tile_07.png.
		int i = 0;
		for (int r = 0; r < rows; r++)
		{
			html.append("<tr>");
			for (int c = 0; c < cols; c++, i++)
			{
				html.append("<td><img border=\"0\" src=\"" + String.format((String)mapData[2], i) + "\" /></td>");
			}
			html.append("</tr>");
		}
		html.append("</table>");
		html.append("</body>");
		html.append("</html>");

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// The scroll runs 250 ms after onPageFinished rather than at once; mapData is
				// captured, so the offsets come from the map that was loaded.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						webView.scrollTo((Integer)mapData[3], (Integer)mapData[4]);
					}
				}, 250);
			}
		});
		webView.setInitialScale(110);
		webView.loadDataWithBaseURL("fake://not/needed", html.toString(), "text/html", "utf-8", "");
	}
}
