/*
 * Shows one stored registration photo so the user can rotate it and then keep it or clear it. The
 * photo slot comes from the stored "typeImg" value, where 0 is the card front, 1 the card back and
 * 2 the portrait. onCreate decodes the stored string for that slot into the matching bitmap field,
 * and the rotate buttons turn both the on-screen view and that bitmap. The confirm button encodes
 * the current bitmap back into the same slot, and the clear button stores an empty string there
 * instead. Both then finish with RESULT_OK.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.storage.DocumentTypes;
import app.storage.ImageStore;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.register.BaseRegisterActivity;
import vn.lansaria.tse.utils.BitmapUtils;

public class PreviewPictureActivity extends BaseRegisterActivity {

    /**
     * Total rotation applied to the view, in degrees. It only folds back once it passes 360, so it
     * may equal 360.
     */
    public int rotationAngle = 0;

    // 0: front of the card, 1: back of the card, 2: portrait, -1: not set
    public int imageType = -1;

    /**
     * Only the field that matches imageType is filled and rotated; the other two stay null.
     */
    public Bitmap bitmapType0 = null;
    public Bitmap bitmapType1 = null;
    public Bitmap bitmapType2 = null;

    public ImageView imageView;

    /**
     * Scales the tapped button up to 1.3 over 100 ms, then back down, as feedback; one reverse
     * repeat returns it to its normal size.
     */
    private void pulseView(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.3f);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleX((Float) animation.getAnimatedValue());
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * Stores an empty string in the slot picked by imageType, which clears it. For -1 or any other
     * value nothing is stored, but the result is still RESULT_OK.
     */
    public final void saveAndFinish(){
        switch (imageType) {
            case 0:
                ImageStore.saveFrontImage(getActivity(), "");
                break;
            case 1:
                ImageStore.saveBackImage(getActivity(), "");
                break;
            case 2:
                ImageStore.savePerson(getActivity(), "");
                break;
        }
        PreviewPictureActivity.this.setResult(RESULT_OK);
        PreviewPictureActivity.this.finish();
    }

    /**
     * Turns the view through its centre and rotates the slot's bitmap by the same step, so what is
     * saved later matches what is shown. The right button passes 90 and the left passes 270, which
     * is a quarter turn the other way.
     */
    public final void rotateImage(ImageView imageView, int byRotation) {
        imageView.setPivotX(imageView.getWidth() / 2);
        imageView.setPivotY(imageView.getHeight() / 2);

        int desiredWidth = imageView.getWidth();
        int desiredHeight = imageView.getHeight();

        // For example, two left turns give 270 + 270 = 540, which folds to 180.
        rotationAngle += byRotation;
        if(rotationAngle > 360){
            rotationAngle -=360;
        }
        imageView.setRotation(rotationAngle);

        if(imageType == 0 && bitmapType0 != null){
            bitmapType0 = rotateBitmap(bitmapType0, byRotation);
        }
        if(imageType == 1 && bitmapType1 != null){
            bitmapType1 = rotateBitmap(bitmapType1, byRotation);
        }
        if(imageType == 2 && bitmapType2 != null){
            bitmapType2 = rotateBitmap(bitmapType2, byRotation);
        }
    }

    /**
     * Builds a copy of the source at the same size, then draws it through a rotation matrix. For
     * 90 or 270 degrees the width and height of the result are swapped.
     */
    public final Bitmap rotateBitmap(Bitmap sourceBitmap, float rotationDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);

        // Copy the source bitmap at its original size
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);

        // Apply the rotation matrix to the copy
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The logger is set before super.onCreate runs, so it already exists during the base class
        // setup.
        logger = new TseLogger(PreviewPictureActivity.class.getSimpleName());
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.previewPicture);
        applyLocalizedText();

        PreviewPictureActivity me = this;
        imageView = (ImageView)findViewById(AppResources.ViewIds.previewImage);

        findViewById(AppResources.ViewIds.rotateRight).setOnClickListener(view -> {
            me.pulseView(me.findViewById(AppResources.ViewIds.rotateRight));
            me.rotateImage(me.imageView, 90);
        });

        findViewById(AppResources.ViewIds.rotateLeft).setOnClickListener(view -> {
            me.pulseView(me.findViewById(AppResources.ViewIds.rotateLeft));
            me.rotateImage(me.imageView, 270);
        });

        findViewById(AppResources.ViewIds.clearImage).setOnClickListener(view -> {
            me.pulseView(me.findViewById(AppResources.ViewIds.clearImage));
            me.saveAndFinish();
        });

        // If no slot was stored, the -1 default leads to the error message and a cancelled result
        // further down.
        this.imageType = DocumentTypes.getInt(me.getActivity(), "typeImg", -1);
        try {
            // For each slot, a stored string that decodes to null cancels the screen, because
            // there is nothing to preview.
            if(this.imageType == 0){
                ImageStore.getFrontImage(me.getActivity());
                this.bitmapType0 = BitmapUtils.stringToBitmap(ImageStore.getFrontImage(me.getActivity()));
                if (this.bitmapType0 != null) {
                    imageView.setImageBitmap(bitmapType0);
                } else {
                    this.setResult(RESULT_CANCELED);
                    this.finish();
                }
            }
            if(this.imageType == 1){
                this.bitmapType1 = BitmapUtils.stringToBitmap(ImageStore.getBackImage(me.getActivity()));
                if (this.bitmapType1 != null) {
                    imageView.setImageBitmap(bitmapType1);
                } else {
                    this.setResult(RESULT_CANCELED);
                    this.finish();
                }
            }
            if(this.imageType == 2){
                this.bitmapType2 = BitmapUtils.stringToBitmap(ImageStore.getPortrait(me.getActivity()));
                if (this.bitmapType2 != null) {
                    imageView.setImageBitmap(bitmapType2);
                } else {
                    this.setResult(RESULT_CANCELED);
                    this.finish();
                }
            }
            if(this.imageType == -1){
                me.showErrorMessage(this.getLocalizedString(AppResources.StringIds.imageTypeMissing));
                this.setResult(RESULT_CANCELED);
                this.finish();
            }
        } catch (Exception e) {
            me.showErrorMessage(me.getLocalizedString(AppResources.StringIds.imageLoadError));
            me.finish();
        }

        // This saves the bitmap as rotated so far, so later steps read the turned image from the
        // same store the preview loaded it from.
        findViewById(AppResources.ViewIds.confirmImage).setOnClickListener(view -> {
            me.pulseView(me.findViewById(AppResources.ViewIds.confirmImage));
            switch (me.imageType) {
                case 0:
                    ImageStore.saveFrontImage(me.getActivity(), BitmapUtils.bitmapToString(this.bitmapType0));
                    break;
                case 1:
                    ImageStore.saveBackImage(me.getActivity(), BitmapUtils.bitmapToString(this.bitmapType1));
                    break;
                case 2:
                    ImageStore.savePerson(me.getActivity(), BitmapUtils.bitmapToString(this.bitmapType2));
                    break;
                default:
                    this.setResult(RESULT_CANCELED);
                    this.finish();
                    break;
            }
            PreviewPictureActivity.this.setResult(RESULT_OK);
            PreviewPictureActivity.this.finish();
        });
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
    }
}
