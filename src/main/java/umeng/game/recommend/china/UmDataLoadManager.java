/*
 * Shows a one-time dialog that recommends installing another app, using a package name taken from
 * Umeng online configuration and stored in RecommendConfig. recommendApps stores the context,
 * starts a background refresh of that configuration, and then uses the stored name and a
 * shown-counter to decide whether to prompt. A listener registered during the refresh saves any
 * newly received name and resets the counter to 0, which lets the prompt appear again. The context
 * is held weakly and shared by the dialog, the background task and the listener.
 */
package umeng.game.recommend.china;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengOnlineConfigureListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UmDataLoadManager {

	private static final String TAG = UmDataLoadManager.class.getSimpleName();
	/**
	 * Created lazily on the first getInstance call and then reused.
	 */
	private static UmDataLoadManager sUmDataLoadManager = null;

	public static final String UM_KEY = "AppPackagaName";
	/**
	 * Replaced on every recommendApps call.
	 */
	private WeakReference<Context> mContext;

	private UmDataLoadManager() {

	}

	public static UmDataLoadManager getInstance() {
		if (sUmDataLoadManager == null) {
			sUmDataLoadManager = new UmDataLoadManager();
		}

		return sUmDataLoadManager;
	}

	/**
	 * App 推荐
	 */
	public void recommendApps(Context context){

        mContext = new WeakReference<Context>(context);

		if (!NetworkStatusWatcher.isNetworkAvailable(mContext.get())) {
			return;
		}
		
		// 健壮的检查，查看推荐的应用程序是否真正安装了
		final String recommendAppPackageName = RecommendConfig.getInstance(
				mContext.get()).getRecommendAppPackageName();

		loadRecommendData();

		// A name shorter than 5 characters is treated as invalid, and an app that is already
		// installed is never recommended.
		if (!TextUtils.isEmpty(recommendAppPackageName)
				&& recommendAppPackageName.length() >= 5
				&& !isPackageInstalled(mContext.get(),
						recommendAppPackageName)) {
			int recommendCount = RecommendConfig.getInstance(context)
					.getRecommendAppCount();
			// Counter gate: when the count is 0, the dialog is shown and 1 is saved. Later calls
			// skip the dialog until the online listener resets the count to 0.
			if (recommendCount <= 0) {
				RecommendConfig.getInstance(context).saveRecommendAppCount(
						recommendCount + 1);
				new AlertDialog.Builder(mContext.get())
						.setTitle("Good app for you")
						.setMessage("Hi\uff01Here is a very suitable and very easy to use app\uff01Please have a try.")
						.setPositiveButton("Try",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// If the market activity cannot be started, for example
										// because no app handles market links, a short toast is
										// shown instead.
										try {
											Uri uri = Uri
													.parse("market://details?id="
															+ recommendAppPackageName);
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											intent.addCategory(Intent.CATEGORY_BROWSABLE);
											mContext.get().startActivity(intent);
										} catch (Exception e) {
											Toast.makeText(mContext.get(),
													"No Market Client", Toast.LENGTH_SHORT)
													.show();
										}
									}

								}).show();
			}
		}
	}

	/**
	 * Returns the value the Umeng SDK already holds. Fresh data only arrives later, through the
	 * listener registered here.
	 */
	private String loadUmData() {

        String mUmValue = MobclickAgent.getConfigParams(mContext.get(), UM_KEY);

        if (!TextUtils.isEmpty(mUmValue)) {
            RecommendConfig.getInstance(mContext.get()).saveRecommendPublishName(mUmValue);
        }

        MobclickAgent.updateOnlineConfig(mContext.get());

        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

            @Override
            public void onDataReceived(JSONObject data) {
                if (data != null && data.length() != 0) {

                    try {
                        RecommendConfig
                                .getInstance(mContext.get())
                                .saveRecommendPublishName(
                                        data.getString(UM_KEY));
                        RecommendConfig.getInstance(mContext.get())
                                .saveRecommendAppCount(0);

                    } catch (JSONException e) {
                    }
                }
            }
        });

		return mUmValue;

	}

	/**
	 * Returns false when the package manager throws NameNotFoundException.
	 */
	public boolean isPackageInstalled(Context context, String pkgName) {
		boolean flag = false;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(pkgName, 0);
			if (pInfo != null) {
				flag = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return flag;
	}

    /**
     * load app data from Umeng
     */
    public void loadRecommendData(){
    // Runs loadUmData off the main thread so the config lookup does not block the caller.
    new AsyncTask<Void, Void, Void>(){

        @Override
        protected Void doInBackground(Void... params) {
            String mUmValue = loadUmData();
            if (!TextUtils.isEmpty(mUmValue)) {
                RecommendConfig.getInstance(mContext.get()).saveRecommendPublishName(mUmValue);
            }
            return null;
        }
    }.execute();
    }
}
