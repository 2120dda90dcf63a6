package app.ui.listadapters;

import androidx.fragment.app.Fragment;

import c.l.b.r;
import c.l.b.w;

import java.util.ArrayList;
import java.util.List;

/**
 * Page order and page count both come from fragments: f returns the entry at a position, and c
 * returns its size.
 */
public class FragmentListPagerAdapter extends w {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public FragmentListPagerAdapter(r fm) {
        super(fm);
    }

    public Fragment f(int position) {
        return fragments.get(position);
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
