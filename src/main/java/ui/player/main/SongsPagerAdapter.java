/*
 * Fragment pager with a single page titled "Songs" that holds a SongListFragment. getItem builds a
 * new fragment on every call; FragmentPagerAdapter calls it only when its manager holds no
 * fragment for that page.
 */
package ui.player.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.songs.SongListFragment;


public final class SongsPagerAdapter extends FragmentPagerAdapter {
   @Override
   public int getCount() {
      return 1;
   }

   @Override
   public CharSequence getPageTitle(int page) {
      return "Songs";
   }

   @Override
   public Fragment getItem(int page) {
      return new SongListFragment();
   }

   public SongsPagerAdapter(FragmentManager fm) {
      super(fm);
      if (fm == null) {
         throw new NullPointerException();
      }

   }
}
