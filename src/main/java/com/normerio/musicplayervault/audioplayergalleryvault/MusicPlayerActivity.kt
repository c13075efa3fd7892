/*
 * Shows a tabbed song list and drives one PlaybackController through two player panels, btmPlayer
 * and mainPlayer. Setup waits for storage permission: once it is granted, setupViewPager, a fresh
 * PlaybackController and setupPlayerControls run in that order, started from onCreate,
 * onRequestPermissionsResult or onResume. onSongSelected gives the controller the path list, the
 * start index and the views it updates, then starts playback and slides btmPlayer in. Views are
 * looked up once and kept in viewCache through findViewCached. Handlers switch the visibility of
 * rlManHide, btmPlayer, mainPlayer and rlTemp together, and the slide animations finish those
 * changes when they end.
 */
package com.normerio.musicplayervault.audioplayergalleryvault

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication

import app.audio.player.AppPrefs
import app.audio.player.PlaybackController
import app.ui.BaseActivity
import app.ui.songs.listener.OnSongSelectedListener
import ui.player.main.AgreementLaunchListener
import ui.player.main.AppSettingsClickListener
import ui.player.main.ExitDialogClickListener
import ui.player.main.SongsPagerAdapter
import ui.player.main.TooltipRunnable

@SuppressLint("StaticFieldLeak")
class MusicPlayerActivity : BaseActivity(), OnSongSelectedListener {
  public override  fun onCreate(savedInstanceState: Bundle?)  {
        // The title feature has to be requested before setContentView adds content, because the
        // window rejects feature requests after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        dataManager = AppPrefs.getInstance(this)
      // Puts this activity into the companion's static appContext field.
      appContext = this
      // The Handler is created on the main thread, so TooltipRunnable runs there half a second
      // after creation.
      Handler().postDelayed(TooltipRunnable(this), 500)

      // Without permission, setup waits for onRequestPermissionsResult or onResume, and mPlayer
      // stays the idle controller from its field initializer.
      if (hasStoragePermission()) {
          setupViewPager()
          mPlayer = PlaybackController()
          setupPlayerControls()
      } else {
          requestStoragePermission(permissionRequestCode)
      }

      findViewCached(R.id.tlToolbar).setOnLongClickListener(
          AgreementLaunchListener(
              this
          )
      )
      // Closing hides btmPlayer, shows rlManHide again, stops playback and resets the system bars.
      findViewCached(R.id.ivCloseA).setOnClickListener(ad@{
          findViewCached(R.id.rlManHide).visibility = View.VISIBLE
          findViewCached(R.id.btmPlayer).visibility = View.GONE
          if (getPlayer() != null) {
              getPlayer().stopPlayback()
          }
          setupSystemBars()
      })

      // Clears the toolbar background and hides bann so that the song pager shows.
      findViewCached(R.id.nymBd).setOnClickListener {
          findViewCached(R.id.tlToolbar).background = null
          findViewCached(R.id.bann).visibility = View.GONE
          findViewCached(R.id.viewPager).visibility = View.VISIBLE
      }

      // ivminimize slides mainPlayer down, and rlSS below makes it visible and slides it back up
      // with the player colors applied.
      findViewCached(R.id.ivminimize).setOnClickListener { slideOutPlayer(findViewCached(R.id.mainPlayer)) }

      findViewCached(R.id.rlSS).setOnClickListener {
          findViewCached(R.id.mainPlayer).visibility = View.VISIBLE
          slideInPlayer(findViewCached(R.id.mainPlayer))
          applyWindowColors()
      }
    }

