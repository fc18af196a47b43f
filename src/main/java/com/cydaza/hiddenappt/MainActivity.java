/*
 * Lists installed non-system apps that look hidden, and lets the user open an app's settings page
 * or web-search its package name. onCreate fetches the installed packages with their activities
 * and starts a ProgressThread that posts one count per message to a UI-thread handler. The handler
 * treats each count as an index into that package list, checks the package and appends matches to
 * two parallel lists of package names and labels. When the count reaches the package total, the
 * handler stops the thread, closes the progress dialog and attaches CustomAdapter, whose rows and
 * click handlers read those lists by position.
 */
package com.cydaza.hiddenappt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private ProgressThread progressThread;
	private ProgressDialog progressDialog;
	private CustomAdapter cAdapter;
	/**
	 * Index i here and index i in appname_package_array describe the same app; the adapter and
	 * onItemClick both rely on that pairing.
	 */
	private ArrayList<String> app_package_array;
	private ArrayList<String> appname_package_array;
	private List<ResolveInfo> groupApps;
	private ListView list;
	PackageManager packagemanager;
	List<ApplicationInfo> appinfo;
	/**
	 * Taken once in onCreate; the handler indexes it with each message's count, and its size marks
	 * the end of the scan.
	 */
	List<PackageInfo> appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		list = (ListView) findViewById(R.id.list);
		app_package_array = new ArrayList<String>();
		appname_package_array = new ArrayList<String>();

		packagemanager = getPackageManager();

		// GET_ACTIVITIES fills PackageInfo.activities for the per-activity check, and
		// GET_DISABLED_COMPONENTS keeps disabled activities in that array so they can be found.
		this.appList = getPackageManager().getInstalledPackages(
				PackageManager.GET_ACTIVITIES | PackageManager.GET_DISABLED_COMPONENTS);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Data Loading...");
		progressThread = new ProgressThread(handler);
		// The handler was created on the UI thread, so its messages queue until onCreate returns,
		// by which time the dialog below has its maximum set and is showing.
		progressThread.start();

		// With 40 packages the bar is full when the message carrying 40 arrives, which is also the
		// one that ends the scan.
		progressDialog.setMax(appList.size());

		progressDialog.show();
		// The adapter is attached only when the scan finishes, so the list stays empty while the
		// lists are still growing.
		cAdapter = new CustomAdapter(this, R.layout.app_list_raw);

		list.setOnItemClickListener(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

	}

	@Override
	protected void onDestroy() {
		// The scan ends with the activity, so neither the thread nor the dialog's window outlives it.
		progressThread.setState(ProgressThread.STATE_DONE);
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * All list changes happen here on the UI thread, one package per message, so the adapter never
	 * reads the lists while another thread changes them.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int total = msg.getData().getInt("total");
			progressDialog.setProgress(total);
			// With 3 packages, counts 0, 1 and 2 each scan one package and count 3 ends the scan;
			// any higher counts sent before the thread saw STATE_DONE fall through both branches
			// and do nothing.
			if (total == appList.size()) {
				progressDialog.dismiss();
				progressThread.setState(ProgressThread.STATE_DONE);
				list.setAdapter(cAdapter);
			} else if (total < appList.size()) {

				// First check: a user app with any activity whose setting is explicitly disabled;
				// the default state does not count.
				ActivityInfo[] activities = appList.get(total).activities;
				if (activities != null) {
					for (ActivityInfo activityInfo : activities) {
						ComponentName component = new ComponentName(
								activityInfo.applicationInfo.packageName,
								activityInfo.name);

						if (component != null) {

							int componentSetting = packagemanager
									.getComponentEnabledSetting(component);
							if ((componentSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
									&& ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {

								// The contains check stops a package from being added twice when
								// several activities or checks match, keeping both lists the same
								// length.
								if (!app_package_array
										.contains(activityInfo.packageName)) {
									app_package_array
											.add(activityInfo.packageName);

									appname_package_array
											.add((String) activityInfo.applicationInfo
													.loadLabel(packagemanager));
								}
							}
						}
					}

				}
				// Second check: the whole application is explicitly disabled.
				int applicationSetting = packagemanager
						.getApplicationEnabledSetting(appList.get(total).applicationInfo.packageName);
				if (applicationSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
						&& ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {

					if (!app_package_array
							.contains(appList.get(total).packageName)) {
						app_package_array
								.add(appList.get(total).applicationInfo.packageName);

						appname_package_array
								.add((String) appList.get(total).applicationInfo
										.loadLabel(packagemanager));
					}
				}
				// Third check: a user app is listed if its launch intent lacks the LAUNCHER
				// category, or, in the else branch, if it has no launch intent at all.
				Intent launch = packagemanager
						.getLaunchIntentForPackage(appList.get(total).applicationInfo.packageName);

				if (launch != null) {
					boolean hasLauncherCategory = launch.getCategories().contains(
							Intent.CATEGORY_LAUNCHER);

					if (hasLauncherCategory == false
							&& ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
						if (!app_package_array
								.contains(appList.get(total).packageName)) {
							app_package_array
									.add(appList.get(total).applicationInfo.packageName);

							appname_package_array
									.add((String) appList.get(total).applicationInfo
											.loadLabel(packagemanager));
						}
					}
				} else {
					if (((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
						if (!app_package_array
								.contains(appList.get(total).packageName)) {
							app_package_array
									.add(appList.get(total).applicationInfo.packageName);

							appname_package_array
									.add((String) appList.get(total).applicationInfo
											.loadLabel(packagemanager));
						}
					}

				}

			}
		}
	};

	/**
	 * Only paces the scan: it counts upward about once per millisecond and posts each count, while
	 * the handler does the package work.
	 */
	private class ProgressThread extends Thread {

		// Class constants defining state of the thread
		final static int STATE_DONE = 0;
		final static int STATE_RUNNING = 1;
		int total;
		// Handler of the UI thread
		Handler mHandler;

		// Current state of the thread
		int mState;

		// ProgressThread: constructor
		ProgressThread(Handler h) {
			mHandler = h;
		}

		public void run() {
			mState = STATE_RUNNING;
			this.total = 0;

			// Ends once the handler or onDestroy calls setState with STATE_DONE.
			while (mState == STATE_RUNNING) {
				// The method Thread.sleep throws an InterruptedException if
				// Thread.interrupt() were to be issued while thread is sleeping; we
				// should take it into account
				try {
					// Sleep for 1ms
					Thread.sleep(1);
				} catch (Exception e) {
				}
				// Send the message to the Handler associated with the UI thread
				// and let it know that we have to update the progress bar

				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				// The handler reads this key as the package index to scan.
				b.putInt("total", total);
				msg.setData(b);
				mHandler.sendMessage(msg);
				this.total++;

			}
		}

		// Method to give information to our thread from the UI thread
		public void setState(int state) {
			// Called from the handler once the last index is reached, or from onDestroy, ending the
			// run loop.
			mState = state;
		}
	}

	@Override
	public void onClick(View v) {
		Log.d("AppFinder", "click" + v.getTag());

		TextView search;
		// Here v is the search TextView itself, since getView sets this listener on it, and
		// findViewById also matches a view's own id, so this yields the row's package name.
		search = (TextView) v.findViewById(R.id.app_list_raw_search);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, search.getText());
		startActivity(intent);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// From Gingerbread on, the app details screen is opened through a package: URI.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			Uri packageURI = Uri.parse("package:"
					+ app_package_array.get(position));
			Intent intent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			// Older releases open the Settings app's details activity by class name and pass the
			// package under both extra keys below.
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");

			// Put the package that you want to manage
			intent.putExtra("com.android.settings.ApplicationPkgName",
					app_package_array.get(position));

			intent.putExtra("pkg", app_package_array.get(position));
			startActivity(intent);

		}
	}

	public class CustomAdapter extends BaseAdapter {
		int layout;
		Context context;
		LayoutInflater mInflater;

		public CustomAdapter(Context context, int layout) {
			this.context = context;
			this.layout = layout;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// Rows exist only for packages found so far, which is every match once the scan is
			// done.
			return app_package_array.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused.
			View view = mInflater.inflate(R.layout.app_list_raw, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.app_list_raw_image);

			TextView search = (TextView) view
					.findViewById(R.id.app_list_raw_search);
			search.setText(app_package_array.get(position));
			// Text size 1 keeps the package name barely visible while the view still holds it for
			// onClick.
			search.setTextSize(1);
			search.setOnClickListener(MainActivity.this);

			TextView textName = (TextView) view
					.findViewById(R.id.app_list_raw_textName);
			textName.setText(appname_package_array.get(position));

			// If the package is gone since the scan, the lookup throws and the row is shown
			// without an icon.
			try {
				image.setImageDrawable(getPackageManager()
						.getApplicationIcon(app_package_array.get(position)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			return view;
		}

	}

}
