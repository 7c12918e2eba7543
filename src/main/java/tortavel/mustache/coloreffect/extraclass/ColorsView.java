/*
 * Lets the user place a picture over a background, move, scale and rotate it with gestures, add
 * stickers from a grid dialog, and save the composed layout as a PNG before opening a share
 * screen. onCreate reads the shared bitmaps Const.img and Const.cropimg, finds the views, builds
 * the gesture detectors and, when the ads preference allows, sets up a banner and an interstitial
 * ad. Gesture listeners only update the shared fields mScaleFactor, mRotationDegrees, mFocusX,
 * mFocusY and mAlpha, and PictureTouch then rebuilds mMatrix from those fields. Saving runs
 * LoadData, which captures mSaveLayout on the UI thread, writes it with saveImage in the
 * background and then reads FileName to open ZAShareActivity or show an error. If an interstitial
 * is loaded, the save button shows it first, and its close callback starts the save.
 */
package tortavel.mustache.coloreffect.extraclass;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tortavel.mustache.coloreffect.ItemClickSupport;
import tortavel.mustache.coloreffect.R;
import tortavel.mustache.coloreffect.ZAMybgActivity;
import tortavel.mustache.coloreffect.ZAShareActivity;
import tortavel.mustache.coloreffect.ZuppiterApps_Const;
import tortavel.mustache.coloreffect.adapter.ViewAdapter1;
import tortavel.mustache.coloreffect.util.Const;
import tortavel.mustache.coloreffect.util.RuntimeUtil;
import tortavel.mustache.coloreffect.utils.AlbumStorageDirFactory;
import tortavel.mustache.coloreffect.utils.StickerView;
import tortavel.mustache.coloreffect.utils.UtillConstant;

/**
 * The touch handler on the activity itself only takes the current sticker out of edit mode. Views
 * wired in onCreate use their own listener objects instead.
 */
public class ColorsView extends Activity implements
        View.OnTouchListener, View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The
     * permission codes in onRequestPermissionsResult are separate literals, where 1 means camera
     * and 2 means gallery.
     */
    private static final int IMAGE_CAPTURE = 2;
    private static final int IMAGE_PICK = 1;

    /**
     * Static list that is replaced by a new empty list on every onCreate.
     */
    public static ArrayList<View> mViews;
    /**
     * Static background view. It is filled from Const.cropimg, a gallery pick, a camera capture or
     * the "none" drawable.
     */
    public static ImageView mBackgroundImage;
    ImageView mPictureImage, mSave, mVbgs, mNone, mGalleryButton, mHome, mMoreImg;
    RelativeLayout rlay, canvasView, mContentRootView, mSaveLayout;
    RecyclerView mStickerRecycler;
    /**
     * Screen size in pixels, set in onCreate. Picked and captured backgrounds are scaled to
     * exactly this size, so their aspect ratio is not kept.
     */
    static int mScreenHeight, mScreenWidth;
    /**
     * The sticker in edit mode. At most one sticker is in edit at a time, because setCurrentEdit
     * and onEdit switch the previous one off first. A touch on rlay or on the picture clears edit
     * mode.
     */
    StickerView mCurrentSticker;
    int sessionId;
    ViewGroup backImageParent;
    /**
     * Chosen in onCreate by SDK level.
     */
    AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    boolean galleryphoto = false;

    ImageView mMainView;
    AlertDialog.Builder mAlert;
    Bitmap mPictureBitmap;
/**
 * Written by saveImage on the background thread and read by onPostExecute on the UI thread. A null
 * value there means the write failed.
 */
private String FileName;
    String titlename;

    Bitmap mNoneBitmap;
    private Intent intent;


    @Override
    public void onClick(View v) {

    }

    ViewAdapter1 mStickerAdapter;
    LayoutInflater mInflater;


