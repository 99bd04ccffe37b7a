/*
 * Hosts the journey planning screen. It shows a licence dialog, adds a PlanJourneySublayout built
 * from the saved state, and forwards state saving and activity results to that sublayout. The
 * options menu either saves the sublayout's current journey or opens help. A static check reports
 * whether a set of advanced options differs from its defaults.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import ptc.jp.model.AdvancedPlanOptions;

public class PlanJourney extends Activity
{
    public static final String ACTION = "ptc.jp.PLAN_JOURNEY";

    public static final int CHOOSE_ORIGIN = 0;
    public static final int CHOOSE_DESTINATION = 1;
    public static final int CORRECT_PLAN_ERRORS = 2;
    public static final int ADVANCED_OPTIONS = 3;

    public static final int       MENU_HELP = 1;
    private static final int      MENU_SAVE = 0;

    private PlanJourneySublayout sublayout;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The sublayout writes its own state into the same bundle, which onCreate passes back to
        // its constructor when the activity is re-created.
        this.sublayout.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Has to come before setContentView, since a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove the title bar
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plan_journey);

        // Runs on every creation, including re-creation from saved state.
        LicenceDialog.ShowLicenseDialog(this);

        sublayout = new PlanJourneySublayout(this, savedInstanceState);

        LinearLayout baseLayout = (LinearLayout) findViewById(R.id.baseLayout);
        baseLayout.addView(sublayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        ImageView helpImage = (ImageView) findViewById(R.id.helpButton);
        helpImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Main.showHelp(PlanJourney.this, "Plan Journey Help", R.raw.plan_journey_help);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the sublayout, whatever the request code.
        sublayout.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true as soon as one option differs from the defaults checked here: an empty via
     * name, LeastTime, "Average" walking speed, 20 minutes of walking, 60 minutes of cycling, no
     * cycle option and every flag false. For example, a maxWalkTime of 25 alone gives true.
     */
    public static boolean areAdvancedOptionsSet(AdvancedPlanOptions journey) {
        // Check whether any of the advanced options differs from its default
        return ( !journey.via.name.equals("")
                || journey.routeOption != AdvancedPlanOptions.RouteOption.LeastTime
                || !journey.walkingSpeed.equals("Average")
                || journey.maxWalkTime != 20
                || journey.preferToWalk
                || journey.noStairs
                || journey.noEscalators
                || journey.noLifts
                || journey.useWheelchair
                || journey.useCycle
                || journey.maxCycleTime != 60
                || journey.cycleOption != AdvancedPlanOptions.CycleOption.None
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, MENU_SAVE, 0, "Save Search").setIcon(R.drawable.disk_48);
        menu.add(0, MENU_HELP, 0, "Help").setIcon(R.drawable.question_48);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId()) {
            case MENU_SAVE:
                // Saves the journey as the sublayout holds it at this moment.
                UserDataStorage.addSavedPlan(this, sublayout.getJourney());
                Toast.makeText(this, "Search saved successfully", Toast.LENGTH_LONG).show();
                return true;

            case MENU_HELP:
                Main.showHelp(this, "Plan Journey Help", R.raw.plan_journey_help);
                return true;
        }

        // Any other item falls through to default handling.
        return false;
    }
}
