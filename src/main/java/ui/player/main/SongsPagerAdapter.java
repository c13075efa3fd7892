package ui.player.main;

import b.m.a.q;

import b.m.a.j;

import d.c.a.a_2;

/**
 * A single page titled "Songs", whatever position is asked for.
 */
public final class SongsPagerAdapter extends q {
   @Override
   public int c() {
      return 1;
   }

   @Override
   public CharSequence e(int page) {
      return "Songs";
   }

   public SongsPagerAdapter(j fm) {
      super(fm);
      // super(fm) has already run when a null manager throws here.
      if (fm == null) {
         NullPointerException exception = new NullPointerException();
         a_2.c(exception);
         throw exception;
      }

   }
}
