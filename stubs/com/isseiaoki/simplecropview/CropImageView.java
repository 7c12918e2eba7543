// Working replacement of SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which no
// registry here serves, with the members the crop screen calls: it shows the picture with its crop
// frame, the largest centred frame of the mode's ratio (the whole picture when free), turns the
// picture and hands back the framed part (transparent outside the circle in CIRCLE mode).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;

/**
 * Unlike SimpleCropView, this stub handles no touch, so the user can't move or resize the frame:
 * it stays the largest centred frame of the chosen ratio, or the whole picture when free.
 */
public class CropImageView extends View {

    public enum CropMode { SQUARE, RATIO_3_4, RATIO_4_3, RATIO_16_9, FREE, CIRCLE, CIRCLE_SQUARE }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    /** The frame's width to height; 0:0 is free. */
    private int ratioX, ratioY;
    private boolean showCircle, cropCircle;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0xAA000000);
    }

    /**
     * Decodes the Uri's file path on the calling thread and calls back before returning, where
     * SimpleCropView loads in the background; a path that doesn't decode goes to onError.
     */
    public void startLoad(Uri source, LoadCallback callback) {
        Bitmap decoded = BitmapFactory.decodeFile(source.getPath());
        if (decoded == null) {
            callback.onError(new IOException("Cannot decode " + source));
            return;
        }
        bitmap = decoded;
        invalidate();
        callback.onSuccess();
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case RATIO_3_4: setCustomRatio(3, 4); break;
            case RATIO_4_3: setCustomRatio(4, 3); break;
            case RATIO_16_9: setCustomRatio(16, 9); break;
            case FREE: setCustomRatio(0, 0); break;
            default: setCustomRatio(1, 1); break;
        }
        showCircle = mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE;
        cropCircle = mode == CropMode.CIRCLE;
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        showCircle = false;
        cropCircle = false;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        invalidate();
    }

    /** The crop is made from the picture as loaded and turned here, so source is not read again. */
    public CropRequest crop(Uri source) {
        return new CropRequest();
    }

    public class CropRequest {

        /**
         * Calls back before returning, on the calling thread, whereas SimpleCropView crops in the
         * background.
         */
        public void execute(CropCallback callback) {
            if (bitmap == null) {
                callback.onError(new IllegalStateException("No picture loaded"));
                return;
            }
            Rect frame = frame();
            Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
            if (cropCircle) {
                Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(circle);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(cropped, 0, 0, paint);
                cropped = circle;
            }
            callback.onSuccess(cropped);
        }
    }

    /** The frame in the picture's pixels. */
    private Rect frame() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratioX == 0 || ratioY == 0) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = width;
        int frameHeight = width * ratioY / ratioX;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * ratioX / ratioY;
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(areaWidth / bitmap.getWidth(), areaHeight / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(getPaddingLeft() + (areaWidth - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (areaHeight - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, matrix, null);

        RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF frame = new RectF(frame());
        matrix.mapRect(picture);
        matrix.mapRect(frame);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(picture, Path.Direction.CW);
        if (showCircle) {
            shade.addOval(frame, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawOval(frame, framePaint);
        } else {
            shade.addRect(frame, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
