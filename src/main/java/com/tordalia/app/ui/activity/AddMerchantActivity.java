/*
 * Runs a form for submitting a new merchant with a name, a map-picked address and coordinates, one
 * of four categories, a phone number, a description and up to five pictures. Each picture comes
 * from the camera or the gallery. It is scaled and EXIF-rotated, Base64-encoded and uploaded alone
 * as a "saveFile" request, and the URL the server returns is appended to photoUrlsList. Commit
 * checks the required fields and posts everything as "generalAddPoiInfo". Network replies arrive
 * in uiSuccess and uiError, which tell the two requests apart only by the thread name string
 * passed to netPost, so those names must stay identical in both places.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MerchantPictureGridAdapter;
import com.tordalia.app.bean.GeneralAddPoiInfoBean;
import com.tordalia.app.bean.SaveFileBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Base64;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.widget.ExtendGridView;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddMerchantActivity extends BaseActivtiy implements EasyPermissions.PermissionCallbacks{
    private EditText merchant_name_et;
    private TextView merchant_address_tv;
    private LinearLayout merchant_class_ll;
    private TextView merchant_class_tv;
    private EditText merchant_tell_et;
    private EditText merchant_introduce_et;
    private ImageView merchant_address_img;
    private TextView merchant_picture_num;
    private ExtendGridView user_icon_grid;
    private Button commit;
    /**
     * Uploaded picture URLs in upload order; the grid shows this list, and at commit index 0..4
     * maps to poiImg1..poiImg5. The five-picture cap is enforced only by the grid click handler
     * refusing to open the picker.
     */
    private ArrayList<String> photoUrlsList = new ArrayList<>();
    private MerchantPictureGridAdapter gridAdapter;
    private SelectorDialog selectorDialog;
    private List<SelectorInfo> selectorInfos;
    /**
     * Category keys, matched by index with the localized labels built in initView; the chosen key
     * is parsed into categoryId, so each key must be a valid integer.
     */
    String[] selectorInfoKeys = { "1", "2", "3", "4"};
    /**
     * Set only from the map screen's result; if no place was picked they stay 0.0 and are sent as
     * "0.0".
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * -1 means no category chosen yet, and commit refuses to submit until the selector has set a
     * real key.
     */
    private int categoryId = -1;
    private String[] mPermissions = {Manifest.permission.CAMERA};
    /**
     * Created by the camera path before the capture intent starts, and read back when the
     * ICON_CAMERA result arrives, so it must be set before that result comes in.
     */
    private File sdcardTempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_add_merchant);
        setTitles(R.string.add_merchant);
        initView();
        setListenter();
    }

    /**
     * Binds the views, starts the grid adapter with no data, and builds the selector list by
     * pairing keys and labels index by index; the labels array must be at least as long as
     * selectorInfoKeys.
     */
    private void initView() {
        String[] selectorInfoValues = { getString(R.string.carrental), getString(R.string.for_4S_point_service), getString(R.string.maintenance_service), getString(R.string.accessories_car_parts)};
        merchant_name_et = (EditText)findViewById(R.id.merchant_name_et);
        merchant_address_tv = (TextView) findViewById(R.id.merchant_address_tv);
        merchant_tell_et = (EditText) findViewById(R.id.merchant_tell_et);
        merchant_introduce_et = (EditText) findViewById(R.id.merchant_introduce_et);
        merchant_address_img = (ImageView) findViewById(R.id.merchant_address_img);
        merchant_picture_num = (TextView) findViewById(R.id.merchant_picture_num);
        merchant_class_ll = (LinearLayout) findViewById(R.id.merchant_class_ll);
        merchant_class_tv = (TextView) findViewById(R.id.merchant_class_tv);
        user_icon_grid = (ExtendGridView) findViewById(R.id.user_icon_grid);
        gridAdapter = new MerchantPictureGridAdapter(null, this);
        user_icon_grid.setAdapter(gridAdapter);
        gridAdapter.setDeleteListener(new MerchantPictureGridAdapter.DeleteListner() {
            @Override
            public void delete(final int position) {
                // Prompts only for cells that hold a photo: with fewer than five photos, the cell
                // at index size is the add slot. Example: with 3 photos, position 3 is ignored and
                // position 1 asks for confirmation; with 5 photos every position asks.
                if (photoUrlsList.size() == 5 || position != photoUrlsList.size()) {
                    OFAlertDialog dialog = new OFAlertDialog(AddMerchantActivity.this);
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(R.string.delete_current_picture);
                    dialog.setNegativeButton(R.string.define, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Removes by the captured position, then pushes the list back into the
                            // adapter and updates the counter so grid and text agree.
                            photoUrlsList.remove(position);
                            gridAdapter.setDataSourece(photoUrlsList);
                            merchant_picture_num.setText(getString(R.string.merchant_add_picture2,"" + photoUrlsList.size()));
                        }
                    });
                    dialog.setNeutralButton(R.string.cancle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.setPositiveButton("");
                    dialog.show();
                }
            }
        });
        commit = (Button)findViewById(R.id.commit);

        selectorInfos = new ArrayList<SelectorInfo>();
        for (int i = 0; i < selectorInfoKeys.length; i++) {
            SelectorInfo info = new SelectorInfo();
            info.key = selectorInfoKeys[i];
            info.value = selectorInfoValues[i];
            selectorInfos.add(info);
        }
    }

    /**
     * Builds the request with the user id from stored preferences plus all form values, shows a
     * progress indicator under the same tag, and posts it; the reply is routed back to uiSuccess
     * under "generalAddPoiInfo".
     */
    public void getGeneralAddPoiInfo(String poiName, Integer categoryId, String longitude, String latitude, String address, String telephone,
                                     String poiImg1, String poiImg2, String poiImg3, String poiImg4, String poiImg5, String poiDesc){
        PackagePostData post = new PackagePostData();
		String packageData = PackagePostData.generalAddPoiInfo(MyApplication.getPref().userId, poiName, categoryId, longitude, latitude,
		                                                       address, telephone, poiImg1, poiImg2, poiImg3, poiImg4, poiImg5, poiDesc);
		showProgressHUD("generalAddPoiInfo");
		netPost("generalAddPoiInfo", packageData, GeneralAddPoiInfoBean.class);
	}
    private void setListenter() {
        merchant_address_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddMerchantActivity.this, MerchantMapActivity.class);
                // Request code 103 is matched in onActivityResult, where the returned address and
                // coordinates are read.
                AddMerchantActivity.this.startActivityForResult(intent, 103);
            }
        });
        merchant_class_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; picking an item shows its label and sets
                // categoryId from its key, e.g. key "3" gives 3.
                selectorDialog = new SelectorDialog(AddMerchantActivity.this);
                selectorDialog.setTitle(R.string.merchant_class);
                selectorDialog.setData(selectorInfos);
                selectorDialog.setItemClickListener(new SelectorDialog.onItemOnclickListener() {

                    @Override
                    public void onItemClick(SelectorInfo info) {
                        merchant_class_tv.setText(info.value);
                        categoryId = Integer.parseInt(info.key);
                    }
                });
                selectorDialog.show();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: name, address, telephone, category. The first failure
                // shows a toast and stops. Only exact empty strings are rejected, so
                // whitespace-only input passes, and the description is never checked.
                String poiName = merchant_name_et.getText().toString();
                if("".equals(poiName)){
                    Toast.makeText(AddMerchantActivity.this, R.string.merchant_name_not_null, Toast.LENGTH_SHORT).show();
                }else{
                    String address = merchant_address_tv.getText().toString();
                    if("".equals(address)){
                        Toast.makeText(AddMerchantActivity.this, R.string.merchant_address_not_null, Toast.LENGTH_SHORT).show();
                    }else{
                        String tell = merchant_tell_et.getText().toString();
                        if("".equals(tell)){
                            Toast.makeText(AddMerchantActivity.this, R.string.merchant_tell_not_null, Toast.LENGTH_SHORT).show();
                        }else{
                            if(categoryId == -1){
                                Toast.makeText(AddMerchantActivity.this, R.string.merchant_class_not_null, Toast.LENGTH_SHORT).show();
                            }else{
                                String MerchantClass = merchant_introduce_et.getText().toString();
                                // Unused picture slots stay empty strings. For example, with two
                                // photos, slots 1 and 2 carry URLs and slots 3 to 5 are sent as
                                // "".
                                String poiImg1 = "";
                                String poiImg2 = "";
                                String poiImg3 = "";
                                String poiImg4 = "";
                                String poiImg5 = "";
                                if(photoUrlsList.size() == 1){
                                    poiImg1 = photoUrlsList.get(0);
                                }
                                if(photoUrlsList.size() == 2){
                                    poiImg1 = photoUrlsList.get(0);
                                    poiImg2 = photoUrlsList.get(1);
                                }
                                if(photoUrlsList.size() == 3){
                                    poiImg1 = photoUrlsList.get(0);
                                    poiImg2 = photoUrlsList.get(1);
                                    poiImg3 = photoUrlsList.get(2);
                                }
                                if(photoUrlsList.size() == 4){
                                    poiImg1 = photoUrlsList.get(0);
                                    poiImg2 = photoUrlsList.get(1);
                                    poiImg3 = photoUrlsList.get(2);
                                    poiImg4 = photoUrlsList.get(3);
                                }
                                if(photoUrlsList.size() == 5){
                                    poiImg1 = photoUrlsList.get(0);
                                    poiImg2 = photoUrlsList.get(1);
                                    poiImg3 = photoUrlsList.get(2);
                                    poiImg4 = photoUrlsList.get(3);
                                    poiImg5 = photoUrlsList.get(4);
                                }
                                // The address sent is the text shown in the address view, and the
                                // coordinates are turned into strings by concatenation, e.g. 31.5
                                // becomes "31.5".
                                getGeneralAddPoiInfo(poiName, categoryId, longitude+"", latitude+"", address, tell, poiImg1, poiImg2, poiImg3, poiImg4, poiImg5, MerchantClass);
                            }
                        }
                    }
                }

            }
        });
        user_icon_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picker when there are no photos yet, or when the tapped cell is the
                // add slot (position equal to size) and fewer than five photos exist. Example:
                // with 4 photos, tapping position 4 opens it; with 5, nothing opens.
                if (photoUrlsList == null || photoUrlsList.size() == 0) {
                    addIcon();
                } else if (photoUrlsList != null && photoUrlsList.size() < 5 && position == photoUrlsList.size()) {
                    addIcon();
                }
            }
        });
    }

    /**
     * Uploads one Base64-encoded image as its own request; the returned URL is added in uiSuccess,
     * so pictures appear in the order their uploads succeed.
     */
    private void toSaveFile(String fileContent) {
        showProgressHUD(getString(R.string.updatepic), "saveFile");
        String packageData = PackagePostData.saveFile(fileContent);
        netPost("saveFile", packageData, SaveFileBean.class);
    }

    /**
     * Last decoded picture, kept only until it is encoded; it is dropped on destroy and when an
     * upload fails.
     */
    private Bitmap newBitmap;

    public void onDestroy() {
        super.onDestroy();
        if (newBitmap != null) {
            newBitmap = null;
        }
    }

    /**
     * Routes replies by thread name. A saved file appends its URL and refreshes the counter and
     * the grid. A saved merchant shows a toast and closes the screen.
     */
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("saveFile".equals(msg.threadName)) {
            SaveFileBean bean = (SaveFileBean) msg.responsebean;
            photoUrlsList.add(bean.detail.fileUrl);
            merchant_picture_num.setText(getString(R.string.merchant_add_picture2,"" + photoUrlsList.size()));
            gridAdapter.setDataSourece(photoUrlsList);
        }else if ("generalAddPoiInfo".equals(msg.threadName)) {
            GeneralAddPoiInfoBean responsebean = (GeneralAddPoiInfoBean) msg.responsebean;
            Toast.makeText(this, R.string.add_sucess, Toast.LENGTH_SHORT).show();
            AddMerchantActivity.this.finish();
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Clears the pending bitmap for a failed upload before the base class handles the error;
        // the photo list is left unchanged.
        if ("saveFile".equals(msg.threadName)) {
            if (newBitmap != null) {
                newBitmap = null;
            }
        }
        super.uiError(msg);
    }
    /**
     * Offers camera (index 0) or gallery. The camera goes through the permission check in
     * rcCamera, and the gallery launches a pick intent with request code 100.
     */
    private void addIcon() {
        AlertDialog dialog = null;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setItems(new String[] { getResources().getString(com.tordalia.vhr.R.string.camera), getResources().getString(R.string.album) }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        rcCamera();
                    } else {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, 100);
                    }
                }
            }).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * Result code for the capture intent; onActivityResult decodes the temp file only for this
     * code.
     */
    private static final int ICON_CAMERA=101;
    /**
     * Permission request code, also named in the AfterPermissionGranted annotation so that a grant
     * re-invokes rcCamera.
     */
    private static final int RC_CAMERA=0;
    /**
     * Returned when the user comes back from the app settings screen; onActivityResult then calls
     * rcCamera again to recheck the permission.
     */
    private static final int RC_SETTINGS_CAMERA=125;
    /**
     * With the camera permission, makes a timestamped file in the chat photo directory and passes
     * it as EXTRA_OUTPUT, so the camera writes the full image there. Without it, the request is
     * made with a rationale, and this method runs again through its annotation once the permission
     * is granted.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera(){
        if(EasyPermissions.hasPermissions(this,mPermissions)){
            sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(sdcardTempFile);
            String URI = uri.toString();
            Log.i("gp", URI);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
            startActivityForResult(intent, ICON_CAMERA);
        }else{
            EasyPermissions.requestPermissions(this,getString(R.string.camera_on),RC_CAMERA,mPermissions);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_CAMERA) {
            // rcCamera is called again through its annotation and opens the camera itself.
            return;
        }
        // For request codes other than RC_CAMERA, opens the capture intent directly, with the
        // permission request code reused as the activity request code.
        sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(sdcardTempFile);
        String URI = uri.toString();
        Log.i("gp", URI);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
        startActivityForResult(intent, requestCode);
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Acts only when the user has permanently denied the permission, and only for the camera
        // request. It then shows a dialog leading to app settings, whose return comes back under
        // RC_SETTINGS_CAMERA.
        if(EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            final String permission=getString(R.string.camera_on);
            if(requestCode==RC_CAMERA){
                new AppSettingsDialog.Builder(this, permission)
                        .setTitle(getString(R.string.setting))
                        .setPositiveButton(getString(R.string.setting))
                        .setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setRequestCode(RC_SETTINGS_CAMERA)
                        .build()
                        .show();
            }
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: reads the photo from the temp file, rotates it by its EXIF angle, scales
        // its long side to 800, and uploads it as URL-safe Base64.
        if (requestCode == ICON_CAMERA && resultCode == RESULT_OK) {
            String path = sdcardTempFile.getPath();
            int angle = getExifOrientation(path);
            newBitmap = zoomBitmap(path, 800, angle);
            toSaveFile(Base64.encodeToString(Utils.Bitmap2Bytes(newBitmap), Base64.URL_SAFE));
        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Gallery result: first asks the media store for a file path. That path can be missing
            // when the cursor is null, has no row, or lacks the column.
            Uri uri = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            String imgPath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0) {
                        imgPath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
            // With a file path, the same EXIF-aware resize as the camera is used. Without one, the
            // stream is decoded in RGB_565 and passed to AndroidUtils.comp, with no EXIF rotation.
            if (imgPath != null) {
                int angle = getExifOrientation(imgPath);
                newBitmap = zoomBitmap(imgPath, 800, angle);
            } else {
                InputStream is = null;
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;
                    is = getContentResolver().openInputStream(uri);
                    newBitmap = BitmapFactory.decodeStream(is, null, opt);
                    newBitmap = AndroidUtils.comp(newBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    newBitmap = null;
                } finally {
                    try {
                        // Closes the stream whether or not decoding succeeded; a failure to close
                        // is only logged.
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Uploads only when some decode path produced a bitmap.
            if (newBitmap != null) {
                toSaveFile(Base64.encodeToString(Utils.Bitmap2Bytes(newBitmap), Base64.URL_SAFE));
            }
        }else if(requestCode == 103 && resultCode == RESULT_OK && data != null){
            // Map result: the address text, and the coordinates, which default to 0 when the
            // extras are missing.
            String address = data.getStringExtra("MerchantAddress");
            merchant_address_tv.setText(address);
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);

        }else if(requestCode==RC_SETTINGS_CAMERA){
            rcCamera();
        }
    }
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        // Names the file "IMG_", then the local date and time to the second, then ".jpg". Two
        // shots taken within the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * Decodes in two passes: first bounds only, to read the size, then a subsampled decode, then
     * an exact scale of the long side to w plus rotation. Example: 4000x3000 with w 800 gives
     * inSampleSize 5; the decoder rounds this down to a power of two, 4, so it decodes 1000x750,
     * and a scale of 0.8 yields 800x600. Images smaller than w get inSampleSize 0, which is
     * treated as 1, and are scaled up.
     */
    private Bitmap zoomBitmap(String photopath, int w, int angle) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled.
        Bitmap bmp = BitmapFactory.decodeFile(photopath, opts);
        // 图片原宽度
        int width = opts.outWidth;
        // 图片原高度
        int height = opts.outHeight;
        // The long side drives the sample size so that it never falls below w before the final
        // scaling.
        if (width >= height) {
            opts.inSampleSize = width / w;
        } else {
            opts.inSampleSize = height / w;
        }
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(photopath, opts);

        int nowWidth = bmp.getWidth();
        int nowHeight = bmp.getHeight();
        float scaleW = 1;
        float scaleH = 1;
        if (nowWidth >= nowHeight) {

            // One factor for both axes keeps the aspect ratio; e.g. 600x400 gives 800/600, about
            // 1.33, and a result of 800x533.
            scaleW = ((float) w / (float) nowWidth);
            scaleH = scaleW;
        } else {
            scaleW = ((float) w / (float) nowHeight);
            scaleH = scaleW;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleW, scaleH);
        if (angle != 0) {
            // Rotation is applied after scaling, so a 90 or 270 degree angle swaps the output's
            // width and height, e.g. 800x600 becomes 600x800.
            matrix.postRotate(angle);
        }

        // Builds the final bitmap from the whole decoded image through the matrix, without
        // filtering.
        Bitmap resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, nowWidth, nowHeight, matrix, false);

        return resizeBitmap;
    }

    /**
     * 拍照或者相册图片后，生成的图片角度问题
     *
     * @param filepath
     * @return 图片角度
     */
    private int getExifOrientation(String filepath) {
        // Returns 0 when the file cannot be read, when the tag is absent, or when its value is
        // anything other than the three pure rotations, such as normal or flipped orientations.
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            Log.e("test", "cannot read exif", ex);
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }
}
