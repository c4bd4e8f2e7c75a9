/*
 * Draws a compact progress strip for an activity's units inside a RelativeLayout: up to five ring
 * buttons joined by up to two connector lines. init inflates the layout, looks up the buttons and
 * lines and reads their sizes. updateView then hides everything and lays out again only the pieces
 * needed for the given unit count, coloring rings and lines from each unit's completion status.
 * The positioning helpers build fresh RelativeLayout params on each call, so every placement
 * replaces the earlier rules. Clicking a bound ring, unless its unit has type 1, opens course
 * detail on tablets and activity detail on handsets through the hosting MainActivity.
 */
package jaltero.lms.eep.uiobjects.ListViewItems.ActivityItem;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.UnitType;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.uiobjects.EncButton;

import java.util.ArrayList;

public class ActivityItemUnitView extends RelativeLayout {

    /**
     * The five rings and two connectors inflated from the layout; which of them are visible
     * depends on the max passed to updateView.
     */
    EncButton unit1, unit2, unit3, unit4, unit5;
    View line1, line2;


    /**
     * The click listeners read these fields when a click happens, not when the listener is
     * created, so a click uses the ids stored by the latest updateView.
     */
    int unitID1, unitID2, unitID3, unitID4, unitID5;
    int activityID1, activityID2, activityID3, activityID4, activityID5;
    /**
     * Pixel sizes from dimension resources: buttons are square btnWidth boxes and lines are
     * lineWidth by lineHeight.
     */
    int btnWidth;
    int lineWidth;
    int lineHeight;

    public ActivityItemUnitView(Context context) {
        super(context);
        init();
    }

