/*
 * Supplies three pager tabs: a dashboard, a categories page and a favorites page. getItem builds
 * the fragment for a position, and getPageTitle gives its tab text. The second tab's title depends
 * on the app code string read once in the constructor. Any position past 2 falls through to
 * favorites in both methods.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.fragments.CategoriesFragment;
import net.brasalia.emidapos.fragments.DashboardFragment;
import net.brasalia.emidapos.fragments.FavoritesFragment;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter
{

    private Integer sections;
    private String  currentApp;
    private  Context context;

    public SectionsPagerAdapter( FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
        // Read once here; getPageTitle switches on it, so the second tab's title stays fixed for
        // the adapter's lifetime.
        this.currentApp = context.getString( R.string.code_app );
        this.sections = 3;

    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is returned on each call; FragmentStatePagerAdapter asks for one only
        // when it needs a fresh instance for that page.
        switch ( position ) {
            case 0:
                return new DashboardFragment();
            case 1:
                return new CategoriesFragment();
            case 2:
            default:
                return new FavoritesFragment();
        }

    }

    @Override
    public int getCount() {
        return sections;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        switch ( position ) {

            case 0:
                return context.getString( R.string.titleHome );
            case 1:

                // The app code "flow" labels the second tab as products; every other value,
                // including empty, gives the categories title.
                switch ( currentApp ) {
                    case "flow":
                        return context.getString( R.string.titleProducts );
                    case "":
                    default:
                        return context.getString( R.string.titleCategories );
                }

            case 2:
            default:
                return context.getString( R.string.titleFavorites );
        }
    }
}
