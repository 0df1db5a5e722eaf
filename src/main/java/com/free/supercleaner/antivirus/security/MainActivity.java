/*
 * Main dashboard of the scanner app. On create it makes sure three XML data files exist in private
 * storage and copies bundled assets if any is missing. It then builds the views, draws a status
 * taken from AppPrefs, reports the screen to Analytics, loads an interstitial ad and schedules a
 * repeating broadcast to UpdateNotificationReceiver. The stored status string moves through
 * initViews, which may raise it to WARNING, and then applyStatusUi, which draws it and records it
 * in the lastStatus field. On each resume, refreshStatusUi compares the stored status with that
 * field and redraws only when another screen has changed it. Navigation goes through listener
 * classes that receive this activity and through the options menu.
 */
package com.free.supercleaner.antivirus.security;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feedback.Feedback_Email;
import com.free.supercleaner.antivirus.security.av.receivers.UpdateNotificationReceiver;
import com.free.supercleaner.antivirus.security.blacklist.AssetLoader;
import com.free.supercleaner.antivirus.security.blacklist.BlacklistFileStore;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;
import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {

	static int delay = 5000;

	/**
	 * Persistent scan state. Its stored last status ("STATUS_OK", "STATUS_WARNING" or anything
	 * else, which is drawn as a threat) decides what the screen shows.
	 */
	private AppPrefs scanStatus;
	/**
	 * Status string last drawn on screen. refreshStatusUi compares it with the stored status to
	 * decide whether to redraw.
	 */
	private String lastStatus;
	private TextView lastScanText;
	TextView virusDbText;
	private ImageView pulseImage;
	private ImageView checkImage;
	private LinearLayout mainLayout;
	private ImageView statusImage;
	private TextView tv_status_title, tv_status_desc;
	private ImageView menuButton;

	// for db load
	AssetLoader loader;
	/**
	 * Chooses the update button background in initViews: 0 gives db_update, any other value gives
	 * db_not_updated.
	 */
	int dbUpdateState = 0;

	private Animation scaleAnimation;
	boolean assetsLoaded = false;
	/**
	 * Reset to false in onCreate and on every resume. It is package-visible, so listener classes
	 * can reach it.
	 */
	boolean navigating;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// create a Email Feedback Config
		new Feedback_Email(
				this, getResources().getString(R.string.email))
				.askRateApp(true)
				.askEveryTimes(4)
				.setDialogTitle(3);

		AnalyticsHelper.trackCreate(this);

		setContentView(R.layout.activity_main);
		scanStatus = AppPrefs.getInstance(this);
		// Seed value only. applyStatusUi overwrites it during initViews, so the first onResume
		// normally finds no change and skips the redraw.
		lastStatus = "STATUS_OK";
		navigating = false;
		// Runs before initViews so the data files are in place before anything else on this screen
		// starts.
		checkDatabaseFiles();
		initViews();
		setupCheckButton();
		trackScreenView();
		loadInterstitialAd();

		// Runs on every create. Because the PendingIntent is the same each time, the alarm is
		// replaced rather than stacked.
		scheduleDbUpdate();
	}

	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		// Requests from the emulator and from this one fixed device id are marked as test
		// requests, so those devices receive test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("BF1AAC523B45F7616AE099865B369F85").build();
		AnalyticsHelper.trackAdRequest(this);
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new MainAdListener(this));
	}

	/**
	 * Package-visible so MainAdListener, which is given this activity, can reach the ad.
	 */
	InterstitialAd interstitialAd;

	/* Called when the Activity becomes visible. */
	@Override
	public void onResume() {
		super.onResume();
		navigating = false;
		// The database version text is rewritten on every resume; the status visuals are redrawn
		// only when the stored status has changed.
		AnalyticsHelper.trackResume(this);

		refreshStatusUi();

	}



	private void setupRadialMenu() {

		ImageView centerIcon = new ImageView(this);
		centerIcon.setImageDrawable(getResources()
				.getDrawable(R.drawable.ic_menu_moreoverflow_normal_holo_dark));

		FloatingActionButton.Builder centerButtonBuilder = new FloatingActionButton.Builder(this);

		FloatingActionButton menuCenterButton = centerButtonBuilder.setPosition(FloatingActionButton.POSITION_TOP_RIGHT).setContentView(centerIcon).build();

		SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);

		ImageView searchIcon = new ImageView(this);
		searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_search48));

		SubActionButton searchMenuItem = itemBuilder.setContentView(searchIcon).build();
		// Each sub-button is given a fixed 100 by 100 pixel size.
		searchMenuItem.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));

		ImageView vulnerabilitiesIcon = new ImageView(this);
		vulnerabilitiesIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_vulne48));

		SubActionButton vulnerabilitiesMenuItem = itemBuilder.setContentView(vulnerabilitiesIcon).build();
		vulnerabilitiesMenuItem.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));

		ImageView starIcon = new ImageView(this);
		starIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_star48));

		SubActionButton starMenuItem = itemBuilder.setContentView(starIcon).build();
		starMenuItem.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));

		ImageView settingsIcon = new ImageView(this);
		settingsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_settings48));

		SubActionButton settingsMenuItem = itemBuilder.setContentView(settingsIcon).build();
		settingsMenuItem.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));

		// Configure radial menu

		FloatingActionMenu radialMenu = new FloatingActionMenu.Builder(this)
				.addSubActionView(searchMenuItem)
				.addSubActionView(vulnerabilitiesMenuItem)
				.addSubActionView(starMenuItem)
				.addSubActionView(settingsMenuItem)
				.setStartAngle(-180)
				.setEndAngle(-270)
				.setRadius(getResources().getDimensionPixelSize(R.dimen.radius_medium))
				.attachTo(menuCenterButton)
				.build();

		// Set menu item click listeners

		searchMenuItem.setOnClickListener(new MainToScanFilesClickListener(this));

		vulnerabilitiesMenuItem.setOnClickListener(new MainToVulnerabilitiesClickListener(this));

		// This is the only item listener that also receives the menu instance.
		starMenuItem.setOnClickListener(new FeedbackEmailClickListener(this, radialMenu));

		settingsMenuItem.setOnClickListener(new MainToSettingsClickListener(this));

	}

	private void initViews() {
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		tv_status_title = (TextView) findViewById(R.id.tv_status_title);
		tv_status_desc = (TextView) findViewById(R.id.tv_status_desc);
		checkImage = (ImageView) findViewById(R.id.img_check);
		lastScanText = (TextView) findViewById(R.id.tv_lastscan);
		virusDbText = (TextView) findViewById(R.id.tv_virusdb);

		// Cleared first, so a device that has never been scanned shows no last-scan line.
		lastScanText.setText("");
		virusDbText.setText(getResources().getString(R.string.virus_database) + " "
				+ AppPrefs.getDatabaseVersion(this));

		Button dbUpdateButton = (Button) findViewById(R.id.iv_db_update);
		if (dbUpdateState == 0) {
			dbUpdateButton.setBackgroundResource(R.drawable.db_update);
		} else {
			dbUpdateButton.setBackgroundResource(R.drawable.db_not_updated);
		}
		dbUpdateButton.setOnClickListener(new DbUpdateClickListener(this));

		setupRadialMenu();

		// First start: the stored status becomes WARNING, and applyStatusUi below still sees the
		// never-scanned flag, so it shows the never_scanned text.
		if (scanStatus.isNeverScanned()) {
			scanStatus.setLastStatus("STATUS_WARNING");
		}

		// an overdue scan must not hide a found threat
		if(scanStatus.isScanOverdue() && !"STATUS_ERROR".equals(scanStatus.getLastStatus()))
		{
			scanStatus.setLastStatus("STATUS_WARNING");
		}

		// A zero time means no scan is recorded, so the cleared text stays empty. The date is
		// formatted as dd-MM-yyyy in the default locale and time zone.
		if (scanStatus.getLastScanTime() != 0) {
			Resources r = getResources();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date date = new Date(scanStatus.getLastScanTime());
			String lastScanString = r.getString(R.string.last_scanned_on) + " "
					+ dateFormat.format(date);
			lastScanText.setText(lastScanString);
		}

		// Must run before the flag is cleared on the next line, because its WARNING branch reads
		// isNeverScanned to pick the description.
		applyStatusUi();
		// Cleared only once the first start has shown that the device was never scanned.
		scanStatus.setNeverScanned(false);
	}


	private void checkDatabaseFiles() {

		try {  
			// Each stream is closed right away because only the file's existence matters. The
			// checks run in order, so the first missing file stops the rest.
			openFileInput("blacklist_apps.xml").close();
			openFileInput("blacklist_files.xml").close();
			openFileInput("vulnerabilities.xml").close();

		} catch (FileNotFoundException e) {  
			e.printStackTrace();
			Log.d("tag", "File not found");  
			// The copy runs once, on the first missing file, whichever of the three that is.
			BlacklistFileStore.copyAssets(this);
		} catch (IOException e) {
			// Other I/O errors are only printed; no copy happens for them.
			e.printStackTrace();
		} 

	}

	private void applyStatusUi() {
		// Reads the stored status after initViews has possibly promoted it to WARNING.
		String lastStatus = scanStatus.getLastStatus();
		mainLayout.setBackgroundColor(Color.TRANSPARENT);

		Resources r = getResources();

		if (lastStatus.equals("STATUS_OK")) {

			mainLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_normal));
			statusImage.setImageDrawable(r.getDrawable(R.drawable.ic_status_ok));
			checkImage.setImageDrawable(r.getDrawable(R.drawable.btn_check_hw_selector));
			tv_status_title.setText(r.getString(R.string.status_ok));
			tv_status_desc.setText(r.getString(R.string.no_threats_found));
			this.lastStatus = "STATUS_OK";
		} else if (lastStatus.equals("STATUS_WARNING")) {
			mainLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_warning));
			statusImage.setImageDrawable(r.getDrawable(R.drawable.ic_status_warning));
			checkImage.setImageDrawable(r.getDrawable(R.drawable.btn_check_hw_selector_warning));
			tv_status_title.setText(r.getString(R.string.status_warning));

			// The never-scanned reason takes priority over the overdue reason. If neither holds,
			// the description keeps its previous text.
			if(scanStatus.isNeverScanned())
			{
				tv_status_desc.setText(r.getString(R.string.never_scanned));
			}
			else if(scanStatus.isScanOverdue())
			{
				tv_status_desc.setText(r.getString(R.string.long_time_since_last_scan));
			}



			this.lastStatus = "STATUS_WARNING";
		} else {
			// Any stored status other than the two strings above is drawn as a threat and recorded
			// as "STATUS_ERROR".
			mainLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_error));
			statusImage.setImageDrawable(r.getDrawable(R.drawable.ic_status_threat));
			checkImage.setImageDrawable(r.getDrawable(R.drawable.btn_check_hw_selector_error));
			tv_status_title.setText(r.getString(R.string.status_threat));
			tv_status_desc.setText(r.getString(R.string.status_threats_found));
			this.lastStatus = "STATUS_ERROR";
		}
	}

	/**
	 * Redraws only when the stored status differs from this.lastStatus, the status last drawn by
	 * applyStatusUi or here. The database version text is refreshed on every call.
	 */
	private void refreshStatusUi() {
		virusDbText.setText(getResources().getString(R.string.virus_database) + " "
				+ AppPrefs.getDatabaseVersion(this));
		String lastStatus = scanStatus.getLastStatus();

		if (!this.lastStatus.equals(lastStatus)) {
			// The field is updated before drawing, so an unknown stored string is recorded as-is.
			// The next resume then finds it equal and skips the redraw.
			this.lastStatus = lastStatus;

			mainLayout.setBackgroundColor(Color.TRANSPARENT);

			Resources r = getResources();

			if (lastStatus.equals("STATUS_OK")) {

				mainLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_normal));
				statusImage.setImageDrawable(r.getDrawable(R.drawable.ic_status_ok));
				checkImage.setImageDrawable(r.getDrawable(R.drawable.btn_check_hw_selector));
				tv_status_title.setText(r.getString(R.string.status_ok));
				tv_status_desc.setText(r.getString(R.string.no_threats_found));

			} else if (lastStatus.equals("STATUS_WARNING")) {
				mainLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_warning));
				statusImage.setImageDrawable(r.getDrawable(R.drawable.ic_status_warning));
				checkImage
						.setImageDrawable(r.getDrawable(R.drawable.btn_check_hw_selector_warning));
				tv_status_title.setText(r.getString(R.string.status_warning));

				if(scanStatus.isNeverScanned())
				{
					tv_status_desc.setText(r.getString(R.string.never_scanned));
				}
				else if(scanStatus.isScanOverdue())
				{
					tv_status_desc.setText(r.getString(R.string.long_time_since_last_scan));
				}


			} else {
				// The same fallback as in applyStatusUi: any status other than OK or WARNING shows
				// the threat visuals.
				mainLayout.setBackgroundDrawable(r.getDrawable(R.drawable.bg_error));
				statusImage.setImageDrawable(r.getDrawable(R.drawable.ic_status_threat));
				checkImage.setImageDrawable(r.getDrawable(R.drawable.btn_check_hw_selector_error));
				tv_status_title.setText(r.getString(R.string.status_threat));
				tv_status_desc.setText(r.getString(R.string.status_threats_found));
			}

		}

	}

	private void setupCheckButton() {
		LinearLayout btnCheck = (LinearLayout) findViewById(R.id.btn_check_device);

		// This is the same img_check view that status drawing updates, so the drawable swaps under
		// the running pulse animation.
		pulseImage = (ImageView) findViewById(R.id.img_check);
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
		pulseImage.startAnimation(scaleAnimation);

		menuButton = (ImageView) findViewById(R.id.iv_menu);
		btnCheck.setOnClickListener(new MainToScanClickListener(this));
		menuButton.setOnClickListener(new OpenOptionsMenuClickListener(this));
	}

	private void trackScreenView() {
		// Get the app's shared preferences
		AppPrefs appPrefs = AppPrefs.getInstance(this);

		// Get an Analytics tracker
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(
				getResources().getString(R.string.analytics_tracking_id));

		// Determine whether this is the first launch of the app
		boolean firstAppLaunch = appPrefs.isFirstLaunch(MainActivity.class.getSimpleName());

		// Set the screen name (a.k.a. "content descriptor") that will appear in
		// the app's Analytics reports
		String screenName = firstAppLaunch ? "First Time Main screen" : "Main screen";
		tracker.setScreenName(screenName);

		// Send the initial screen view hit
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	private void scheduleDbUpdate() {

		Intent intent = new Intent(this, UpdateNotificationReceiver.class);
		// Request code 0 and flags 0 give the same PendingIntent on every create, which is what
		// lets the alarm be replaced rather than stacked.
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// alarm manager androidjest ms a nie sekundy
 
		// one day
		long interval = AlarmManager.INTERVAL_DAY; // wartosc docelowa

		// The first trigger is now, so a broadcast is due almost immediately, then roughly once a
		// day. RTC does not wake the device, so a due alarm is delivered when the device next
		// wakes.
		alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval, pIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
				
		// Handled items return true; anything else is passed to the superclass, and its result is
		// returned.
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.menu_scansdcard:
			AnalyticsHelper.trackNavigation(true, this);
			startActivity(new Intent(this, ScanFilesActivity.class));
			break;
		case R.id.menu_checkvulnerabilities:
			AnalyticsHelper.trackNavigation(true, this);
			startActivity(new Intent(this, VulnerabilitiesActivity.class));
			break;
		case R.id.menu_rateus:

			new Feedback_Email(
					this, getResources().getString(R.string.email))
				.askRateApp(true)
				.askEveryTimes(4)
				.setDialogTitle(0);

			// Marked as rated as soon as the item is picked, whatever happens in the feedback
			// dialog.
			AppPrefs.setRated(this, true); 


			break;

		case R.id.menu_settings:
			AnalyticsHelper.trackNavigation(true, this);
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes the time of the last user touch or key event, or 0 if there has been none since
		// the activity was created.
		AnalyticsHelper.trackPause(this, lastInteraction);
	}

	long lastInteraction = 0;

	@Override
	public void onUserInteraction() {
		// Wall-clock milliseconds, updated on every touch or key event, before the superclass
		// handles it.
		lastInteraction = System.currentTimeMillis();
		super.onUserInteraction();
	}
}
