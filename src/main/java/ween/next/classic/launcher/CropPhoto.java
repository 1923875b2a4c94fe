/*
 * Crop screen that exchanges bitmaps through the static BitmapHolder.bitmap. onCreate shows
 * whatever bitmap is stored there, the left and right buttons rotate it a quarter turn, and crop
 * writes the cropped result back to the same field and returns RESULT_OK. The crop frame is locked
 * to the screen's width-to-height ratio.
 */
package ween.next.classic.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ween.edmodo.cropper.CropImageView;

public class CropPhoto  extends Activity implements View.OnClickListener {
    ImageButton cropButton, rightButton, leftButton, backButton ;
    CropImageView cropView ;
    TextView headerText;
    int screenWidth, screenHeight;

    Boolean isFromMain = false;

    /**
     * Returns a new bitmap of the whole source rotated by degree through a matrix, with filtering
     * on; the input bitmap is not modified. Rotating a 1000x500 bitmap by 90 gives 500x1000.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degree) {

        Matrix matrix = new Matrix();
        matrix.preRotate(degree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap ;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.left:
                // Negative degrees turn counterclockwise, so one left press and one right press
                // cancel out.
                cropView.setImageBitmap(rotateBitmap(cropView.getBitmap(), -90));
                break;
            case R.id.right:
                cropView.setImageBitmap(rotateBitmap(cropView.getBitmap(), 90));
                break;
            case R.id.crop:
                // The result travels back through the static field rather than the result intent,
                // which carries no data.
                BitmapHolder.bitmap = cropView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.back:
                // Default back handling finishes without setting a result, so the caller receives
                // RESULT_CANCELED.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        headerText = (TextView) (findViewById(R.id.text));
        backButton = (ImageButton) (findViewById(R.id.back));
        cropButton = (ImageButton) findViewById(R.id.crop);
        rightButton = (ImageButton) findViewById(R.id.right);
        leftButton = (ImageButton) findViewById(R.id.left);
        cropView = (CropImageView) findViewById(R.id.CropImageView);
        cropView.setFixedAspectRatio(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // On a 1080x1920 screen the frame keeps a 9:16 ratio.
        cropView.setAspectRatio(width, height);

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        isFromMain = getIntent().getBooleanExtra("isFromMain",false);
        // The bitmap must already be stored in BitmapHolder.bitmap before this activity starts.
        cropView.setImageBitmap(BitmapHolder.bitmap);
        cropButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
