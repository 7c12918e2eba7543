/*
 * Lets the user crop an image file given by path: it loads the file into a SimpleCropView
 * CropImageView, switches crop frames and rotation from buttons, and crops on Done. The crop runs
 * asynchronously and reports to mCropCallback, which hands the bitmap on through the static
 * Const.img. It then opens ColorsView when the "select_type" extra equals "Gallery" ignoring case,
 * and ZAImageEditorActivity otherwise, and finishes.
 */
package tortavel.mustache.coloreffect;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.File;

import tortavel.mustache.coloreffect.extraclass.ColorsView;
import tortavel.mustache.coloreffect.extraclass.MonitoredActivity;
import tortavel.mustache.coloreffect.util.Const;
import tortavel.mustache.coloreffect.utils.Util;

public class ZaCropImageActivity extends MonitoredActivity implements View.OnClickListener{

    /**
     * Extra key under which the device orientation is passed to the next screen.
     */
    public static final String ORIENTATION_IN_DEGREES = "orientation_in_degrees";
    /**
     * The extra must hold a file path; if it is absent, new File(null) throws NullPointerException
     * in onCreate.
     */
    public static final String IMAGE_PATH = "image-path";

    CropImageView mCropView;

    ImageButton buttonBack,buttonRotateLeft,buttonRotateRight, buttonDone;
    Button button1_1,button3_4,button4_3,button16_9,buttonFree,buttonCircle,buttonShowCircleButCropAsSquare,buttonCustom;
    Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    static String mImagePath;
    ContentResolver mContentResolver;
    Uri mSaveUri = null;
    Uri mSourceUri = null;
    /**
     * Must be set by the launching intent before Done is used, since the crop callback calls
     * equalsIgnoreCase on it.
     */
    String select_type;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        mContentResolver = getContentResolver();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.fragment_basic );

        mCropView = (CropImageView) findViewById(R.id.cropImageView);

        // Buttons are bound before the image loads, so taps can arrive while loading is still in
        // progress.
        bindViews();
        mImagePath = getIntent().getStringExtra(IMAGE_PATH);
        mSourceUri =  Uri.fromFile(new File(getIntent().getStringExtra(IMAGE_PATH)));
        mSaveUri = getImageUri(mImagePath);

        // Loading is asynchronous; its outcome is reported through mLoadCallback.
        mCropView.startLoad(mSourceUri, mLoadCallback);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            select_type = extras.getString("select_type");
        }


    }

    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }
    /**
     * A successful load resets the frame to FREE; a failed load only shows a toast and leaves the
     * screen open.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override public void onSuccess() {
            mCropView.setCropMode(CropImageView.CropMode.FREE);
        }

        @Override public void onError(Throwable e) {
            Toast.makeText(ZaCropImageActivity.this, "Image can't be loaded. Try again!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Each button is looked up and routed to onClick(this); an id missing from the layout makes
     * findViewById return null, and the next call then throws.
     */
    private void bindViews() {

        buttonBack = (ImageButton)findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);

        buttonDone = (ImageButton)findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);

        button1_1 = (Button)findViewById(R.id.button1_1);
        button1_1.setOnClickListener(this);

        button3_4 = (Button)findViewById(R.id.button3_4);
        button3_4.setOnClickListener(this);

        button4_3 = (Button)findViewById(R.id.button4_3);
        button4_3.setOnClickListener(this);

        button16_9 = (Button)findViewById(R.id.button16_9);
        button16_9.setOnClickListener(this);

        buttonFree = (Button)findViewById(R.id.buttonFree);
        buttonFree.setOnClickListener(this);

        buttonRotateLeft =(ImageButton) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        buttonRotateRight = (ImageButton)findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);

        buttonCustom = (Button)findViewById(R.id.buttonCustom);
        buttonCustom.setOnClickListener(this);

        buttonCircle = (Button)findViewById(R.id.buttonCircle);
        buttonCircle.setOnClickListener(this);

        buttonShowCircleButCropAsSquare = (Button)findViewById(R.id.buttonShowCircleButCropAsSquare);
        buttonShowCircleButCropAsSquare.setOnClickListener(this);
    }

    /**
     * crop() builds a crop request for the source image; execute runs it and delivers the bitmap
     * or the error to mCropCallback.
     */
    public void cropImage() {

        mCropView.crop(mSourceUri).execute(mCropCallback);

    }

    private final CropCallback mCropCallback = new CropCallback() {
        @Override public void onSuccess(Bitmap cropped) {

            // The cropped image reaches the next screen only through static Const.img; the intent
            // carries no image data.
            Const.img = Bitmap.createBitmap(cropped);
            final Bundle extras = new Bundle();
            if(select_type.equalsIgnoreCase("Gallery")){
                Intent imageEditor_intent = new Intent(ZaCropImageActivity.this, ColorsView.class);

                // extras is still empty, so putExtras adds nothing.
                imageEditor_intent.putExtras(extras);

                imageEditor_intent.putExtra(ORIENTATION_IN_DEGREES, Util.getOrientationInDegree(ZaCropImageActivity.this));

                imageEditor_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(imageEditor_intent);
            }else{
            Intent imageEditor_intent = new Intent(ZaCropImageActivity.this, ZAImageEditorActivity.class);
            imageEditor_intent.putExtras(extras);
            imageEditor_intent.putExtra(ORIENTATION_IN_DEGREES, Util.getOrientationInDegree(ZaCropImageActivity.this));
            imageEditor_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only the editor route gets this extra.
            imageEditor_intent.putExtra("select_type_BgEditor", "BG_Editor");
            startActivity(imageEditor_intent);
            }
            // Finishing after the start removes the crop screen from the back stack.
            finish();
        }

        @Override public void onError(Throwable e) {
            Toast.makeText(ZaCropImageActivity.this, "Image can't be cropped. Try again!", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                onBackPressed();
                break;

            case R.id.button1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;

            case R.id.buttonFree:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;


            case R.id.buttonRotateLeft:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonDone:
                cropImage();
                break;

            case R.id.buttonCustom:
                // Width to height of 7:5, so a frame 700 wide is 500 tall.
                mCropView.setCustomRatio(7, 5);
                break;
            case R.id.buttonCircle:
                mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.buttonShowCircleButCropAsSquare:
                // Shows a circular guide but crops the square around it.
                mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                break;

        }
    }
}
