package vn.lansaria.tse.client.register.withoutid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.binding.CameraPreviewBinding;
import device.camera.StillCamera;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.R;

/**
 * Takes one photo of a document: the camera's picture with the view finder over it; a tap on the
 * shutter saves the photo as a JPEG file and returns its Uri (RESULT_OK). Frames come from the
 * device's camera (the StillCamera stand-in here).
 */
public class CameraActivity extends ActivateModuleActivity {
    private CameraPreviewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger = new TseLogger("CameraActivity");
        super.onCreate(savedInstanceState);
        if (!StillCamera.isAvailable()) {
            showErrorMessage(getLocalizedString(R.string.cannot_init_camera));
            finish();
            return;
        }
        binding = CameraPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.previewImage.setImageBitmap(StillCamera.frame(640, 480));
        binding.frameLayout.setOnClickListener(v -> takePhoto());
    }

    private void takePhoto() {
        Bitmap photo = StillCamera.frame(640, 480);
        File file = new File(getCacheDir(), "document-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            logger.error("<takePhoto>", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
