/*
 * Gets one image, either from the camera or from the system document picker depending on the
 * CAMERAOPTIONS extra, and returns its file path to the caller with result code 203. onCreate
 * reads the option and starts the matching intent at once, and if starting it throws, a permission
 * request is made whose callback retries. onActivityResult resolves a path from the camera output
 * file or the picked content Uri, falls back to copying the decoded bitmap into a temp file when
 * no path is known, and always finishes. The imgPath and imageUri fields carry state from the
 * launch to that callback.
 */
package com.ea.emiratesauction.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bigkoo.alertview.OnItemClickListener;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.EditImageFragment;
import com.ea.emiratesauction.util.ImageUtil;
import com.ea.emiratesauction.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PickDocumentCameraActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener{
	
	public static final int Camera_ACTIVITY = 0;
	public static final int SELECT_PICTURE = 1;
	private static final int REQ_CAPTURE = 100;
	private String imgPath;
	private Uri imageUri;
	private Bitmap yourSelectedImageBitmap;
	private File photoImageFile;
	private String userOption;
	private static final int GALLERY_INTENT_CALLED = 10001;
	private static final int GALLERY_KITKAT_INTENT_CALLED = 10002;
	private int requestedCode;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		Bundle extras = getIntent().getExtras();
		// Requires the launching intent to carry extras; a missing CAMERAOPTIONS value defaults to
		// taking a photo.
		userOption = extras.getString("CAMERAOPTIONS");
		if(userOption == null)
			userOption = "CAMERAOPTIONS_TAKEPHOTO";
		// Launches the chosen flow immediately; an option other than the two handled values
		// launches nothing.
		actOnUserAction();
	}
	
	/**
	 * Returns a new bitmap rotated by degree with filtering on; the result takes the rotated
	 * bounds, so a 400x300 source turned 90 degrees comes back 300x400.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {
		// create a matrix object
		Matrix matrix = new Matrix();
		// set rotation angle
		matrix.postRotate(degree);
		// create a new bitmap from the original using the matrix to transform
		// the result
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Shows a short centred toast tinted with ea_red and bold white 18dp text, by styling the
	 * toast's default view and its android.R.id.message text.
	 */
	private void showMessage(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);

		View view = toast.getView();

		// To change the Background of Toast
		view.getBackground().setColorFilter(getApplicationContext().getResources().getColor(R.color.ea_red), PorterDuff.Mode.SRC_IN);

		// Now we can fetch any component from Toast
		TextView msg = view.findViewById(android.R.id.message);

		msg.setTextColor(getApplicationContext().getResources().getColor(R.color.white));// To Change text Color
		msg.setTypeface(msg.getTypeface(), Typeface.BOLD);// To change font to bold
		msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		toast.show();
	}

	/**
	 * Starts the camera with its output pointed at a fresh file; if that throws, camera and
	 * storage permissions are requested under REQ_CAPTURE + 4, which the permission callback maps
	 * back to another capture attempt.
	 */
	public void capturePhoto(){
		try {
			Intent intent = getPickImageIntent();
			startActivityForResult(intent, REQ_CAPTURE);
		} catch (Exception ex) {
			ex.printStackTrace();
			ex.printStackTrace();
			// Kept in a field because onRequestPermissionsResult switches on this value rather
			// than on its own requestCode argument.
			requestedCode = REQ_CAPTURE + 4;
			Util.checkAndRequestCameraAndStoragePermissions(this,
					requestedCode);
		}
	}

	/**
	 * Opens the system document picker for any image type; if starting it throws, storage
	 * permission is requested under REQ_CAPTURE + 2, and a granted first permission retries the
	 * pick.
	 */
	public void choosePhoto(){

		try{
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			// Results for this request are the only ones that take a persistable Uri grant in
			// onActivityResult.
			startActivityForResult(intent, GALLERY_KITKAT_INTENT_CALLED);

		}catch(Exception e){
			e.printStackTrace();
			Log.e("Error", e.getMessage());
			requestedCode = REQ_CAPTURE + 2;
			Util.checkAndRequestStoragePermissions(this, requestedCode);
		}

	}

	/**
	 * Gets the default image capture Intent filled in with our expected Uri, which will be the return value from onActivityResult
	 *
	 * @return Intent for capture
	 */
	private Intent getPickImageIntent()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			intent.putExtra("android.intent.extra.quickCapture", true);
			// setImageUri also records imgPath, which onActivityResult returns as the captured
			// photo's path; if it throws, the intent is still returned without EXTRA_OUTPUT and
			// imgPath keeps its earlier value.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
		}
		catch (Exception e) {
			e.printStackTrace();
		};

		return intent;
	}

	/**
	 * Creates a new empty image file and returns a FileProvider Uri for it.
	 * This Uri is used as the capture output and the captured image
	 * is stored into it eventually
	 * @return new Image Uri
	 */
	private Uri setImageUri()
	{
		// Photos go in the app-specific DCIM folder; mkdirs creates it on first use and does
		// nothing once it exists.
		File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM) + "");
		dir.mkdirs();
		// Names use the current millisecond, so two calls in the same millisecond pick the same
		// name; the existing file is then deleted and recreated empty.
		File file = new File(dir, getUniqueFileName());
		if (file.exists())
		{
			file.delete();
		}

		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// getUriForFile throws IllegalArgumentException unless this authority names a FileProvider
		// configured to cover the folder above.
		imageUri = FileProvider.getUriForFile(this, "com.ea.emiratesauction.fileProvider", file);
		imgPath = file.getAbsolutePath();
		return imageUri;
	}

	/**
	 * Builds IMG_ followed by the current epoch milliseconds and .jpg.
	 */
	public static String getUniqueFileName()
	{
		// Create an image file name
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Used in finally blocks so that a close failure is only printed and does not replace the
	 * decoded result.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null) return;
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For camera results the photo was written into the file made by setImageUri, so imgPath
		// already holds its path and is replaced only when photoImageFile is set.
		if (requestCode == Camera_ACTIVITY || requestCode == REQ_CAPTURE) {
			// A cancelled or failed capture finishes without calling setResult, so the caller gets
			// RESULT_CANCELED.
			if (resultCode != RESULT_OK) {
				finish();
				return;
			}
			if (resultCode == RESULT_OK) {
				if (photoImageFile != null) {
					imgPath = photoImageFile.getPath();
				} else if (imgPath != null){
					imgPath = imgPath;
				} else{
					imgPath = imgPath;
				}

			}
		} else if (requestCode == SELECT_PICTURE || requestCode == GALLERY_KITKAT_INTENT_CALLED || requestCode == GALLERY_INTENT_CALLED) {
			if ( requestCode == GALLERY_KITKAT_INTENT_CALLED && resultCode == RESULT_OK) {
				try {
					// The picked Uri is decoded into a bitmap, then turned into a path first
					// through ImageUtil and then, if a media store row matches, from that row's
					// DATA column.
					imageUri = data.getData();
					InputStream selectedStream = getContentResolver().openInputStream(imageUri);
					try {
						yourSelectedImageBitmap = BitmapFactory.decodeStream(selectedStream);
					} finally {
						closeQuietly(selectedStream);
					}

					imgPath = ImageUtil.getRealPathFromURI(this, imageUri);

					Uri treeUri = data.getData();

					// Persist access permissions.
					final int takeFlags = data.getFlags()
							& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					// Keeps only the read/write grant flags the picker actually set on the result,
					// so access to the Uri lasts past this activity.
					getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

					// Get realPath from URI
					String scheme =  data.getData().getLastPathSegment();
					if (data.getData().getLastPathSegment().indexOf(":")!=-1){
						scheme = data.getData().getLastPathSegment().split(":")[1];
					}
					String[] proj = {MediaStore.Images.Media.DATA};
					// The query runs against the images store chosen by getUri; when no row
					// matches, imgPath keeps the value from ImageUtil.
					Cursor cursor = managedQuery(getUri(), proj, MediaStore.Files.FileColumns._ID + "=" + scheme, null, null);
					if (cursor.moveToFirst()){
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						imgPath = cursor.getString(column_index);
					}
					Log.e("path", imgPath);

				} catch (Exception e) {
					// Any failure in this branch, including a null data intent, is only printed,
					// and imgPath keeps whatever it held before.
					e.printStackTrace();
				}
			} else if(requestCode == GALLERY_INTENT_CALLED && resultCode == RESULT_OK){
				try{
					Uri dataPath = data.getData();
					imgPath = ImageUtil.getRealPathFromURI(this, dataPath);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		// A known path is handed back unchanged: parsing it and taking getPath gives the same
		// string for an ordinary path such as /a/b.jpg.
		if(imgPath != null){
			imageUri = Uri.parse((new File(imgPath)).toString());
			Intent returnFromThisActivity = new Intent();
			returnFromThisActivity.putExtra("data", imageUri.getPath());
			// IMAGE_POSITION is echoed from the launching intent, defaulting to 0.
			returnFromThisActivity.putExtra("IMAGE_POSITION", getIntent().getIntExtra("IMAGE_POSITION", 0));
			setResult(203, returnFromThisActivity);
			finish();
		} else {
			// Without a path, the image at imageUri is decoded in full and copied into a temp file
			// from ImageUtil, whose path is returned instead; if any step throws, no result is set
			// and the caller gets RESULT_CANCELED.
			try {
				Bitmap mBitmap = decodeUri(imageUri);
				File tmpFile = ImageUtil.getTempFile(this, true);
				Uri imageUri1 = Uri.fromFile(tmpFile);
				ImageUtil.saveBitmap(tmpFile, mBitmap);
				// Recycled once saved, since only the file path is passed back.
				mBitmap.recycle();
				mBitmap = null;

				Intent returnFromThisActivity = new Intent();
				returnFromThisActivity.putExtra("data", imageUri1.getPath());
				returnFromThisActivity.putExtra("IMAGE_POSITION", getIntent().getIntExtra("IMAGE_POSITION", 0));
				setResult(203, returnFromThisActivity);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finish();
		}
	}	

	/**
	 * Passes the current path and option to an EditImageFragment and shows it as the root screen
	 * through the base activity.
	 */
	private void editImage(){
		EditImageFragment editImageFragment = new EditImageFragment();
		Bundle extras = new Bundle();
		extras.putString("data", imgPath);
		extras.putString("CAMERAOPTIONS", userOption);
		editImageFragment.setArguments(extras);
		showAsRootScreen(editImageFragment);
	}

	/**
	 * Falls back to internal image storage whenever external storage is not in the mounted state.
	 */
	private Uri getUri() {
		if(!Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
			return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}

	/**
	 * Returns imgPath under code 203 and finishes, without the IMAGE_POSITION extra that
	 * onActivityResult adds.
	 */
	private void returnImageUri(){

		Intent returnFromThisActivity = new Intent();
		returnFromThisActivity.putExtra("data", imgPath);
		setResult(203, returnFromThisActivity);
		finish();
	}

	/**
	 * Returns the DATA path of the newest external image, found by sorting on _ID descending and
	 * reading the first row, or null when the query yields no rows; the cursor is closed on every
	 * path out.
	 */
	public String getLastImageId(){
		final String[] imageColumns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
				null, null, imageOrderBy);
		try {
			if (imageCursor != null && imageCursor.moveToFirst()) {
				return imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			} else {
				return null;
			}
		} finally {
			if (imageCursor != null) imageCursor.close();
		}
	}

	public void actOnUserAction(){
		if(userOption.equals("CAMERAOPTIONS_TAKEPHOTO")){
			capturePhoto();
		} else if(userOption.equals("CAMERAOPTIONS_CHOOSEPHOTO")){
			choosePhoto();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The REQ_CAPTURE + 2 case retries the pick and the REQ_CAPTURE + 4 case retries the
		// capture, each only when the first permission result is granted.
		switch (requestedCode) {
			case REQ_CAPTURE:
				if (isAllPermissionsGranted(grantResults)) {
					capturePhoto();
				} else {
					Toast.makeText(this, "Permissions not granted", Toast.LENGTH_SHORT).show();
				}
				break;
			case REQ_CAPTURE + 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					choosePhoto();
				}
				break;
			case REQ_CAPTURE + 4:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					capturePhoto();
				}
				break;
		}
	}

	/**
	 * Stops at the first denial and treats an empty array as all granted; for {GRANTED, DENIED}
	 * the loop sets result false at the second element and returns false.
	 */
	public final boolean isAllPermissionsGranted(int[] grantResults) {
		boolean result = true;
		for(int i = 0; i<grantResults.length; i++) {
			result = Integer.valueOf(grantResults[i]).equals(PackageManager.PERMISSION_GRANTED);
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override
	public void onItemClick(Object o, int position) {

	}

	/**
	 * Opens the Uri twice: the first pass with inJustDecodeBounds only fills o with the image
	 * size, and the second decodes the full bitmap with default options, so no downsampling is
	 * applied; throws FileNotFoundException when the Uri cannot be opened.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream boundsStream = getContentResolver().openInputStream(selectedImage);
		try {
			BitmapFactory.decodeStream(boundsStream, null, o);
		} finally {
			closeQuietly(boundsStream);
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		InputStream imageStream = getContentResolver().openInputStream(selectedImage);
		try {
			return BitmapFactory.decodeStream(imageStream, null, o2);
		} finally {
			closeQuietly(imageStream);
		}

	}
}