    /**
     * Only the first grant result is read. A grant runs the same setup on every SDK level and
     * returns. Below Android 11, a denial for which shouldShowRequestPermissionRationale returns
     * false opens a dialog that cannot be cancelled and offers Settings or Exit. Every other
     * denial falls through to a new request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode && grantResults.size > 0) {
            val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (granted) {
                    setupViewPager()
                    mPlayer = PlaybackController()
                    setupPlayerControls()
                    return
                }
            } else {
                if (granted) {
                    setupViewPager()
                    mPlayer = PlaybackController()
                    setupPlayerControls()
                    return
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this@MusicPlayerActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("Storage Permission")
                        builder.setMessage("Storage permission needed for hide and manage hidden data. Without this permission app will not properly work.")
                        builder.setCancelable(false)
                        builder.setPositiveButton("Settings", AppSettingsClickListener(this))
                        builder.setNegativeButton("Exit", ExitDialogClickListener(this))
                        val dialog = builder.create()
                        dialog.show()
                        return
                    }
                }
            }
            // Reached on any denial that did not open the dialog, so the prompt repeats until the
            // user grants the permission or blocks it.
            requestStoragePermission(permissionRequestCode)
        }
    }

    /**
     * Stops any current track, gives the controller its data and views, and starts the selected
     * path; songPaths[selectedIndex] is the track that plays first.
     */
    override fun onSongSelected(songPaths: ArrayList<String>, selectedIndex: Int) {
        if (mPlayer.isPlaying()) {
            mPlayer.stopPlayback()
        }
        val titleView = findViewCached(R.id.tvSongName) as TextView
        val startTimeView = findViewCached(R.id.tvStartTime) as TextView
        val endTimeView = findViewCached(R.id.tvEndTime) as TextView
        val progressBar = findViewCached(R.id.sbPlayer) as SeekBar
        val primaryControl = findViewCached(R.id.ivPlayPause) as ImageView
        val albumArtView = findViewById<View>(R.id.sssr) as ImageView
        val closeButton = findViewById<View>(R.id.ivCloseA) as ImageView
        val subtitleView = findViewCached(R.id.tvanothername) as TextView
        val secondaryControl = findViewById<View>(R.id.tempPlayPause) as ImageView

        // The paths, index, context and every view the controller writes to are assigned before
        // startPlayback is called.
        mPlayer.paths = songPaths
        mPlayer.context = this@MusicPlayerActivity
        mPlayer.currentIndex = selectedIndex
        mPlayer.secondaryControl = secondaryControl
        mPlayer.titleView = titleView
        mPlayer.startTimeView = startTimeView
        mPlayer.endTimeView = endTimeView
        mPlayer.progressBar = progressBar
        mPlayer.primaryControl = primaryControl
        // The selected state lets a marquee-ellipsized title scroll.
        titleView.setSelected(true)
        mPlayer.albumArtView = albumArtView
        mPlayer.extraImage = closeButton
        mPlayer.subtitleView = subtitleView

        try {
            // This listener is also what the Next and Previous handlers call when startPlayback
            // fails there: it hides btmPlayer, shows rlManHide, resets the bars and stops the
            // controller.
            mPlayer.errorListener = object : PlaybackStopListener {
                override fun onPlaybackStopped() {
                    findViewCached(R.id.btmPlayer).visibility = View.GONE
                    findViewCached(R.id.rlManHide).visibility = View.VISIBLE
                    setupSystemBars()
                    getPlayer().stopPlayback()
                }
            }
            mPlayer.startPlayback()
        } catch (e: Throwable) {
            findViewCached(R.id.rlManHide).visibility = View.VISIBLE
            findViewCached(R.id.btmPlayer).visibility = View.GONE
            setupSystemBars()
            try {
                mPlayer.stopPlayback()
            } catch (ex: Throwable) {
                Log.i("INNNTER", "" + ex.message)
            }
            Log.i("INNNTER11", "" + e.message)
            showToast("Audio might currupted")
            return
        }
        // The bar slides in only if it was hidden, so picking another song while it is visible
        // does not replay the animation.
        if (findViewCached(R.id.btmPlayer).visibility == View.GONE) {
            findViewCached(R.id.btmPlayer).visibility = View.VISIBLE
            applyWindowColors()
            slideInPlayer(findViewCached(R.id.btmPlayer))
        }
    }

