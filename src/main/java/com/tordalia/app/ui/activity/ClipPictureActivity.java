/*
 * Lets the user crop a picture file to a fixed-aspect box. onCreate decodes a downsampled bitmap
 * and shows it in an ImageView driven by one Matrix. After the first real layout the picture is
 * placed to cover the box, and touches then edit the same matrix: one finger drags and two fingers
 * pinch around their midpoint. On OK the box is mapped through the inverse matrix back into bitmap
 * pixels, and that region is redrawn into a new bitmap and written as JPEG to the cache. The file
 * is then either returned by path or uploaded on an AsyncTask. ClipView both draws the box and
 * supplies its rectangle for placing and for cropping.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.file.OFFileUpHttpHelp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a picture (extra "path") to the box Constants.clipViewWeight : Constants.clipViewHeight.
 * The picture is moved and pinched under the box. With extra "flag" 1 the crop is uploaded and
 * the screen answers 2000 with its address in "fileUrl"; otherwise it answers 10000 with the
 * cropped file in "path".
 */
public class ClipPictureActivity extends BaseActivtiy {

	/**
	 * Callers must compare resultCode with these two codes rather than with RESULT_OK.
	 */
	public static final int	RESULT_PATH		= 10000;
	public static final int	RESULT_UPLOADED	= 2000;

	private ImageView		srcPic;
	private ClipView		clipView;
	private Bitmap			bitmap;
	/**
	 * matrix maps bitmap pixels to view coordinates; savedMatrix is a copy taken when a gesture
	 * starts, and each move rebuilds from it, so offsets measured from the start point do not pile
	 * up.
	 */
	private final Matrix	matrix			= new Matrix();
	private final Matrix	savedMatrix		= new Matrix();
	private int				flag;

