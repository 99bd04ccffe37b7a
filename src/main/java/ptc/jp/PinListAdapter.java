/*
 * Binds a list of Pin objects to rows that show a name, a distance in miles and a strip of small
 * icons. For each row, every bit set in the pin's mots field adds one mode image, in a fixed
 * order. After those, every bit set in tubeLines adds one coloured dot per line.
 */
package ptc.jp;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ptc.jp.model.Pin;

public class PinListAdapter extends BaseAdapter {

	private Context context;
	private List<Pin> pins = new ArrayList<Pin>();
	/**
	 * One decimal place and no grouping, e.g. 1234.56 becomes "1234.6".
	 */
	private DecimalFormat milesFormat;

	public PinListAdapter(Context context) {
		this.context = context;
		milesFormat = new DecimalFormat("0.0");
		milesFormat.setGroupingUsed(false);
	}
	
	/**
	 * Keeps the given list itself, with no copy; getCount, getItem and getView read from it
	 * directly.
	 */
	public void setPins(List<Pin> pins) {
		this.pins = pins;
	}

	@Override
	public int getCount() {
		return pins.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getItem(int position) {
		return pins.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row, so the icon strip below starts empty.
		View rowView = View.inflate(context,R.layout.pin_row_entry, null);

		TextView nameText = (TextView) rowView.findViewById(R.id.pinNameText);
		TextView distText = (TextView) rowView.findViewById(R.id.pinDistanceText);
		LinearLayout imageLayout = (LinearLayout) rowView.findViewById(R.id.pinImageLayout);
		
        // Mode icons come first, one per bit set in mots, in this order; a pin with the bus and
        // tube bits shows the bus icon, then the tube icon.
        if ((pins.get(position).mots & Pin.TRAIN) != 0) {  addImage(imageLayout, R.drawable.rail); }
        if ((pins.get(position).mots & Pin.DLR) != 0) {  addImage(imageLayout, R.drawable.dlr); }
        if ((pins.get(position).mots & Pin.RIVER) != 0) {  addImage(imageLayout, R.drawable.river); }
        if ((pins.get(position).mots & Pin.TRAM) != 0) {  addImage(imageLayout, R.drawable.tram); }
        if ((pins.get(position).mots & Pin.BUS) != 0) {  addImage(imageLayout, R.drawable.bus); }
        if ((pins.get(position).mots & Pin.TUBE) != 0) {  addImage(imageLayout, R.drawable.tube); }
        
        // Line dots follow the mode icons, one per bit set in tubeLines, in the order listed.
        if ((pins.get(position).tubeLines & Pin.BAKERLOO) != 0) {  addTubeLine(imageLayout, R.color.bakerlooColor); }
        if ((pins.get(position).tubeLines & Pin.CENTRAL) != 0) {  addTubeLine(imageLayout, R.color.centralColor); }
        if ((pins.get(position).tubeLines & Pin.CIRCLE) != 0) {  addTubeLine(imageLayout, R.color.circleColor); }
        if ((pins.get(position).tubeLines & Pin.DISTRICT) != 0) {  addTubeLine(imageLayout, R.color.districtColor); }
        if ((pins.get(position).tubeLines & Pin.HAMMERSMITH_AND_CITY) != 0) {  addTubeLine(imageLayout, R.color.hsncColor); }
        if ((pins.get(position).tubeLines & Pin.JUBILEE) != 0) {  addTubeLine(imageLayout, R.color.jubileeColor); }
        if ((pins.get(position).tubeLines & Pin.METROPOLITAN) != 0) {  addTubeLine(imageLayout, R.color.metropolitanColor); }
        if ((pins.get(position).tubeLines & Pin.NORTHERN) != 0) {  addTubeLine(imageLayout, R.color.northernColor); }
        if ((pins.get(position).tubeLines & Pin.PICCADILLY) != 0) {  addTubeLine(imageLayout, R.color.piccadillyColor); }
        if ((pins.get(position).tubeLines & Pin.VICTORIA) != 0) {  addTubeLine(imageLayout, R.color.victoriaColor); }
        if ((pins.get(position).tubeLines & Pin.WATERLOO_AND_CITY) != 0) {  addTubeLine(imageLayout, R.color.wncColor); }

		nameText.setText(pins.get(position).name);
		Pin p = pins.get(position);
		// A pin whose latitude and longitude are both zero shows a question mark instead of a
		// distance; otherwise 2.36 miles shows as "2.4 Miles".
		distText.setText((p.lat == 0 && p.lng == 0 ? "?  " : milesFormat.format(p.distanceMiles)) + " Miles");

		return rowView;
	}


    /**
     * Adds a 14 by 14 pixel oval filled with the colour from the given resource, with a 1-pixel
     * margin on each side.
     */
    private void addTubeLine(LinearLayout layout, int resid) {
		FrameLayout img = new FrameLayout(context);
     	img.setPadding(4, 2, 4, 2);
    	
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(context.getResources().getColor(resid));
        img.setBackgroundDrawable(mDrawable);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
        params.leftMargin = 1;
        params.rightMargin = 1;
		layout.addView(img, params);
	}

	/**
	 * Adds the mode image at its natural size with 2 pixels of padding.
	 */
	private void addImage(LinearLayout layout, int imageResId) {
		ImageView img = new ImageView(context);
     	img.setPadding(2, 2, 2, 2);
		img.setImageResource(imageResId);
		layout.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
