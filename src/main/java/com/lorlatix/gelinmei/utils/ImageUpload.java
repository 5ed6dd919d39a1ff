/*
 * Starts the three activities of the avatar flow and converts the last result. The activity's
 * onActivityResult links them: it passes the camera file or the picked uri to startPhotoZoom and
 * the crop result to setPicToView. tempFile is static state shared between showDialog and that
 * handler, so it holds only the latest camera request.
 */
package com.lorlatix.gelinmei.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.lorlatix.gelinmei.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 头像: choose camera or album, crop, and turn the cropped picture into text for image/upload.
 * The results come back to the activity's onActivityResult with request code 1 (camera), 2
 * (album) and 3 (crop).
 */
public class ImageUpload {

	/** The camera's output file, set just before the camera starts. */
	public static File tempFile;

	/** 选择图片来源 */
	public static void showDialog(final Activity activity) {
		// Item order sets `which`: index 0 takes the camera branch and any other index takes the
		// album branch.
		String[] items = { activity.getString(R.string.camera), activity.getString(R.string.albums) };
		new AlertDialog.Builder(activity).setTitle(R.string.select_image_source)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// 拍照
							File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
							// getExternalFilesDir gives null when external storage is not
							// available, so the app's internal files directory is used instead.
							if (dir == null) {
								dir = activity.getFilesDir();
							}
							// A fixed name, so each new photo overwrites the previous one.
							tempFile = new File(dir, "head_photo.jpg");
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT the camera writes the photo to this file; the
							// result intent is not where the picture comes back.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
							activity.startActivityForResult(intent, 1);
						} else {
							// 从相册选择
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(intent, 2);
						}
					}
				}).show();
	}

	/** 裁剪图片: a square crop of size x size pixels that returns its bitmap in the result. */
	public static void startPhotoZoom(Uri uri, int size, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect ratio with outputX and outputY equal, so for example size 150 asks for a
		// 150 x 150 crop.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// The crop app puts the bitmap into the result extras under "data", which setPicToView
		// reads.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * The cropped bitmap (extras "data") as Base64 JPEG text without line breaks, or null when the
	 * result holds no bitmap.
	 */
	public static String setPicToView(Intent data) {
		Bitmap photo = data.getParcelableExtra("data");
		if (photo == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 on the 0 to 100 scale; JPEG keeps no alpha channel.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
