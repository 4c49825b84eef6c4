/*
 * Shows an exit screen with a four-column grid of promoted apps from MyApplication.apps, a banner,
 * and an interstitial ad dialog that leads into a rating dialog. onCreate builds the grid only
 * when that list is non-empty, then connects InterAdManager to InterAdDialog. When the load
 * started in onResume returns a non-empty ad list, the dialog is shown, and 1.5 seconds after it
 * is dismissed showRatingDialog runs. Back presses never finish the activity directly; they open
 * an exit dialog whose buttons are handled by ExitYesClickListener and ExitNoClickListener.
 */
package com.belnotor.oldage.oldify.your.face;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.AdInfo;
import app.ads.InterAdDialog;
import app.ads.InterAdManager;
import app.photo.face.CloseClickListener;
import app.photo.face.ExitNoClickListener;
import app.photo.face.ExitYesClickListener;
import app.photo.face.ItemClickSupport;
import app.photo.face.RateClickListener;
import app.photo.face.SharedState;
import app.photo.face.TrendingItemListener;
import app.photo.face.TrendingViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdViewExitActivity extends Activity {
	/**
	 * Holds this activity once onCreate has run; openStore starts activities through it, so
	 * openStore must not be called before onCreate.
	 */
	public Context context;
	/**
	 * Both ad objects are created inside a try in onCreate; adManager fetches the ad list and
	 * adHelper shows it as a dialog.
	 */
	public InterAdManager adManager;
	public InterAdDialog adHelper;
	public RecyclerView trendingList;

	@Override
	public void onBackPressed()
	{
        // super.onBackPressed is not called, so the activity stays open until one of the exit
        // dialog's listeners acts; DialogTheme is passed as the window animation style.
        showExitDialog(R.style.DialogTheme);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adview_layout_exit);
		context = AdViewExitActivity.this;
		// The application-level listener has empty callbacks; a failure in the cast or the call is
		// swallowed so the screen still builds.
		try {
			((MyApplication) getApplication()).setAdListener(new MyApplication.AdListener2() {
				@Override
				public void onAdsLoaded() {
				}

				@Override
				public void onAdsFailed() {
				}
			});
		} catch (Exception e) {
		}

		// When apps is null or empty the grid is never set up and trendingList stays null.
		if (MyApplication.apps != null && MyApplication.apps.size() > 0) {
			trendingList = findViewById(R.id.ad_recycle_view_trending);
			trendingList.setHasFixedSize(true);
			trendingList.setLayoutFrozen(true);

			// GridLayoutManager is a LinearLayoutManager subclass, so the variable accepts it;
			// with 4 columns and vertical flow, 10 apps lay out as rows of 4, 4 and 2.
			LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			trendingList.setLayoutManager(layoutManager);
			TrendingAdapter trendingAdapter = new TrendingAdapter(context);
			trendingList.setAdapter(trendingAdapter);
			// reuse the click support already attached to the list, if any
			ItemClickSupport itemClickSupport = (ItemClickSupport) trendingList.getTag(R.id.item_click_support);
			(itemClickSupport == null ? new ItemClickSupport(trendingList) : itemClickSupport).itemClickListener = new TrendingItemListener(AdViewExitActivity.this);
		}

		// The banner is independent of the grid and is requested whether or not any apps were
		// listed.
		loadBannerAd();
		try {
			adManager = new InterAdManager(getApplicationContext());
			adHelper = new InterAdDialog(AdViewExitActivity.this);

			// The dialog is shown only for a non-empty ad list; loading and error callbacks do
			// nothing, so a failed fetch leaves the screen without an ad dialog.
			adManager.listener = new InterAdManager.AdListener2() {
				@Override
				public void onAdsLoaded(ArrayList<AdInfo> ads) {
					if (!ads.isEmpty()) {
						adHelper.showDialog();
					}
				}

				@Override
				public void onLoading(String message) {
				}

				@Override
				public void onError(String error) {
				}
			};

			adHelper.listener = new InterAdDialog.DismissListener() {
				@Override
				public void onDismissed(String id) {
					// The Handler takes the looper of the thread that calls onDismissed, and the
					// rating dialog appears 1500 ms (1.5 s) after the ad dialog closes.
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showRatingDialog(AdViewExitActivity.this);
						}
					}, 1500);

				}
			};
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so each return to
		// this screen requests the ad list again for this app's package.
		adManager.load(getApplicationContext(), "com.belnotor.oldage.oldify.your.face");
	}
	/**
	 * The banner is added only when SharedState.adsEnabled is set, and SharedState.bannerAdUnitId is
	 * used as its unit id. Any exception is swallowed, so the screen still shows without a banner.
	 */
	public void loadBannerAd() {
		try {
			if (SharedState.adsEnabled) {
				final AdView mAdview = new AdView(getApplicationContext());
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdview.setAdUnitId(SharedState.bannerAdUnitId);
				mAdview.setAdSize(AdSize.BANNER);
				mAdview.loadAd(adRequest);

				LinearLayout adLayout = findViewById(R.id.l_adview);
				adLayout.addView(mAdview);
			}
		} catch (Exception e) {
		}
	}

	public void showExitDialog(int windowAnimations)
	{
		// The dialog uses bottom_dialog; the transparent window background lets the layout's own
		// shape show instead of the default dialog frame.
		final Dialog exitdialog=new Dialog(this);
		exitdialog.setContentView(R.layout.bottom_dialog);
		exitdialog.setTitle("Custom Dialog");
		exitdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


		ImageView yes=exitdialog.findViewById(R.id.exit_yes);
		ImageView no=exitdialog.findViewById(R.id.exit_no);

		yes.setOnClickListener(new ExitYesClickListener(AdViewExitActivity.this,exitdialog));
		no.setOnClickListener(new ExitNoClickListener(AdViewExitActivity.this,exitdialog));

		// The attributes object is changed in place before show(), so the animation style applies
		// when the dialog opens.
		WindowManager.LayoutParams wmlp=exitdialog.getWindow().getAttributes();
		wmlp.windowAnimations=windowAnimations;

		exitdialog.show();
	}

	/**
	 * Inflating against the content view with attachToRoot false resolves the layout's parameters
	 * without adding the view to the activity; the dialog becomes its parent.
	 */
	public static void showRatingDialog(final AdViewExitActivity activity) {
		final ViewGroup viewGroup = activity.findViewById(android.R.id.content);
		final View dialogView = LayoutInflater.from(activity).inflate(R.layout.rating_dialog, viewGroup, false);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogView);
		// Not cancelable: back presses and outside taps do not close it, so only the rate and
		// close listeners can dismiss it.
		builder.setCancelable(false);
		final AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.show();
		// The views are found on dialogView, which is held directly, so the lookups work even
		// though the dialog is already showing.
		TextView rate = dialogView.findViewById(R.id.rate_click);
		ImageView close=dialogView.findViewById(R.id.close);

		rate.setOnClickListener(new RateClickListener(activity,alertDialog));
		close.setOnClickListener(new CloseClickListener(activity,alertDialog));

	}

	/**
	 * Tries a market: URI first; when no app handles it, ActivityNotFoundException switches to the
	 * web details page for the same id. An exception from the fallback is not caught.
	 */
	public final void openStore(String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Only packageName is passed on to openStore.
	 */
	public static void openStoreFrom(AdViewExitActivity adViewExitActivity, String link, String packageName) {
		adViewExitActivity.openStore(packageName);
	}

	/**
	 * Reads MyApplication.apps directly for every count and bind, so positions index straight into
	 * that list.
	 */
	public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public TrendingAdapter(Context _context) {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adview_listitem_exit, viewGroup, false);
			return new TrendingViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			TrendingViewHolder holder = ((TrendingViewHolder) viewHolder);
			try {
				// A failed icon load is swallowed, so the title below is still set.
				Picasso.get()
						.load(MyApplication.apps.get(position).getIcon())
						.into(holder.thumbnail,null);
			} catch (Exception ignored) {

			}
			holder.titleView.setText(MyApplication.apps.get(position).name);
			// setTextSize(float) is in sp, so titles render at 11sp; setSelected(true) is what a
			// TextView set to marquee ellipsizing needs before it will scroll.
			holder.titleView.setTextSize(11);
			holder.titleView.setSelected(true);
		}

		@Override
		public int getItemCount() {
			return MyApplication.apps.size();
		}
	}

}
