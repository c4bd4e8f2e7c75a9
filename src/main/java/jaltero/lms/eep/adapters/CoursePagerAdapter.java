/*
 * Supplies the fragments for a course's tabbed pager. The page count comes from the constructor,
 * and each page's fragment is chosen by the tab key at that position in tabKeys. The course,
 * course id and group id are kept from construction and passed into whichever fragment the key
 * selects.
 */
package jaltero.lms.eep.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.fragments.CourseOverviewFragment;
import jaltero.lms.eep.fragments.SessionsFragment;
import jaltero.lms.eep.fragments.UnitArchivesFragment;
import jaltero.lms.eep.fragments.UnitCommentsFragment;
import jaltero.lms.eep.fragments.UnitDocumentsFragment;

import java.util.ArrayList;

public class CoursePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

	private int pageCount;
	private ActivityCourse course;
	private ArrayList<String> tabKeys;
	private int courseId;
	private int groupId;

	public CoursePagerAdapter(FragmentManager fm, int pageCount, ActivityCourse course, ArrayList<String> tabKeys, int courseId, int groupId) {
		super(fm);
		this.pageCount = pageCount;
		this.course = course;
		this.tabKeys = tabKeys;
		this.courseId = courseId;
		this.groupId = groupId;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int mPosition) {
		Fragment fragment = null;

		// tabKeys must hold at least pageCount entries, or this lookup throws for the last
		// positions. Java matches case labels regardless of their order, so default is reached
		// only for keys other than the four named ones; any unrecognised key yields
		// UnitDocumentsFragment.
		switch (tabKeys.get(mPosition)) {
		case "genel_bakis":
			fragment = CourseOverviewFragment.newInstance(course.getCourseTargetDescription(),
					course.getCourseAppendix(), course.getCourseTargetGroup());
			break;

		case "yorumlar":
			fragment = UnitCommentsFragment.newInstance(course);
			break;

		default:
			fragment = UnitDocumentsFragment.newInstance(course);
			break;

		case "oturumlar":
			fragment = SessionsFragment.newInstance(courseId, groupId, course.getTitle());
			break;

		case "oturum_arsivleri":
			fragment = UnitArchivesFragment.newInstance(courseId, groupId);
			break;
		}

		return fragment;
	}

}
