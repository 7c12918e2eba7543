/*
 * Runs the photo-erasing editor screen: it loads a PNG, scales it to fit the screen, and places a
 * HoverView on it that does the magic, erase, repair and zoom work. The flow is staged. onCreate
 * binds views and listeners and sets up the interstitial ad. A one-shot layout listener then reads
 * the container height and loads the image. A posted runnable builds the HoverView and only after
 * that wires the tabs and seek bars. On Done, or when the ad closes, the edited bitmap goes into
 * Const.img and ColorsView is started.
 */
package tortavel.mustache.coloreffect;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import tortavel.mustache.coloreffect.extraclass.ColorsView;
import tortavel.mustache.coloreffect.extraclass.DisplayMetricsHandler;
import tortavel.mustache.coloreffect.extraclass.HoverView;
import tortavel.mustache.coloreffect.util.Const;

public class ZAImageEditorActivity extends AppCompatActivity {
    /**
     * Holds Const.img at first; replaced by the decoded PNG once layout runs, then by its scaled
     * copy handed to HoverView.
     */
    Bitmap bitmap;
    private SeekBar sbEraseSize, sbSmooth, sbOffset, sbAutoErasePortion;
    private ImageView imgUndo, imgRedo, imgReset;
    private TabLayout simpleTabLayout;
    private TextView txtEraseSizeMessage, txtEraseSizeCount, txtSmoothCount, txtOffsetCount, txtAutoEraseCount, txtTitleText;
    /**
     * Created only inside the runnable posted by setBitmapHeightAndWidth, so it is null until the
     * first layout pass finishes.
     */
    HoverView mHoverView;
    private LinearLayout lnvAutoErase, lnvErase, imgBack, imgDone, lnvEraseHeader, lnvBottomLayout;
    /**
     * Measured height of mainLayout, captured in onGlobalLayout; it caps the scaled image height
     * and sets the HoverView height.
     */
    int image_height = 0;
    int final_width = 0;
    private RelativeLayout mainLayout, header;
    /**
     * Taken from the launching intent's extras; Done and ad-close compare it to "ADD_Editor" to
     * decide whether ColorsView is started with FLAG_ACTIVITY_CLEAR_TOP.
     */
    String select_type_BgEditor;
    int actionBarHeight;
    int bottombarHeight;
    double mDensity;
    int viewWidth, viewHeight;
    private ZAApplicationManager session;
    boolean ads_flag;
    private SharedPreferences pref;
    private InterstitialAd mInterstitialAd;