private Dialog ads_dialog;



    HorizontalScrollView mStickers;

    Dialog mStickerDialog;
    private SharedPreferences pref;

    /* Animation */
    Animation mPulseAnim;

    ImageView mCam;
    int mBarHeight;

    ActionBar.LayoutParams mMenuParams;
    LinearLayout mMenu;

    /**
     * Move, rotate and shove detectors each feed one listener class below. Every touch on the
     * picture goes to all four detectors.
     */
    MoveGestureDetector mMoveDetector;
    RotateGestureDetector mRotateDetector;
    ScaleGestureDetector mScaleDetector;
    ShoveGestureDetector mShoveDetector;
        /**
         * Intrinsic size of the picture drawable. Half of it, times mScaleFactor, gives the image
         * centre used for rotation and translation.
         */
        int mImageWidth, mImageHeight;
    boolean imagesaved=false;

    /* Image Transformation Variables */
    int mAlpha = 255;
    View mInflatedStart = null;
    int mStatusBarHeight;

    /**
     * Translated to the screen centre in onCreate, using integer division of the screen size.
     */
    Matrix mCentreMatrix = new Matrix();

    /* Variables for Multi-Touch */
    float mFocusX = 0.f;
    /**
     * mFocusX and mFocusY give the screen point where the picture centre is drawn. They start at
     * the display centre and are moved by MoveListener.
     */
    float mFocusY = 0.f;
    /**
     * Rebuilt from scratch on every touch in PictureTouch, so no transform builds up inside the
     * matrix itself.
     */
    Matrix mMatrix = new Matrix();
    float mRotationDegrees = 0.f;
    /**
     * Kept between 0.1 and 10 by ScaleListener.
     */
    float mScaleFactor = 1.f;




    /**
     * This is called from LoadData.onPreExecute, on the UI thread. Its result is written out by
     * saveImage in the background.
     */
    public Bitmap loadBitmapFromView() {
        Bitmap b1;
        View v = mSaveLayout;

        // A view that has not been laid out yet is measured and laid out at the origin before
        // drawing. Otherwise it is redrawn at its current bounds. The capture covers mSaveLayout
        // and every child it holds.
        if (v.getMeasuredHeight() <= 0) {
            int widthSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
            int heightSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.measure(widthSpec, heightSpec);

            // A full-size ARGB_8888 bitmap takes 4 bytes per pixel. If it can't be allocated, a
            // bitmap a quarter as wide and a quarter as high is used instead.
            try {
                b1 = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                b1 = Bitmap.createBitmap(v.getMeasuredWidth() / 4, v.getMeasuredHeight() / 4, Bitmap.Config.ARGB_8888);

            }
            Canvas c = new Canvas(b1);
            // Maps the view onto the bitmap. The scale is 1.0 normally. After the fallback it is
            // about 0.25, for example 270 / 1080 for a view 1080 px wide, so the whole view still
            // fits.
            c.scale(b1.getWidth() / (float) v.getMeasuredWidth(), b1.getHeight() / (float) v.getMeasuredHeight());
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } else {
            try {
                b1 = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

            } catch (OutOfMemoryError e) {
                b1 = Bitmap.createBitmap(v.getWidth() / 4, v.getHeight() / 4, Bitmap.Config.ARGB_8888);

            }
            Canvas c = new Canvas(b1);
            c.scale(b1.getWidth() / (float) v.getWidth(), b1.getHeight() / (float) v.getHeight());
            // Laying out with the current bounds leaves the view where it already is on screen.
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);

        }
        return b1;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    // Load a banner ads
    private void loadBanner() {
        // Runs from adContainerView.post in onCreate, so the container has been laid out and
        // getAdSize can read its width.
        adView = new AdView(this);
        adView.setAdUnitId(ZuppiterApps_Const.BANNER_AD_PUB_ID);

        // Clearing the container first means a repeat call still leaves only one banner.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        adView.loadAd(adRequest);									// Ads load
    }

    /**
     * Turns the container width from pixels into dp for an adaptive banner. For example, 1080 px
     * at density 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();


        // A container that has not been laid out yet reports width 0, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }


    /**
     * Shown during a save. It is dismissed in onPostExecute and again in onDestroy, so the window
     * is not leaked if the activity ends mid-save.
     */
    private ProgressDialog pDialog;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Read from preferences with a default of true. When it is false, no ad is set up or loaded.
     */
    boolean ads_flag;
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Window features must be requested before setContentView, which comes later at
        // R.layout.start.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mStatusBarHeight = getStatusBarHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;


        Display display = getWindowManager().getDefaultDisplay();
        // The starting focus is the display centre, so the picture begins centred on screen.
        mFocusX = display.getWidth() / 2f;
        mFocusY = display.getHeight() / 2f;

        setContentView(R.layout.start);

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        ads_flag = pref.getBoolean(ZuppiterApps_Const.isActive_Ads, true);

        // Created even when ads are off, so the save button can always call isLoaded. Without a
        // load request that call returns false, and the save starts at once.
        mInterstitialAd = new InterstitialAd(this);
        if (ads_flag) {
            // Any exception during ad setup is swallowed. The activity then runs with no ads.
            try {
                adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);

                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });

                mInterstitialAd.setAdUnitId(ZuppiterApps_Const.INTRESTITIAL_AD_PUB_ID);

                mInterstitialAd.setAdListener(new AdListener() {

                    // Closing the interstitial both starts loading the next one and runs the save
                    // that the save button postponed.
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        requestNewInterstitial();
                        new LoadData().execute();

                    }

                });
                requestNewInterstitial();

            } catch (Exception e) {
            }
        }


        // FROYO is API level 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
        // 50 dp in pixels, truncated. For example, at density 2.75 this is 137.
        mBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());

        mBackgroundImage = (ImageView) findViewById(R.id.iv_effect_img);
        // Const.cropimg is used once. It is set to null at the end of onCreate, so a later
        // onCreate does not show it again.
        if (Const.cropimg != null) {
            showImage(Const.cropimg);
        }

        rlay = (RelativeLayout) findViewById(R.id.relAllDraw);
        mCentreMatrix.postTranslate(mScreenWidth / 2, mScreenHeight / 2);

        mAlert = new AlertDialog.Builder(ColorsView.this);

        mSaveLayout = (RelativeLayout) findViewById(R.id.rlsave);
        canvasView = (RelativeLayout) findViewById(R.id.canvasView);
        mPictureImage = (ImageView) findViewById(R.id.iv_back_img);
        backImageParent = (ViewGroup) mPictureImage.getParent();

        mSave = (ImageView) findViewById(R.id.ivsave);
        mNone = (ImageView) findViewById(R.id.ivNone);
        mGalleryButton = (ImageView) findViewById(R.id.ivGallery);
        mCam = (ImageView) findViewById(R.id.ivCam);
        mHome = (ImageView) findViewById(R.id.ivHome);
        mHome.setVisibility(View.GONE);
        mViews = new ArrayList<View>();
        // Looks up the same id as rlay, so both fields refer to one view.
        mContentRootView = (RelativeLayout) findViewById(R.id.relAllDraw);
        // The picture comes from the shared Const.img and is the bitmap that the
        // gestures transform.
        mPictureBitmap = Const.img;
        // Const.img must be set before this activity starts. If it is null, the drawable is null
        // and the size lookup below throws.
        mPictureImage.setImageBitmap(mPictureBitmap);

        mMainView = mPictureImage;
        mMainView.setRotationY(0.0f);

        /* Get the size of the original bitmap */
        Drawable bitmapDrawable = mPictureImage.getDrawable();
        mImageHeight = bitmapDrawable.getIntrinsicHeight();
        mImageWidth = bitmapDrawable.getIntrinsicWidth();
        // Example: an 800x600 image at scale 1 on a 1080x1920 screen has its centre at (400, 300).
        // It is translated by (140, 660), so the centre sits at (540, 960).
        float focusX = mImageWidth * mScaleFactor / 2.0f;
        float focusY = mImageHeight * mScaleFactor / 2.0f;
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        mPictureImage.setImageMatrix(mMatrix);

        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());


        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());


        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());


        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());


        // The picture is the only view whose touches reach the gesture detectors.
        mPictureImage.setOnTouchListener(new PictureTouch());


        mMenu = (LinearLayout) findViewById(R.id.layout_menu);
        mMenu.setVisibility(View.VISIBLE);
        mInflater = LayoutInflater.from(getBaseContext());
        mMenuParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mInflatedStart = mInflater.inflate(R.layout.start, null);
        mMoreImg = (ImageView) findViewById(R.id.ivmore);
        mVbgs = (ImageView) findViewById(R.id.ivbgs);

        // A pulse that shrinks the view to 90% around its centre over 150 ms. It then repeats 3
        // more times with reversing direction, about 600 ms in all.
        mPulseAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mPulseAnim.setDuration(150);
        mPulseAnim.setInterpolator(new LinearInterpolator());
        mPulseAnim.setRepeatCount(3);
        mPulseAnim.setRepeatMode(Animation.REVERSE);

        // Returns true, so rlay consumes every touch it gets and only switches sticker edit mode
        // off.
        rlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurrentSticker != null) {
                    mCurrentSticker.setInEdit(false);


                }


                return true;
            }
        });

        // save button
        //===================================saveButton========================
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The current sticker leaves edit mode before LoadData captures the layout.
                if (mCurrentSticker != null) {
                    mCurrentSticker.setInEdit(false);
                }

                // When an ad is shown, the save runs from onAdClosed rather than here.
                if(mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                } else {

                    new LoadData().execute();

                }

            }
        });


        mHome.setOnClickListener(new HomeClick());
        mNone.setOnClickListener(new NoneClick());