    /**
     * Keeps views by id after their first lookup; the map is created on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A miss calls findViewById and stores the result. The !! throws NullPointerException for an
     * id that the layout lacks, and a stored null is looked up again on the next call.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }

    /**
     * Colors the navigation bar and status bar only on API 21 and above, the level where those
     * window setters exist.
     */
    fun applyWindowColors() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_2))
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_1))
        }
    }

    /**
     * An idle controller until the storage permission is granted; each grant path replaces it
     * with a fresh controller.
     */
    private var mPlayer = PlaybackController()
    /**
     * Every handler goes through this getter, so it reaches whichever controller a permission
     * grant last put into mPlayer.
     */
    fun getPlayer(): PlaybackController {
        return mPlayer
    }

    /**
     * Both play/pause buttons toggle the same controller. Next wraps past the end: with 3 paths at
     * index 2, the index becomes 3, which is at least 3, so it resets to 0. Previous wraps the
     * other way: with 3 paths, index 0 becomes -1 and then 2.
     */
    fun setupPlayerControls() {
        findViewCached(R.id.ivPlayPause).setOnClickListener(ad@{
            if (getPlayer().isPlaying()) {
                getPlayer().pausePlayback()
            } else {
                getPlayer().resumePlayback()
            }
        })
        findViewCached(R.id.tempPlayPause).setOnClickListener(ad@{
            if (getPlayer().isPlaying()) {
                getPlayer().pausePlayback()
            } else {
                getPlayer().resumePlayback()
            }
        })
        findViewCached(R.id.ivNext).setOnClickListener(ad@{

            // Stop the current playback
            getPlayer().stopPlayback()

            // Move to the next track and play
            getPlayer().currentIndex = getPlayer().currentIndex + 1
            if (getPlayer().currentIndex >= getPlayer().paths.size) {
                // If it's the last track, loop back to the first
                getPlayer().currentIndex = 0
            }
            // The progress bar is reset before the new track starts.
            getPlayer().progressBar.setProgress(0)
            try {
                getPlayer().startPlayback()
            } catch (e: Throwable) {
                getPlayer().errorListener.onPlaybackStopped()
                e.printStackTrace()
                MyApplication.logMessage("Audio might currupted")
            }
        })
        findViewCached(R.id.ivPrevious).setOnClickListener(ad@{

            // Stop the current playback
            getPlayer().stopPlayback()

            // Move to the previous track and play
            getPlayer().currentIndex = getPlayer().currentIndex - 1
            if (getPlayer().currentIndex == -1) {
                // If it was the first track, loop back to the last
                getPlayer().currentIndex = getPlayer().paths.size - 1
            }
            getPlayer().progressBar.setProgress(0)
            try {
                getPlayer().startPlayback()
            } catch (e: Throwable) {
                getPlayer().errorListener.onPlaybackStopped()
                MyApplication.logMessage("Audio might currupted")
                e.printStackTrace()
            }
        })
        (findViewCached(R.id.sbPlayer) as SeekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Runs for every change, including ones made by playback, because fromUser is ignored.
            // Each progress value goes into pausedPosition and into the start-time label.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                getPlayer().pausedPosition = progress
                (findViewCached(R.id.tvStartTime) as TextView).text =
                    getPlayer().formatTime(getPlayer().pausedPosition.toLong())
            }

            // Playback pauses while the thumb is dragged, and resumePlayback runs on release with
            // pausedPosition holding the last dragged value.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Called when touch on seekbar starts
                getPlayer().pausePlayback()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Called when touch on seekbar ends
                getPlayer().resumePlayback()
            }
        })
    }

    /**
     * Links the tabs to the song pager. ViewPager raises an offscreen limit below 1 to its default
     * of 1, so the 0 still keeps one neighbouring page on each side.
     */
    fun setupViewPager() {
        val viewPager: ViewPager = findViewCached(R.id.viewPager) as ViewPager
        viewPager.setAdapter(SongsPagerAdapter(getSupportFragmentManager()))
        (findViewCached(R.id.tabLayout) as TabLayout).setupWithViewPager(findViewCached(R.id.viewPager) as ViewPager)
        (findViewCached(R.id.viewPager) as ViewPager).setOffscreenPageLimit(0)
    }

    /**
     * rlManHide appears at once. The slide runs only for a player that is visible, with rlTemp
     * shown meanwhile, and ViewHideListener sets the player to GONE when the slide ends.
     */
    fun slideOutPlayer(player: View) {
        findViewCached(R.id.rlManHide).visibility = View.VISIBLE
        if (player.visibility == View.VISIBLE) {
            setupSystemBars()
            findViewCached(R.id.rlTemp).visibility = View.VISIBLE
            val slideOut: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down)
            player.startAnimation(slideOut)
            slideOut.setAnimationListener(ViewHideListener(player))
        }
    }

    /**
     * mainPlayer is made visible whichever view is passed in, and rlTemp and rlManHide go GONE
     * once the slide-up ends.
     */
    fun slideInPlayer(player: View) {
        findViewCached(R.id.mainPlayer).visibility = View.VISIBLE
        val slideIn: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_dialog)
        player.startAnimation(slideIn)
        slideIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                findViewCached(R.id.rlTemp).visibility = View.GONE
                findViewCached(R.id.rlManHide).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    /**
     * Back collapses mainPlayer first, then closes btmPlayer and stops playback, and only then
     * leaves the whole task; finish() is used if finishAffinity throws.
     */
    public override  fun onBackPressed() {
        if (findViewCached(R.id.mainPlayer).visibility == View.VISIBLE) {
            setupSystemBars()
            slideOutPlayer(findViewCached(R.id.mainPlayer))
        } else if (findViewCached(R.id.btmPlayer).visibility == View.VISIBLE) {
            if (mPlayer.isPlaying()) {
                mPlayer.stopPlayback()
            }
            findViewCached(R.id.btmPlayer).visibility = View.GONE
        } else {
            try {
                finishAffinity()
            } catch (ignore: Throwable) {
                finish()
            }
        }
    }

    /**
     * A failing stop is only logged during teardown.
     */
    public override fun onDestroy() {
        super.onDestroy()
        try {
            mPlayer.stopPlayback()
        } catch (innerE: Throwable) {
            innerE.printStackTrace()
        }
    }

    public override fun onResume()  {
        super.onResume()
        // A value of 1 in permissionRequestStep triggers one permission recheck, and it is reset
        // to 0 first so that later resumes skip the check.
        if (permissionRequestStep == 1) {
            permissionRequestStep = 0
            if (hasStoragePermission()) {
                setupViewPager()
                mPlayer = PlaybackController()
                setupPlayerControls()
            } else {
                requestStoragePermission(permissionRequestCode)
            }
        }
    }

    /**
     * The code that onRequestPermissionsResult matches against its requests.
     */
    private val permissionRequestCode = 123
    /**
     * Set in onCreate from AppPrefs.getInstance.
     */
    lateinit var dataManager: AppPrefs

    companion object {
        @JvmField
        val instance: MusicPlayerActivity? = null
        @JvmField
        var appContext: Context? = null
        @JvmStatic
        lateinit var cursor: Cursor
      /**
       * Columns for MediaStore audio queries: id, artist, title, file path, display name and
       * duration.
       */
      @JvmField
      val projectionColumns = arrayOf(
          MediaStore.Audio.Media._ID,
          MediaStore.Audio.Media.ARTIST,
          MediaStore.Audio.Media.TITLE,
          MediaStore.Audio.Media.DATA,
          MediaStore.Audio.Media.DISPLAY_NAME,
          MediaStore.Audio.Media.DURATION
      )
    }

    /**
     * Implemented in onSongSelected to collapse the player when playback fails.
     */
    interface PlaybackStopListener {
        fun onPlaybackStopped()
    }
}