	private static final int	NONE	= 0;
	private static final int	DRAG	= 1;
	private static final int	ZOOM	= 2;
	private int				mode		= NONE;
	private float			startX, startY, oldDist;
	private float			midX, midY;
	/**
	 * Set once so that placePicture runs only after the first sized layout; later layout passes
	 * keep the user's moves.
	 */
	private boolean			placed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_picture);
		setTitles(R.string.clip_picture_title);
		setLeftBack();
		// Any flag other than 1, including a missing extra (0), returns the file path instead of
		// uploading.
		flag = getIntent().getIntExtra("flag", 0);
		String path = getIntent().getStringExtra("path");
		srcPic = (ImageView) findViewById(R.id.clip_src_pic);
		clipView = (ClipView) findViewById(R.id.clip_view);
		bitmap = decode(path);
		// decode gives null for an empty or missing path or an unreadable file, and the screen
		// closes at once.
		if (bitmap == null) {
			Toast.makeText(this, R.string.clip_picture_fail, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// MATRIX scale type is needed for setImageMatrix to take effect.
		srcPic.setScaleType(ImageView.ScaleType.MATRIX);
		srcPic.setImageBitmap(bitmap);
		srcPic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onPictureTouch(event);
			}
		});
		srcPic.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// Before layout the views have zero size and getClipRect would give a negative
				// box, so placing waits for a positive width.
				if (!placed && r - l > 0) {
					placed = true;
					placePicture();
				}
			}
		});
		findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishClip();
			}
		});
		findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Decodes the picture, scaled down so that its longer side is at most about 1280 pixels. */
	private static Bitmap decode(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass reads only the size; no pixels are allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Example: for a 4000x3000 file the sample goes 1, 2, 4 (4000/4 = 1000 ≤ 1280), giving
		// about 1000x750. If the bounds could not be read, outWidth is -1, the loop does not run
		// and the decode below returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 1280) {
			sample *= 2;
		}
		// Fresh options so that inJustDecodeBounds is false for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Scales the picture so that it covers the box, centred on it. */
	private void placePicture() {
		RectF box = clipView.getClipRect();
		// The larger ratio makes both sides cover the box. Example: a 600x400 box and a 1000x750
		// bitmap give max(0.6, 0.533) = 0.6, so the picture is 600x450 with 25 px hidden above and
		// below.
		float scale = Math.max(box.width() / bitmap.getWidth(), box.height() / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		// The translation comes after the scale, so it is in view coordinates and centres the
		// scaled picture on the box.
		matrix.postTranslate(box.centerX() - bitmap.getWidth() * scale / 2f, box.centerY() - bitmap.getHeight() * scale / 2f);
		srcPic.setImageMatrix(matrix);
	}

	private boolean onPictureTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A spacing of 10 px or less is ignored because it would be the divisor in the zoom
			// ratio, where a tiny value makes the scale jump.
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				// The midpoint is fixed when the gesture starts, so the whole pinch pivots about
				// that point.
				midX = (event.getX(0) + event.getX(1)) / 2f;
				midY = (event.getY(0) + event.getY(1)) / 2f;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; a finger left on the screen does not drag until
			// a new ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: an oldDist of 200 and a newDist of 300 scale the saved matrix by
					// 1.5.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, midX, midY);
				}
			}
			srcPic.setImageMatrix(matrix);
			break;
		default:
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this listener.
		return true;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** The part of the picture under the box. */
	private Bitmap getClipBitmap() {
		RectF box = clipView.getClipRect();
		Matrix inverse = new Matrix();
		// Inversion fails only for a singular matrix, such as a zero scale, and the crop is
		// reported as failed.
		if (!matrix.invert(inverse)) {
			return null;
		}
		RectF src = new RectF(box);
		// mapRect gives the bounding rectangle of the box in bitmap pixels; it may reach past the
		// bitmap's edges if the picture was dragged off the box.
		inverse.mapRect(src);
		Rect srcRect = new Rect(Math.round(src.left), Math.round(src.top), Math.round(src.right), Math.round(src.bottom));
		// The width is the smaller of the box's screen width and the source width, and at least 1.
		// Example: a 600 px box over a picture scaled 1.2 covers 500 source px, so outW is 500 and
		// outH is 500*400/600 ≈ 333 for a 600x400 box.
		int outW = Math.max(1, Math.round(Math.min(box.width(), srcRect.width())));
		int outH = Math.max(1, Math.round(outW * box.height() / box.width()));
		Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Black fill means any part of the output the bitmap does not cover is black rather than
		// transparent; JPEG has no alpha.
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(bitmap, srcRect, new RectF(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	private void finishClip() {
		Bitmap clip = getClipBitmap();
		if (clip == null) {
			Toast.makeText(this, R.string.clip_picture_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// External cache when it is available, else internal cache; the time-based name keeps
		// earlier crops from being overwritten.
		File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, R.string.clip_picture_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		if (flag == 1) {
			// The upload runs off the main thread; the screen stays open until it answers.
			new UploadTask().execute(file);
		} else {
			Intent data = new Intent();
			data.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_PATH, data);
			finish();
		}
	}

	/** Uploads the crop to the file server and answers with its address. */
	private class UploadTask extends AsyncTask<File, Void, String> {
		@Override
		protected void onPreExecute() {
			showProgressHUD("", "clipUpload");
		}

		@Override
		protected String doInBackground(File... files) {
			try {
				File file = files[0];
				String param = OFFileUpHttpHelp.uploadfileParam(file.getName(), OFFileUpHttpHelp.getFileType(file), "", "", file.length(), true);
				byte[] bytes = OFFileUpHttpHelp.filetobyte(file);
				String[] res = OFFileUpHttpHelp.postResponse(MyApplication.UPFILE_URL, OFFileUpHttpHelp.postOflineParam(param, bytes));
				// The second element of the response is parsed as JSON; a missing or empty one, or
				// any exception, gives null.
				if (res != null && res.length > 1 && !TextUtils.isEmpty(res[1])) {
					return new JSONObject(res[1]).optString("fileUrl");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String fileUrl) {
			dissmisProgressHUD();
			// A null or empty address (optString gives "" when "fileUrl" is absent) is a failure,
			// and the screen stays open so the user can try again.
			if (TextUtils.isEmpty(fileUrl)) {
				Toast.makeText(ClipPictureActivity.this, R.string.clip_picture_upload_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("fileUrl", fileUrl);
			setResult(RESULT_UPLOADED, data);
			finish();
		}
	}

	/**
	 * The crop box over the picture: the outside is dimmed and the box outlined. Its aspect is
	 * Constants.clipViewWeight : Constants.clipViewHeight and it is as wide as the screen allows.
	 */
	public static class ClipView extends View {
		private final Paint	shade	= new Paint();
		private final Paint	border	= new Paint(Paint.ANTI_ALIAS_FLAG);

		public ClipView(Context context) {
			this(context, null);
		}

		public ClipView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Partly transparent black dims the outside while the picture stays visible.
			shade.setColor(0xAA000000);
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			// The stroke is 2 dp, converted to pixels with the screen density.
			border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		}

		public RectF getClipRect() {
			int w = getWidth();
			int h = getHeight();
			// ratio is width over height; if either constant is not positive it falls back to 1, a
			// square, which also avoids a division by zero.
			float ratio = Constants.clipViewHeight <= 0 || Constants.clipViewWeight <= 0 ? 1f
					: (float) Constants.clipViewWeight / Constants.clipViewHeight;
			float margin = 20 * getResources().getDisplayMetrics().density;
			// The box first takes the full width minus 20 dp margins and is shrunk to fit the
			// height only if needed. Example: a 1080x600 view at density 3 (margin 60) with ratio
			// 4/3 gives boxH 720 > 480, so boxH becomes 480 and boxW 640.
			float boxW = w - 2 * margin;
			float boxH = boxW / ratio;
			if (boxH > h - 2 * margin) {
				boxH = h - 2 * margin;
				boxW = boxH * ratio;
			}
			float left = (w - boxW) / 2f;
			float top = (h - boxH) / 2f;
			return new RectF(left, top, left + boxW, top + boxH);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			RectF box = getClipRect();
			int w = getWidth();
			int h = getHeight();
			// Four strips around the box dim the outside and leave the inside undimmed.
			canvas.drawRect(0, 0, w, box.top, shade);
			canvas.drawRect(0, box.bottom, w, h, shade);
			canvas.drawRect(0, box.top, box.left, box.bottom, shade);
			canvas.drawRect(box.right, box.top, w, box.bottom, shade);
			canvas.drawRect(box, border);
		}
	}
}
