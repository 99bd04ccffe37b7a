/*
 * Builds one list row for each RouteStage. Each row shows a transport-mode icon, the place name,
 * the instructions with any known line name picked out in that line's colours, and an optional
 * time summary with start and end times. setStages supplies the list that getItem and getView
 * index into. The adapter holds that same list object, and every empty or null text field hides
 * its view instead of showing blank space.
 */
package ptc.jp;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ptc.jp.model.RouteStage;

public class RouteStagesListAdapter extends BaseAdapter
{
	/**
	 * Holds the list passed to setStages. getItem and getView pass their position straight to it,
	 * so the position must be below its size.
	 */
	private List<RouteStage> stages;
	private Context context;
	
	/**
	 * Exact, case-sensitive substrings searched for in each stage's instructions. getView pairs
	 * each one with a colour resource.
	 */
	private static final String bakerlooText  = "Bakerloo Line";
	private static final String centralText  = "Central Line";
	private static final String circleText  = "Circle Line";
	private static final String districtText  = "District Line";
	private static final String hncText = "Hammersmith & City Line";
	private static final String jubileeText  = "Jubilee Line";
	private static final String metroText = "Metropolitan Line";
	private static final String northernText = "Northern Line";
	private static final String piccadillyText = "Piccadilly Line";
	private static final String victoriaText  = "Victoria Line";
	private static final String wncText = "Waterloo & City Line";

	public RouteStagesListAdapter(Context context)
	{
		super();
		
		this.context = context;
	}
	
	public void setStages(List<RouteStage> stages)
	{
		this.stages = stages;
	}
	
	public int getCount()
	{
		// Before setStages is called, the list is empty rather than failing.
		return stages == null ? 0 : stages.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public Object getItem(int position)
	{
		return stages.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		RouteStage stage = stages.get(position);
		
		View view = View.inflate(context, R.layout.route_stage_entry, null);
		

		ImageView motImg = (ImageView)view.findViewById(R.id.motIcon);
		// A result of -1 means the type matched no known mode. INVISIBLE, unlike GONE, keeps the
		// icon's space in the row layout, so the text still starts at the same place.
		int motId = getMotImageId(stage.type);
		if (motId == -1)
		{
			motImg.setVisibility(View.INVISIBLE);
		}
		else
		{
			motImg.setImageResource(motId);
		}
		TextView stopNameText = (TextView)view.findViewById(R.id.stopNameText);
		stopNameText.setText(stage.placeName);
		
		TextView instructionsText = (TextView)view.findViewById(R.id.instructionsText);
		// Null and empty instructions are treated alike. GONE also drops the view's space from the
		// row, and the three time fields below follow the same rule.
		if (stage.instructions == null  || stage.instructions.equals(""))
		{
			instructionsText.setVisibility(View.GONE);
		}
		else
		{
			// Styling a SpannableString built from the raw text keeps the characters unchanged, so
			// indexes found in stage.instructions are valid offsets into the spannable.
			SpannableString spannable = new SpannableString(stage.instructions);
			
			// Line names passed true get black text, and all others get white. Each call
			// highlights at most one occurrence, and calls for names that do not appear change
			// nothing.
			addSpanStyle(spannable, stage.instructions, bakerlooText, R.color.bakerlooColor, false);
			addSpanStyle(spannable, stage.instructions, centralText, R.color.centralColor, false);
			addSpanStyle(spannable, stage.instructions, circleText, R.color.circleColor, true);
			addSpanStyle(spannable, stage.instructions, districtText, R.color.districtColor, false);
			addSpanStyle(spannable, stage.instructions, hncText, R.color.hsncColor, true);
			addSpanStyle(spannable, stage.instructions, jubileeText, R.color.jubileeColor, false);
			addSpanStyle(spannable, stage.instructions, metroText, R.color.metropolitanColor, false);
			addSpanStyle(spannable, stage.instructions, northernText, R.color.northernColor, false);
			addSpanStyle(spannable, stage.instructions, piccadillyText, R.color.piccadillyColor, false);
			addSpanStyle(spannable, stage.instructions, victoriaText, R.color.victoriaColor, false);
			addSpanStyle(spannable, stage.instructions, wncText, R.color.wncColor, true);
			
			instructionsText.setText(spannable);
		}

		TextView extraInfoText = (TextView)view.findViewById(R.id.extraInfoText);
		if (stage.timeInfo == null || stage.timeInfo.equals(""))
		{
			extraInfoText.setVisibility(View.GONE);
		}		
		else
		{
			extraInfoText.setText(stage.timeInfo);
		}
		
		TextView startTimeText = (TextView)view.findViewById(R.id.startTimeText);
		if (stage.startTime == null || stage.startTime.equals(""))
		{
			startTimeText.setVisibility(View.GONE);
		}		
		else
		{
			startTimeText.setText(stage.startTime);
		}				

		TextView endTimeText = (TextView)view.findViewById(R.id.endTimeText);
		if (stage.endTime == null || stage.endTime.equals(""))
		{
			endTimeText.setVisibility(View.GONE);
		}		
		else
		{
			endTimeText.setText(stage.endTime);
		}			

		return view;
	}
	
	/**
	 * Uses indexOf, so matching is case-sensitive and only the first occurrence is styled. For
	 * example, in "Take the Central Line" the match starts at 9, and both spans cover 9 up to 21,
	 * which is 9 plus the 12 characters of the name. lineColorId is a resource id, resolved to a
	 * colour value through the context's resources.
	 */
	private void addSpanStyle(SpannableString spannable, String origText, String lineName, int lineColorId, boolean isLight)
	{
		int start = origText.indexOf(lineName);
		
		if (start != -1)
		{
			spannable.setSpan(new ForegroundColorSpan(isLight ? Color.BLACK : Color.WHITE), start, start + lineName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannable.setSpan(new BackgroundColorSpan(context.getResources().getColor(lineColorId)), start, start + lineName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * Matches a mode name, ignoring case, to its drawable, so "TUBE" and "tube" both give the tube
	 * icon. Any other name gives -1, which getView treats as no icon. type must be non-null
	 * because equalsIgnoreCase is called on it.
	 */
	public static int getMotImageId(String type)
	{
		return 
			type.equalsIgnoreCase("Tube") ? R.drawable.tube : 
			type.equalsIgnoreCase("Rail") ? R.drawable.rail : 
			type.equalsIgnoreCase("River") ? R.drawable.river :
			type.equalsIgnoreCase("Tram") ? R.drawable.tram :
			type.equalsIgnoreCase("Bus") ? R.drawable.bus :
			type.equalsIgnoreCase("dlr") ? R.drawable.dlr :
			type.equalsIgnoreCase("Walk") ? R.drawable.walk : 
			type.equalsIgnoreCase("Bike") ? R.drawable.bike : 
			-1;

	}


}
