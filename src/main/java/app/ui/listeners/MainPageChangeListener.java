package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	public final MainActivity activity;

	public MainPageChangeListener( MainActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onPageSelected(int position) {
		// The page being left is deselected before currentTab changes, so reloadVideos still gets
		// the old index.
		activity.reloadVideos( activity.currentTab );
		if ( activity.actionMode != null ) {
			activity.actionMode.finish();
		}
		// Any open action mode has already finished by this point.
		activity.currentTab = position;
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }


	@Override
	public void onPageScrollStateChanged(int state) { }

}
