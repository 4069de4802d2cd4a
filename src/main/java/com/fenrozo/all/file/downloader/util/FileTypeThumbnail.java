/*
 * Picks an icon Drawable for a file name by its trailing extension. getFileTypeByExtension tests
 * the string's suffix against a fixed chain of extensions and picks a slot in the array from
 * getFiletypeResource. That array holds twenty drawables, loaded from the given Context's
 * resources on the first call and reused afterwards. Slot numbers in the two methods must stay in
 * step, with slot 19 as the fallback icon.
 */
package com.fenrozo.all.file.downloader.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenrozo.all.file.downloader.R;

public class FileTypeThumbnail{
	/**
	 * Static cache shared by every caller; it stays null until the first getFiletypeResource call,
	 * and once filled, the Context passed on later calls is not used to reload it.
	 */
	static Drawable[] sFileTypeThumbnail = null;
	public static Drawable[] getFiletypeResource(Context context) {
		// Only the first call loads the resources; every later call returns the same array
		// instance.
		if(sFileTypeThumbnail == null){
			// The slot order here is the lookup contract: the branch for ".pdf" reads slot 6, for
			// ".apk" slot 18, and so on.
			sFileTypeThumbnail = new Drawable[20];			
			sFileTypeThumbnail[0] = context.getResources().getDrawable(R.drawable.mp3);
			sFileTypeThumbnail[1] = context.getResources().getDrawable(R.drawable.bat);
			sFileTypeThumbnail[2] = context.getResources().getDrawable(R.drawable.excel);
			sFileTypeThumbnail[3] = context.getResources().getDrawable(R.drawable.gif);
			sFileTypeThumbnail[4] = context.getResources().getDrawable(R.drawable.jpg);
			sFileTypeThumbnail[5] = context.getResources().getDrawable(R.drawable.log);
			sFileTypeThumbnail[6] = context.getResources().getDrawable(R.drawable.pdf);
			sFileTypeThumbnail[7] = context.getResources().getDrawable(R.drawable.png);
			sFileTypeThumbnail[8] = context.getResources().getDrawable(R.drawable.ppt);
			sFileTypeThumbnail[9] = context.getResources().getDrawable(R.drawable.mp4);
			sFileTypeThumbnail[10] = context.getResources().getDrawable(R.drawable.rm);
			sFileTypeThumbnail[11] = context.getResources().getDrawable(R.drawable.rmvb);
			sFileTypeThumbnail[12] = context.getResources().getDrawable(R.drawable.txt);
			sFileTypeThumbnail[13] = context.getResources().getDrawable(R.drawable.wma);
			sFileTypeThumbnail[14] = context.getResources().getDrawable(R.drawable.word);
			sFileTypeThumbnail[15] = context.getResources().getDrawable(R.drawable.zip);
			sFileTypeThumbnail[16] = context.getResources().getDrawable(R.drawable.pg_3);
			sFileTypeThumbnail[17] = context.getResources().getDrawable(R.drawable.rar);
			sFileTypeThumbnail[18] = context.getResources().getDrawable(R.drawable.apk);
			sFileTypeThumbnail[19] = context.getResources().getDrawable(R.drawable.why);
		}
        return sFileTypeThumbnail;
	} 
	
	/**
	 * Because the test is endsWith, a full name or path works as well as a bare extension.
	 * Matching is case-sensitive, so "SONG.MP3" gets the fallback icon, and a null extension
	 * throws NullPointerException.
	 */
	public static Drawable getFileTypeByExtension(Context mContext, String extension) {
		Drawable fileTypeThumbnail = mContext.getResources().getDrawable(R.drawable.why);
			if (extension.endsWith(".mp3")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[0];
			} else if (extension.endsWith(".bat")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[1];
			} else if (extension.endsWith(".xls")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[2];
			} else if (extension.endsWith(".gif")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[3];
			} else if (extension.endsWith(".jpg")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[4];
			} else if (extension.endsWith(".log")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[5];
			} else if (extension.endsWith(".pdf")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[6];
			} else if (extension.endsWith(".png")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[7];
			} else if (extension.endsWith(".ppt")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[8];
			} else if (extension.endsWith(".mp4")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[9];
			} else if (extension.endsWith(".rm")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[10];
			} else if (extension.endsWith(".rmvb")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[11];
			} else if (extension.endsWith(".txt")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[12];
			} else if (extension.endsWith(".wma")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[13];
			} else if (extension.endsWith(".doc")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[14];
			} else if (extension.endsWith(".zip")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[15];
			} else if (extension.endsWith(".3gp")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[16];
			} else if (extension.endsWith(".rar")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[17];
			} else if (extension.endsWith(".apk")) {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[18];
			} else {
				fileTypeThumbnail = FileTypeThumbnail.getFiletypeResource(mContext)[19];
			}
		
		return fileTypeThumbnail;
	}

}