//--------------------------------MORE STICKERS-------------------------------------------------------------

        mMoreImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // titlename must be set before itemgallery, which reads it for the dialog title.
                titlename = "Stickers";
                itemgallery(UtillConstant.MAIN_ST);
            }
        });


//--------------------------------------------------------------------------------------------------------

        Const.cropimg = null;

    }


    private void requestNewInterstitial() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (pDialog != null) {

            pDialog.dismiss();
            pDialog = null;

        }

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

    /**
     * This public method takes a View, the signature that android:onClick requires. The result
     * returns under IMAGE_CAPTURE.
     */
    public void onCamera(View view) {
        galleryphoto = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    public void onGallery(View view) {
        Intent pic_info = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pic_info.setType("image/*");
        startActivityForResult(pic_info, IMAGE_PICK);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Permission request code 1 leads to the camera and 2 to the gallery, and only when
        // verifyPermissions reports the grant.
        if (requestCode == 1) {
            if (RuntimeUtil.verifyPermissions(ColorsView.this, grantResults)) {
                onCamera(mCam);
            }
        } else if (requestCode == 2) {

            if (RuntimeUtil.verifyPermissions(ColorsView.this, getWindow().getDecorView(), grantResults)) {
                onGallery(mGalleryButton);
            }

        }
    }

    /**
     * Looks up the file path in the DATA column for the picked URI, decodes that file and
     * stretches it to the screen size. Any exception, including a null intent, a null cursor or a
     * failed decode, leaves the background unchanged. Only OutOfMemoryError shows a toast.
     */
    private void imageFromGallery(int resultCode, Intent data) {

        try {
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            String picturePath;
            try {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                picturePath = c.getString(columnIndex);
            } finally {
                c.close();
            }
            if (picturePath != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                bitmap = Bitmap.createScaledBitmap(bitmap, mScreenWidth, mScreenHeight, true);
                mBackgroundImage.setImageBitmap(bitmap);

            }

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

            Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // A cancelled or failed pick or capture is ignored, and the background stays as it was.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {

            case IMAGE_CAPTURE:
                // ACTION_IMAGE_CAPTURE with no output URI returns only a small thumbnail bitmap in
                // the "data" extra. That thumbnail is saved as a JPEG at quality 90 and then read
                // back.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                // Named after the current time in milliseconds, in the root of external storage.
                File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                try {
                    f.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(f)) {
                        fo.write(bytes.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file can't be written, the switch ends here and the background is not
                    // changed.
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                String imgPath = f.getPath();
                if (imgPath != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
                    bitmap = Bitmap.createScaledBitmap(bitmap, mScreenWidth, mScreenHeight, true);
                    mBackgroundImage.setImageBitmap(bitmap);

                }
                break;

            case IMAGE_PICK:
             imageFromGallery(resultCode, data);
                break;
        }
    }

    // Effect Image To Imageview
    private void showImage(Bitmap background) {

        mBackgroundImage.setImageDrawable(new BitmapDrawable(this.getResources(), background));

    }

    /**
     * Opens ZAMybgActivity with EXTRA_SESSION_ID set to 2.
     */
    public void bgs_onclick(View v) {
        sessionId = 2;

        intent = new Intent(this.getApplicationContext(), ZAMybgActivity.class);

        intent.putExtra("EXTRA_SESSION_ID", sessionId);

        startActivity(intent);

    }

    /**
     * Shows a full-screen dialog with a transparent background. It holds a 4-column grid built
     * from name, and tapping an item adds that sticker.
     */
    private void itemgallery(String[] name) {

        mStickerDialog = new Dialog(this);
        mStickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mStickerDialog.setContentView(R.layout.recycle);
        mStickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mStickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mStickerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mStickerDialog.setCancelable(true);
        mStickerDialog.setCanceledOnTouchOutside(true);
        mStickerDialog.show();

        LinearLayout imgBack = (LinearLayout) mStickerDialog.findViewById(R.id.imgBack);
        TextView txtTitle = (TextView) mStickerDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(titlename);

        // The back area and any touch outside both cancel the dialog without adding a sticker.
        imgBack.setOnClickListener(view -> mStickerDialog.cancel());

        mStickerRecycler = (RecyclerView) mStickerDialog.findViewById(R.id.recycler_view);
        mStickerAdapter = new ViewAdapter1(name);
        mStickerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mStickerRecycler.setAdapter(mStickerAdapter);
        initStickerClick();
        mStickerDialog.show();

    }

    /**
     * Clears the highlight backgrounds on the two menu buttons and closes the activity.
     */
    public void BackPressed(View v) {

        mVbgs.setBackgroundResource(0);
        mMoreImg.setBackgroundResource(0);

        finish();

    }

    /**
     * Picasso loads the bitmap asynchronously. The sticker view is added and made current right
     * away, and it receives its bitmap when onBitmapLoaded runs. A failed load leaves the sticker
     * without a bitmap.
     */
    private void addStickerItem(String gridResource) {

       final StickerView stickerView = new StickerView(this);
        Picasso.get().load(gridResource).into(new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                stickerView.setBitmap(bitmap);
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });

        // If a deleted sticker was current, mCurrentSticker still points to it until another
        // sticker becomes current.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                canvasView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentSticker is non-null here because every sticker is made current by
                // setCurrentEdit when it is added.
                mCurrentSticker.setInEdit(false);
                mCurrentSticker = stickerView;
                mCurrentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
            }
        });

        // add the sticker to the canvas
        canvasView.addView(stickerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCurrentEdit(stickerView);

        // Closing the dialog here means each tap in the grid adds exactly one sticker.
        mStickerDialog.cancel();

    }

    /**
     * Takes the previous sticker out of edit mode before the new one enters it. A null
     * mCurrentSticker is allowed on the first call.
     */
    private void setCurrentEdit(StickerView stickerView) {

        if (mCurrentSticker != null) {

            mCurrentSticker.setInEdit(false);

        }

        mCurrentSticker = stickerView;
        mCurrentSticker.setInEdit(true);

    }

    private void initStickerClick() {

        ItemClickSupport.addTo(mStickerRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The position indexes UtillConstant.MAIN_ST directly, so the adapter must be
                // built from that same array, as the one caller in onCreate does.
                addStickerItem(UtillConstant.MAIN_ST[position]);

            }
        });

    }

    /**
     * Reads the platform dimen status_bar_height. It returns 0 when the resource is not found.
     */
    private int getStatusBarHeight() {

        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    //===========================BACK PRESSED==========================
    @Override
    public void onBackPressed() {
        // Both shared Const flags are set before the activity finishes. Each branch below does the
        // same thing.
        Const.viewstop = true;
        Const.stop = true;
        if(imagesaved)
        {

            finish();
        }
        else
        {
            finish();

        }

    }

    //==============================================================================


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mCurrentSticker != null) {
            mCurrentSticker.setInEdit(false);
        }
        return false;
    }

    /**
     * Mirrors the current bitmap horizontally with a scale of -1 on x. createBitmap moves the
     * result back to positive coordinates. The current drawable is read each time, so a second tap
     * restores the original orientation.
     */
    public void onClickFaceFlip(View v) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);

        Bitmap currBitmap = ((BitmapDrawable) mPictureImage.getDrawable()).getBitmap();

        Bitmap temp = Bitmap.createBitmap(currBitmap, 0, 0, currBitmap.getWidth(), currBitmap.getHeight(), matrix, true);
        mPictureImage.setImageBitmap(temp);
    }

    /**
     * Adds the shove delta to mAlpha and clamps it to 0..255. For example, 250 + 12 gives 255.
     */
    private class ShoveListener
            extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            mAlpha += detector.getShovePixelsDelta();
            if (mAlpha > 255)
                mAlpha = 255;
            else if (mAlpha < 0)
                mAlpha = 0;

            return true;
        }
    }

    /**
     * Multiplies the running scale by each step's factor. For example, 8.0 × 1.5 = 12, which is
     * clamped to 10.
     */
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Subtracting flips the sign of the detector's delta before it is added to the total
            // angle.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // The focus follows the finger's movement in screen pixels, and the translate step in
            // PictureTouch keeps the image centre there.
            mFocusX += d.x;
            mFocusY += d.y;

            return true;
        }
    }

    /**
     * show is called before setContentView, so the custom layout replaces the content the
     * ProgressDialog builds when it is first shown. A BadTokenException from a window that is gone
     * is swallowed. The later show call in onPreExecute has no further effect on a dialog that is
     * already showing.
     */
    public ProgressDialog createSaveDialog(Context mContext) {

        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_progressdialog);
        dialog.setMessage("Saving Picture...");

        return dialog;
    }

    private String saveImage(Bitmap bitmap) {

        // The name is the timestamp from this pattern, 15 characters, followed by "_Image".
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date1 = sdf1.format(new Date());
        FileName = date1 + "_Image";

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        File wallpaperDirectory = new File("/sdcard/" + UtillConstant.app_name + "/");
        // The result of mkdirs is not checked. If the folder can't be created, the write below
        // throws IOException and FileName becomes null.
        wallpaperDirectory.mkdirs();
        File f = new File(wallpaperDirectory, FileName + ".png");
        try {
            // Two saves within the same second give the same name. createNewFile then returns
            // false, and FileOutputStream overwrites the earlier file.
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(stream.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
            FileName = null;
        }
        // The name is returned and also kept in FileName without the extension, or null when the
        // file could not be written. onPostExecute appends ".png" to match the file written here.
        return FileName;
    }
    // ----------------------------------------------Save Image---------------------------------



    // Click listener
    class NoneClick implements View.OnClickListener {

        // image none on click event
        @Override
        public void onClick(View arg0) {

            // The "none" drawable is set both as the image and as the background of
            // mBackgroundImage.
            mNoneBitmap = BitmapFactory.decodeResource(ColorsView.this.getResources(), R.drawable.none);
            mBackgroundImage.setImageBitmap(mNoneBitmap);
            mBackgroundImage.setBackgroundResource(R.drawable.none);

        }

    }

    // home on click event
    class HomeClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Clears the menu highlights, ends sticker editing and finishes the activity.
            mVbgs.setBackgroundResource(0);
            mMoreImg.setBackgroundResource(0);
            mStickers.setVisibility(View.INVISIBLE);
            if (mCurrentSticker != null) {
                mCurrentSticker.setInEdit(false);
            }
            finish();
        }

    }

    //---------------ON TOUCH----------------------------
    class PictureTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            if (mCurrentSticker != null) {
                mCurrentSticker.setInEdit(false);
            }
            // Every event goes to all four detectors, so a scale, rotation and move in one gesture
            // all update their fields.
            mScaleDetector.onTouchEvent(ev);
            mRotateDetector.onTouchEvent(ev);
            mMoveDetector.onTouchEvent(ev);

            mShoveDetector.onTouchEvent(ev);

            float focusX = mImageWidth * mScaleFactor / 2.0f;

            float focusY = mImageHeight * mScaleFactor / 2.0f;

            // Order: scale, rotate around the scaled centre, then translate that centre onto the
            // focus. Example: an 800x600 image at scale 2 has its centre at (800, 600). With focus
            // (540, 960), the translation is (-260, 360).
            mMatrix.reset();
            mMatrix.postScale(mScaleFactor, mScaleFactor);
            mMatrix.postRotate(mRotationDegrees, focusX, focusY);

            mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);

            mPictureImage.setImageMatrix(mMatrix);

            // Returning true keeps the rest of the gesture's events coming to this listener.
            return true;
        }
    }

    public class LoadData extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        /**
         * Before starting background thread Show Progress Dialog
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = createSaveDialog(ColorsView.this);
            pDialog.show();
            // View drawing must happen on the UI thread, so the capture runs here. Only the file
            // write moves to doInBackground.
            bitmap = loadBitmapFromView();
        }

        /**
         * Saves the picture drawn in onPreExecute as a PNG file
         */
        @Override
        protected Void doInBackground(Void... args) {
            // The returned name is ignored. The result reaches onPostExecute through the FileName
            // field.
            saveImage(bitmap);

            return null;

        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog != null) {
                pDialog.dismiss();
            }
            // A null FileName means saveImage failed. The user stays on this screen and can try
            // again.
            if (FileName == null) {
                Toast.makeText(ColorsView.this, "Image can't be saved. Try again!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(ColorsView.this, ZAShareActivity.class);

            intent.putExtra("name", FileName + ".png");

            // CLEAR_TOP brings back an existing ZAShareActivity task entry. finish then removes
            // this editor from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();

        }
    }

}
