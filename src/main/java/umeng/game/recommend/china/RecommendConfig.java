/*
 * Shares one instance that reads and writes two keys in the default preferences: a package name
 * that reads as empty when unset, and a count that reads as zero when unset.
 */
package umeng.game.recommend.china;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The recommended app's package and how often it was shown, in the app's default
 * SharedPreferences.
 */
public class RecommendConfig {

	private static final String RECOMMEND_APP_PACKAGE_NAME = "recommend_app_package_name";
	private static final String RECOMMEND_APP_COUNT = "recommend_app_count";

	private static RecommendConfig sRecommendConfig;

	private final SharedPreferences mSharedPreferences;

	private RecommendConfig(Context context) {
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Created on the first call. Later calls return that same instance and ignore the context they
	 * pass, so every caller uses the preferences obtained from the first call's context.
	 */
	public static RecommendConfig getInstance(Context context) {
		if (sRecommendConfig == null) {
			sRecommendConfig = new RecommendConfig(context);
		}
		return sRecommendConfig;
	}

	public String getRecommendAppPackageName() {
		return mSharedPreferences.getString(RECOMMEND_APP_PACKAGE_NAME, "");
	}

	public void saveRecommendPublishName(String packageName) {
		// commit writes the change synchronously before returning.
		mSharedPreferences.edit().putString(RECOMMEND_APP_PACKAGE_NAME, packageName).commit();
	}

	public int getRecommendAppCount() {
		return mSharedPreferences.getInt(RECOMMEND_APP_COUNT, 0);
	}

	public void saveRecommendAppCount(int count) {
		mSharedPreferences.edit().putInt(RECOMMEND_APP_COUNT, count).commit();
	}
}
