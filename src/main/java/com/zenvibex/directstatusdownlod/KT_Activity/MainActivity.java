/*
 * Builds a ViewPager whose page count and titles both come from the page_titles string array, and
 * whose four list fragments are created by position when the pager first needs them. The options
 * menu is inflated from R.menu.main, so the mView item exists once the activity is set up.
 */
package com.zenvibex.directstatusdownlod.KT_Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvibex.directstatusdownlod.KT_Status_Frag.WPRecentImgFrag;
import com.zenvibex.directstatusdownlod.KT_Status_Frag.WPRecentVideoFrag;
import com.zenvibex.directstatusdownlod.KT_Status_Frag.WPSavedImgFrag;
import com.zenvibex.directstatusdownlod.KT_Status_Frag.WPSavedVideoFrag;
import com.zenvibex.directstatusdownlod.R;

/**
 * Launcher: the four lists as titled pages. FragmentPagerAdapter hides the menu of the pages that
 * are not shown, so the mView item reaches only the visible list.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final String[] titles = getResources().getStringArray(R.array.page_titles);
        ViewPager pager = findViewById(R.id.pager);
        // With this behaviour only the shown page reaches the resumed state and the others stay
        // started. The adapter tags each page fragment "android:switcher:<pager id>:<position>",
        // and Screens.page finds pages by that tag.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 3 map to recent images, recent videos, saved images and saved
                // videos, in the order of the titles.
                switch (position) {
                    case 0:
                        return new WPRecentImgFrag();
                    case 1:
                        return new WPRecentVideoFrag();
                    case 2:
                        return new WPSavedImgFrag();
                    // Position 3 and any higher position give the saved-videos list, so a longer
                    // titles array would add extra saved-video pages.
                    default:
                        return new WPSavedVideoFrag();
                }
            }

            @Override
            public int getCount() {
                // getCount and getPageTitle read the same array, so every position the pager asks
                // for is a valid title index.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating before calling super puts mView in the menu that the framework then shows.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
