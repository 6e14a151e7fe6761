package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager whose pages are plain views: a subclass tells the count, the title of each page and
 * builds each page's view; this class adds the view to the pager and removes it again.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract int getItemCount();

    public abstract CharSequence getItemTitle(int position);

    public abstract View createItemView(ViewGroup container, int position);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItemTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