    /**
     * Loads the next interstitial so one is ready again for the following Done press; called at
     * setup and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so the one-time size measurement in initImageErase stays valid for
        // the activity's life.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_image_editor1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            select_type_BgEditor = extras.getString("select_type_BgEditor");
        }
        bitmap = Const.img;

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Ads default to on when the preference was never written.
        ads_flag = pref.getBoolean(ZuppiterApps_Const.isActive_Ads, true);

        // Created even when ads are off; with no ad unit set it never loads, so isLoaded stays
        // false and DoneClick takes its direct path.
        mInterstitialAd = new InterstitialAd(this);
        if (ads_flag) {
            try {
                mInterstitialAd.setAdUnitId(ZuppiterApps_Const.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd.setAdListener(new AdListener() {
                    // Navigation for the ad path happens here, after the user dismisses the ad,
                    // rather than in DoneClick.
                    public void onAdClosed() {
                        requestNewInterstitial();
                        if (select_type_BgEditor.equalsIgnoreCase("ADD_Editor")) {
                            Const.img = mHoverView.save();
                            Const.viewstop = false;
                            Const.stop = false;
                            startActivity(new Intent(ZAImageEditorActivity.this, ColorsView.class));
                        } else {
                            Const.img = mHoverView.save();
                            Const.viewstop = false;
                            Const.stop = false;
                            Intent in = new Intent(ZAImageEditorActivity.this, ColorsView.class);
                            // For any type other than "ADD_Editor", CLEAR_TOP reuses an existing
                            // ColorsView in the back stack and finishes the activities above it.
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        }
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }


        // Order matters: initUI fills mainLayout and the buttons, which initImageErase and
        // initClickEvents then use.
        initUI();
        initImageErase();
        initClickEvents();
    }

    public void initUI() {
        header = (RelativeLayout) findViewById(R.id.header);
        txtTitleText = (TextView) findViewById(R.id.txtTitleText);
        lnvEraseHeader = (LinearLayout) findViewById(R.id.lnvEraseHeader);
        txtOffsetCount = (TextView) findViewById(R.id.txtOffsetCount);
        txtSmoothCount = (TextView) findViewById(R.id.txtSmoothCount);
        sbOffset = (SeekBar) findViewById(R.id.sb_Offset);
        imgBack = (LinearLayout) findViewById(R.id.imgBack);
        imgDone = (LinearLayout) findViewById(R.id.imgDone);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        lnvBottomLayout = (LinearLayout) findViewById(R.id.lnvBottomLayout);
        lnvAutoErase = (LinearLayout) findViewById(R.id.lnvAutoErase);
        txtAutoEraseCount = (TextView) findViewById(R.id.txtAutoEraseCount);
        sbAutoErasePortion = (SeekBar) findViewById(R.id.sb_AutoErasePortion);
        lnvErase = (LinearLayout) findViewById(R.id.lnvErase);
        txtEraseSizeCount = (TextView) findViewById(R.id.txtEraseSizeCount);
        sbEraseSize = (SeekBar) findViewById(R.id.sbEraseSize);
        sbSmooth = (SeekBar) findViewById(R.id.sb_Smooth);
        imgUndo = (ImageView) findViewById(R.id.imgundo);
        imgRedo = (ImageView) findViewById(R.id.imgredo);
        imgReset = (ImageView) findViewById(R.id.imgreset);
        simpleTabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        txtEraseSizeMessage = (TextView) findViewById(R.id.txtEraseSizeMessage);
        // Undo and redo start dimmed and disabled because no edit history exists yet.
        imgUndo.setEnabled(false);
        imgUndo.setAlpha(0.3f);
        imgRedo.setEnabled(false);
        imgRedo.setAlpha(0.3f);
    }

    /**
     * Called once from the posted runnable after mHoverView exists, because every step here calls
     * into it.
     */
    private void initTabLayout() {
        try {
            TabLayout.Tab firstTab = simpleTabLayout.newTab();
            firstTab.setText("Magic");
            firstTab.setIcon(R.drawable.magic);
            simpleTabLayout.addTab(firstTab);
            TabLayout.Tab secondTab = simpleTabLayout.newTab();
            secondTab.setText("Erase");
            secondTab.setIcon(R.drawable.erase);
            simpleTabLayout.addTab(secondTab);
            // The Erase tab is selected before ModeTab is attached, so no mode switch fires;
            // switchMode(0) below sets the matching erase mode by hand, the same value ModeTab
            // uses for position 1.
            secondTab.select();
            TabLayout.Tab thirdTab = simpleTabLayout.newTab();
            thirdTab.setText("Repair");
            thirdTab.setIcon(R.drawable.repir);
            simpleTabLayout.addTab(thirdTab);
            TabLayout.Tab fourthTab = simpleTabLayout.newTab();
            fourthTab.setText("Zoom");
            fourthTab.setIcon(R.drawable.zoom);
            simpleTabLayout.addTab(fourthTab);
            mHoverView.switchMode(0);
            // Tab positions 0 to 3 (Magic, Erase, Repair, Zoom) must stay in step with the switch
            // cases in ModeTab.
            simpleTabLayout.setOnTabSelectedListener(new ModeTab());
            sbOffset.setOnSeekBarChangeListener(new OffsetSeek());
            sbEraseSize.setOnSeekBarChangeListener(new EraseSizeSeek());
            sbSmooth.setOnSeekBarChangeListener(new SmoothSeek());
            sbAutoErasePortion.setOnSeekBarChangeListener(new AutoErasePortionSeek());
            resetCircleSize();
            // Listeners are already attached, so if the value changes these calls also run
            // EraseSizeSeek and SmoothSeek; the explicit setters below apply the values either
            // way.
            sbEraseSize.setProgress(50);
            sbSmooth.setProgress(5);
            mHoverView.setEraseOffset(sbEraseSize.getProgress());
            mHoverView.setEraseSmooth(sbSmooth.getProgress());
            // Labels show half the raw progress, for example erase size 50 displays "25".
            txtEraseSizeCount.setText("" + sbEraseSize.getProgress() / 2);
            mHoverView.setCircleSpace(sbOffset.getProgress());
            txtOffsetCount.setText("" + sbOffset.getProgress() / 2);
            txtSmoothCount.setText("" + sbSmooth.getProgress() / 2);
            changeSeekbarColor(sbSmooth, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            changeSeekbarColor(sbOffset, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            changeSeekbarColor(sbEraseSize, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            changeSeekbarColor(sbAutoErasePortion, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the magic portion at 0 with threshold 0 each time the tabs are built.
        resetSeekBar();
    }

    public void resetCircleSize() {
    }

    /**
     * Loading must wait for layout, because the fit calculation needs mainLayout's measured
     * height, which is 0 before the first pass.
     */
    private void initImageErase() {
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener first makes the load run once; global layout fires
                        // again each time the view tree re-lays out, including when HoverView is
                        // added.
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        image_height = mainLayout.getMeasuredHeight();
                        // A "cropfile" extra names a directory holding profile.png; otherwise the
                        // file is read from the app-private "imageDir" directory.
                        if (getIntent().hasExtra("cropfile")) {
                            try {
                                File f = new File(getIntent().getStringExtra("cropfile"), "profile.png");
                                try (FileInputStream in = new FileInputStream(f)) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            setBitmapHeightAndWidth();
                        } else {
                            try {
                                // getDir opens the app's private directory under that name,
                                // creating it if needed.
                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                                File f = new File(directory, "profile.png");
                                try (FileInputStream in = new FileInputStream(f)) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            setBitmapHeightAndWidth();
                        }
                    }
                }
            });
        }
    }

    public void initClickEvents() {
        imgDone.setOnClickListener(new DoneClick());
        imgBack.setOnClickListener(new BackClick());
        imgUndo.setOnClickListener(new UndoClick());

        imgRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHoverView.redo();
                updateUndoButton();
                updateRedoButton();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHoverView.reset();
                imgUndo.setEnabled(false);
                imgUndo.setAlpha(0.3f);
                imgRedo.setEnabled(false);
                imgRedo.setAlpha(0.3f);
            }
        });

    }

    /**
     * Tints one seek bar: progress gets progressColor; the secondary-progress layer and the thumb
     * both get thumbColor; the track gets seekbarColor. SRC_ATOP paints the colour only where the
     * drawable is already opaque, so shapes and rounded ends keep their outline. The progress
     * drawable must be a LayerDrawable with all three standard layer ids; otherwise the cast or a
     * null layer throws.
     */
    public void changeSeekbarColor(SeekBar seekbar, int progressColor, int thumbColor, int seekbarColor) {
        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        LayerDrawable progressDrawable = (LayerDrawable) seekbar.getProgressDrawable();

        Drawable progressLayer = progressDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryProgressLayer = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable backgroundLayer = progressDrawable.findDrawableByLayerId(android.R.id.background);

        Drawable thumb = seekbar.getThumb();

        progressLayer.setColorFilter(progressColor, mode);
        secondaryProgressLayer.setColorFilter(thumbColor, mode);
        backgroundLayer.setColorFilter(seekbarColor, mode);
        thumb.setColorFilter(thumbColor, mode);

        // Puts the tinted layers back under their ids so the LayerDrawable uses them.
        progressDrawable.setDrawableByLayerId(android.R.id.progress, progressLayer);
        progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgressLayer);
        progressDrawable.setDrawableByLayerId(android.R.id.background, backgroundLayer);
    }

    private void setBitmapHeightAndWidth() {
        mDensity = getResources().getDisplayMetrics().density;
        actionBarHeight = (int) (110 * mDensity);
        bottombarHeight = (int) (60 * mDensity);
        // Posting defers the HoverView build to the next main-thread turn, after the current
        // layout callback returns.
        mainLayout.post(new Runnable() {
            public void run() {
                viewWidth = getResources().getDisplayMetrics().widthPixels;
                viewHeight = image_height;
                int targetHeight = image_height;
                // Height the image would have at full screen width, keeping its aspect ratio; it
                // is capped by the layout height below. Example: screen 1080 wide, bitmap
                // 2000x3000 gives 1080*3000/2000 = 1620; with image_height 1400 the cap wins and
                // Const.HEIGHT = 1400.
                int tempHeight = ((DisplayMetricsHandler.getScreenWidth() * bitmap.getHeight()) / bitmap.getWidth());
                if (tempHeight <= targetHeight) {
                    Const.HEIGHT = tempHeight;
                } else Const.HEIGHT = targetHeight;
                // Width is recomputed from the final height to keep the ratio; continuing the
                // example, ceil(1400*2000/3000) = ceil(933.33) = 934, so the scaled bitmap is
                // 934x1400.
                final_width = (int) Math.ceil((float) Const.HEIGHT * bitmap.getWidth() / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, final_width, Const.HEIGHT, false);
                // The view spans the full screen width and the measured layout height, while the
                // bitmap may be smaller; the view is centred in mainLayout.
                mHoverView = new HoverView(ZAImageEditorActivity.this, bitmap, final_width, Const.HEIGHT, viewWidth, viewHeight);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                mHoverView.setLayoutParams(param);
                mainLayout.addView(mHoverView);
                // Magic mode is set here but replaced by the erase mode when initTabLayout runs
                // next.
                mHoverView.switchMode(HoverView.MAGIC_MODE);
                mHoverView.setCircleSpace(20);
                initTabLayout();
            }
        });

    }

    /**
     * Home just finishes; Back also reports RESULT_CANCELED to a caller waiting for a result. Both
     * close without saving.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME)
            finish();
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return false;
    }

    /**
     * Syncs the undo button with HoverView's history: enabled at full opacity or disabled and
     * dimmed to 0.3. updateRedoButton does the same for redo.
     */
    public void updateUndoButton() {
        if (mHoverView.checkUndoEnable()) {
            imgUndo.setEnabled(true);
            imgUndo.setAlpha(1.0f);
        } else {
            imgUndo.setEnabled(false);
            imgUndo.setAlpha(0.3f);
        }
    }

    public void updateRedoButton() {
        if (mHoverView.checkRedoEnable()) {
            imgRedo.setEnabled(true);
            imgRedo.setAlpha(1.0f);
        } else {
            imgRedo.setEnabled(false);
            imgRedo.setAlpha(0.3f);
        }
    }

    /**
     * Zeroes the auto-erase bar and HoverView's magic threshold; on entering the Magic tab this
     * clears any earlier threshold.
     */
    public void resetSeekBar() {
        sbAutoErasePortion.setProgress(0);
        mHoverView.setMagicThreshold(0);
    }

    class DoneClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A loaded ad is shown and the save and navigation run in onAdClosed; without one they
            // run at once with the same branching.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                if (select_type_BgEditor.equalsIgnoreCase("ADD_Editor")) {
                    // Saving into Const.img and clearing the two stop flags hands the edited image
                    // to ColorsView through shared static state rather than intent extras.
                    Const.img = mHoverView.save();
                    Const.viewstop = false;
                    Const.stop = false;
                    startActivity(new Intent(ZAImageEditorActivity.this, ColorsView.class));
                } else {
                    Const.img = mHoverView.save();
                    Const.viewstop = false;
                    Const.stop = false;
                    Intent in = new Intent(ZAImageEditorActivity.this, ColorsView.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
            }
        }
    }

    class BackClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    class UndoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // After undo both buttons are refreshed, since undoing one step can make redo
            // available.
            mHoverView.undo();
            if (mHoverView.checkUndoEnable()) {
                imgUndo.setEnabled(true);
                imgUndo.setAlpha(1.0f);
            } else {
                imgUndo.setEnabled(false);
                imgUndo.setAlpha(0.3f);
            }
            updateUndoButton();
            updateRedoButton();
        }
    }

    class ModeTab implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Each case switches HoverView's mode and shows one panel: the auto-erase bar for
            // Magic, or the brush-size panel for Erase, Repair and Zoom. The header changes with
            // it: a title line for Magic and Zoom, and the erase header with a matching brush
            // label for Erase and Repair.
            switch (tab.getPosition()) {
                case 0:
                    mHoverView.switchMode(HoverView.MAGIC_MODE);
                    // Entering Magic clears the threshold so an earlier setting is not applied to
                    // the next colour pick.
                    resetSeekBar();
                    txtTitleText.setVisibility(View.VISIBLE);
                    txtTitleText.setText("Select a color to erase");
                    lnvEraseHeader.setVisibility(View.GONE);
                    lnvAutoErase.setVisibility(View.VISIBLE);
                    lnvErase.setVisibility(View.GONE);
                    break;
                case 1:
                    mHoverView.switchMode(0);
                    txtTitleText.setVisibility(View.GONE);
                    lnvEraseHeader.setVisibility(View.VISIBLE);
                    lnvAutoErase.setVisibility(View.GONE);
                    lnvErase.setVisibility(View.VISIBLE);
                    txtEraseSizeMessage.setText("Eraser Brush Size");
                    break;
                case 2:
                    mHoverView.switchMode(HoverView.UNERASE_MODE);
                    txtTitleText.setVisibility(View.GONE);
                    lnvEraseHeader.setVisibility(View.VISIBLE);
                    lnvAutoErase.setVisibility(View.GONE);
                    lnvErase.setVisibility(View.VISIBLE);
                    txtEraseSizeMessage.setText("Repair Brush Size");
                    break;
                case 3:
                    mHoverView.switchMode(HoverView.MOVING_MODE);
                    txtTitleText.setVisibility(View.VISIBLE);
                    lnvEraseHeader.setVisibility(View.GONE);
                    lnvAutoErase.setVisibility(View.GONE);
                    lnvErase.setVisibility(View.VISIBLE);
                    txtTitleText.setText("Zoom & Move");
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    class OffsetSeek implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Offset is labelled as a quarter of progress in two digits, for example 37 gives
            // "09". It reaches HoverView only in erase mode (0) or repair mode, so changes made on
            // other tabs are not applied.
            txtOffsetCount.setText(String.format("%02d", progress / 4));
            if (mHoverView.getMode() == 0 || HoverView.UNERASE_MODE == mHoverView.getMode())
                mHoverView.setCircleSpace(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class EraseSizeSeek implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Brush size is labelled as half the raw value in two digits, for example 9 gives
            // "04", while HoverView gets the raw progress.
            txtEraseSizeCount.setText(String.format("%02d", progress / 2));
            mHoverView.setEraseOffset(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class SmoothSeek implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same halving for the label as the brush size; HoverView receives the full progress
            // value.
            txtSmoothCount.setText(String.format("%02d", progress / 2));
            mHoverView.setEraseSmooth(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class AutoErasePortionSeek implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The threshold is the raw progress, with no scaling, and is applied straight away. In
            // magic mode the bitmap is erased again with it, in magic-restore mode it is restored,
            // and in any other mode only the stored value changes.
            txtAutoEraseCount.setText(String.format("%02d", seekBar.getProgress()));
            mHoverView.setMagicThreshold(seekBar.getProgress());
            if (mHoverView.getMode() == HoverView.MAGIC_MODE) {
                mHoverView.magicEraseBitmap();
            } else if (mHoverView.getMode() == HoverView.MAGIC_MODE_RESTORE) {
                mHoverView.magicRestoreBitmap();
            }
            // Redraws after every change, including when neither magic branch ran.
            mHoverView.invalidateView();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