    public ActivityItemUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivityItemUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // In the layout editor preview nothing is inflated or looked up, so the view and size
        // fields stay unset there.
        if (isInEditMode())
            return;
        LayoutInflater.from(getContext()).inflate(R.layout.activity_item_unit_view_layout, this);
        unit1 = findViewById(R.id.unit1);
        unit2 = findViewById(R.id.unit2);
        unit3 = findViewById(R.id.unit3);
        unit4 = findViewById(R.id.unit4);
        unit5 = findViewById(R.id.unit5);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        setSizeValues();
    }

    /**
     * Both completed statuses give the finished ring, continue gives the rotated ring, and any
     * other status gives the not-started ring.
     */
    public void setUnitStatusForUnit(EncButton unit, ActivityUnit activityUnit) {
        int drawableID = R.drawable.unit_not_started_ring;
        if (activityUnit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed || activityUnit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed_Exam)
            drawableID = R.drawable.unit_finished_ring;
        else if (activityUnit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Continue)
            drawableID = R.drawable.unit_continue_rotated_ring;

        // The unit type is used as an index into UnitType.values(), so a value outside that enum's
        // range throws; types other than the three listed leave the button text unchanged.
        switch (UnitType.values()[activityUnit.getUnitType()]) {

            case COURSE:
                unit.setText("\uD83D\uDCC4");
                break;
            case EXAM:
                unit.setText("\uD83D\uDCDD");
                break;
            case IN_CLASS_COURSE:
                unit.setText("\ue400");
                break;


            default:
                break;
        }

        setButtonDrawable(unit, drawableID);

    }

    /**
     * Same ring choice as setUnitStatusForUnit, but the button text is left alone.
     */
    public void setUnitStatusForBackUnit(EncButton unit, ActivityUnit activityUnit) {
        int drawableID = R.drawable.unit_not_started_ring;
        if (activityUnit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed || activityUnit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed_Exam)
            drawableID = R.drawable.unit_finished_ring;
        else if (activityUnit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Continue)
            drawableID = R.drawable.unit_continue_rotated_ring;

        setButtonDrawable(unit, drawableID);

    }

    public void setSizeValues() {
        // getDimension returns pixels as a float; the int cast drops the fraction.
        btnWidth = (int) getContext().getResources().getDimension(R.dimen.unitSize);
        lineHeight = (int) getContext().getResources().getDimension(R.dimen.unitLineHeight);
        lineWidth = (int) getContext().getResources().getDimension(R.dimen.unitLineWidth);
    }

    public void setButtonDrawable(EncButton unit, int drawableID) {
        // setBackground exists only from API 16, so older devices get the same drawable through
        // the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16)
            unit.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), drawableID));
        else
            unit.setBackground(ContextCompat.getDrawable(getContext(), drawableID));
    }


    /**
     * Because getViewParams returns new params, any rule or margin the view had before is dropped;
     * only the right-of and vertical-center rules remain.
     */
    public void setToRightOf(View view, View toRightOf) {
        LayoutParams params = getViewParams(view);
        params.addRule(RelativeLayout.RIGHT_OF, toRightOf.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(params);
    }

    public void setToLeftOf(View view, View toLeftOf) {
        LayoutParams params = getViewParams(view);
        params.addRule(RelativeLayout.LEFT_OF, toLeftOf.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(params);
    }

    public LayoutParams getViewParams(View view) {
        // The two connectors are recognized by id and sized as lines; any other view gets square
        // button params.
        return (view.getId() == line1.getId() || view.getId() == line2.getId()) ? new LayoutParams(lineWidth, lineHeight) : new LayoutParams(btnWidth, btnWidth);
    }

    /**
     * Also replaces the params entirely, so a view centered here loses any earlier left-of or
     * right-of rule.
     */
    public void centerLayout(View view) {
        LayoutParams params = getViewParams(view);
        params.addRule(CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }

    /**
     * Casts the current params, so it must follow a call that installed RelativeLayout params;
     * setMargins takes pixels and sets the other three margins to zero.
     */
    public void setMarginToTheRight(View view, int dp) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, dp, 0);
        view.setLayoutParams(params);
    }

    public void setMarginToTheLeft(View view, int dp) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.setMargins(dp, 0, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * For max 2 or 3 the list must hold at least max entries, and clicks need a MainActivity
     * context; a max of 0 or below leaves every piece hidden.
     */
    public void updateView(ArrayList<ActivityUnit> activityUnits, int max, int activityStatus) {


        // An empty list or no network returns before anything is hidden, so the strip keeps what
        // the previous call drew.
        if (activityUnits == null || activityUnits.size() == 0) {
            return;
        }
        if (!EEPApp.getInstance().isNetworkConnected()) {
            return;
        }


        // Everything is hidden first so a reused row with fewer units does not keep rings from an
        // earlier, larger layout.
        unit1.setVisibility(GONE);
        unit2.setVisibility(GONE);
        unit3.setVisibility(GONE);
        unit4.setVisibility(GONE);
        unit5.setVisibility(GONE);

        line1.setVisibility(GONE);
        line2.setVisibility(GONE);

        // units of type 1 do not open a detail page
        if (max == 1) {

            unit1.setVisibility(VISIBLE);
            centerLayout(unit1);
            setUnitStatusForUnit(unit1, activityUnits.get(0));

            unitID1 = activityUnits.get(0).getId();
            final ActivityUnit unit1Final = activityUnits.get(0);
            activityID1 = activityUnits.get(0).getActivityID();
            // Type 1 units ignore clicks; others open course detail with -1 as the third argument
            // on tablets and activity detail on handsets, and each ring bound below repeats this
            // pattern.
            unit1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit1Final.getUnitType() == 1) return;
                    if (EEPApp.getInstance().isTablet()) {
                        ((MainActivity) getContext()).showCourseDetail(unitID1, activityID1, -1);
                    } else {
                        ((MainActivity) getContext()).showActivityDetail(activityID1);
                    }
                }
            });

        } else if (max == 2) {

            // For two units the line is centered and the rings hang off its ends, giving ring,
            // line, ring.
            line1.setVisibility(VISIBLE);
            centerLayout(line1);

            unit1.setVisibility(VISIBLE);
            setToLeftOf(unit1, line1);
            setUnitStatusForUnit(unit1, activityUnits.get(0));
            final ActivityUnit unit1Final = activityUnits.get(0);
            unitID1 = activityUnits.get(0).getId();
            activityID1 = activityUnits.get(0).getActivityID();
            unit1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit1Final.getUnitType() == 1) return;
                    if (EEPApp.getInstance().isTablet()) {
                        ((MainActivity) getContext()).showCourseDetail(unitID1, activityID1, -1);
                    } else {
                        ((MainActivity) getContext()).showActivityDetail(activityID1);
                    }
                }
            });

            unit2.setVisibility(VISIBLE);
            setToRightOf(unit2, line1);
            setUnitStatusForUnit(unit2, activityUnits.get(1));
            final ActivityUnit unit2Final = activityUnits.get(1);
            unitID2 = activityUnits.get(1).getId();
            activityID2 = activityUnits.get(1).getActivityID();
            unit2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit2Final.getUnitType() == 1) return;
                    if (EEPApp.getInstance().isTablet()) {
                        ((MainActivity) getContext()).showCourseDetail(unitID2, activityID2, -1);
                    } else {
                        ((MainActivity) getContext()).showActivityDetail(activityID2);
                    }
                }
            });

            // The connector turns green only for the plain completed status of the second unit;
            // Completed_Exam and Continue get the not-started color.
            if (activityUnits.get(1).getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed) {
                line1.setBackgroundResource(R.color.green);
            } else {
                line1.setBackgroundResource(R.color.unitNotStartedColor);
            }

        } else if (max == 3) {
            // The middle ring is centered first, and the lines and outer rings are placed relative
            // to it.
            unit2.setVisibility(VISIBLE);
            centerLayout(unit2);
            setUnitStatusForUnit(unit2, activityUnits.get(1));
            final ActivityUnit unit2Final = activityUnits.get(1);
            unitID2 = activityUnits.get(1).getId();
            activityID2 = activityUnits.get(1).getActivityID();
            unit2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit2Final.getUnitType() == 1) return;
                    if (EEPApp.getInstance().isTablet()) {
                        ((MainActivity) getContext()).showCourseDetail(unitID2, activityID2, -1);
                    } else {
                        ((MainActivity) getContext()).showActivityDetail(activityID2);
                    }
                }
            });

            line1.setVisibility(VISIBLE);
            setToLeftOf(line1, unit2);

            unit1.setVisibility(VISIBLE);
            setToLeftOf(unit1, line1);
            setUnitStatusForUnit(unit1, activityUnits.get(0));
            final ActivityUnit unit1Final = activityUnits.get(0);
            unitID1 = activityUnits.get(0).getId();
            activityID1 = activityUnits.get(0).getActivityID();
            unit1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit1Final.getUnitType() == 1) return;
                    if (EEPApp.getInstance().isTablet()) {
                        ((MainActivity) getContext()).showCourseDetail(unitID1, activityID1, -1);
                    } else {
                        ((MainActivity) getContext()).showActivityDetail(activityID1);
                    }
                }
            });

            // The left connector follows the middle unit, while the right connector follows the
            // third unit and also turns green for Continue.
            if (activityUnits.get(1).getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed) {
                line1.setBackgroundResource(R.color.green);
            } else {
                line1.setBackgroundResource(R.color.unitNotStartedColor);
            }

            line2.setVisibility(VISIBLE);
            setToRightOf(line2, unit2);

            unit3.setVisibility(VISIBLE);
            setToRightOf(unit3, line2);
            setUnitStatusForUnit(unit3, activityUnits.get(2));
            final ActivityUnit unitFinal = activityUnits.get(2);
            unitID3 = activityUnits.get(2).getId();
            activityID3 = activityUnits.get(2).getActivityID();


            unit3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unitFinal.getUnitType() == 1) return;
                    if (EEPApp.getInstance().isTablet()) {
                        ((MainActivity) getContext()).showCourseDetail(unitID3, activityID3, -1);
                    } else {
                        ((MainActivity) getContext()).showActivityDetail(activityID3);
                    }
                }
            });
            if (activityUnits.get(2).getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed || activityUnits.get(2).getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Continue) {
                line2.setBackgroundResource(R.color.green);
            } else {
                line2.setBackgroundResource(R.color.unitNotStartedColor);
            }
        } else if (max > 3) {
            // For more than three units a fixed stack of five rings is drawn; the rings do not map
            // one to one to units.
            unit1.setVisibility(VISIBLE);
            unit2.setVisibility(VISIBLE);
            unit3.setVisibility(VISIBLE);
            unit4.setVisibility(VISIBLE);
            unit5.setVisibility(VISIBLE);

            centerLayout(unit2);
            // Activity status 4 paints every ring as finished; otherwise all start as not started
            // before the centered ring is restyled.
            if (activityStatus == 4) {
                setButtonDrawable(unit1, R.drawable.unit_finished_ring);
                setButtonDrawable(unit2, R.drawable.unit_finished_ring);
                setButtonDrawable(unit3, R.drawable.unit_finished_ring);
                setButtonDrawable(unit4, R.drawable.unit_finished_ring);
                setButtonDrawable(unit5, R.drawable.unit_finished_ring);
            } else {
                setButtonDrawable(unit1, R.drawable.unit_not_started_ring);
                setButtonDrawable(unit2, R.drawable.unit_not_started_ring);
                setButtonDrawable(unit3, R.drawable.unit_not_started_ring);
                setButtonDrawable(unit4, R.drawable.unit_not_started_ring);
                setButtonDrawable(unit5, R.drawable.unit_not_started_ring);
            }

            // Only the centered ring gets the first unit's status, text and click listener; the
            // other four get no text or listener in this branch.
            setUnitStatusForUnit(unit2, activityUnits.get(0));
            final ActivityUnit unitFinal4 = activityUnits.get(0);
            unitID2 = activityUnits.get(0).getId();
            activityID2 = activityUnits.get(0).getActivityID();
            unit2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unitFinal4.getUnitType() == 1) return;
                    if (EEPApp.getInstance().isTablet()) {
                        ((MainActivity) getContext()).showCourseDetail(unitID2, activityID2, -1);
                    } else {
                        ((MainActivity) getContext()).showActivityDetail(activityID2);
                    }
                }
            });

            // stack the remaining buttons so they overlap the centered one
            setToRightOf(unit4, unit2);
            setToRightOf(unit5, unit4);
            setToLeftOf(unit1, unit2);
            setToLeftOf(unit3, unit1);
            // Negative margins pull each outer ring back over its neighbour: with btnWidth 40 px
            // the margin is -30 px, so each ring shows a 10 px sliver beside the ring it is
            // attached to.
            setMarginToTheRight(unit1, -(int) (btnWidth * 0.75));
            setMarginToTheRight(unit3, -(int) (btnWidth * 0.75));
            setMarginToTheLeft(unit4, -(int) (btnWidth * 0.75));
            setMarginToTheLeft(unit5, -(int) (btnWidth * 0.75));
        }
    }


}
