/*
 * Takes one face scan from camera start to a single reported outcome. start obtains the client and
 * opens the preview, then tick counts down once a second. process, fed preview frames, accepts
 * only one large enough face and collects base64 frames at the options' interval. Once enough are
 * held, send stops the camera and runs the service call on a single background thread. Timeout and
 * service outcomes go through finish, which lets only the first one reach the listener.
 */
package com.taldezo.v2.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.taldezo.core.PreviewHandler;
import com.taldezo.icao.camera.DetectionPreview;
import com.taldezo.icao.exception.LicenseException;
import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.face.CheckIdFaceScanOptions;
import com.taldezo.icao.face.DetectionType;
import com.taldezo.icao.face.FaceProcessListener;
import com.taldezo.icao.face.FaceScannerProcess;
import com.taldezo.icao.model.CheckIdRequest;
import com.taldezo.icao.model.CheckIdResponse;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.FinalResult;
import com.taldezo.icao.model.v2.request.NonChipFaceRequest;
import com.taldezo.icao.model.v2.request.ProcessType;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.icao.network.IdService;
import com.taldezo.icao.utils.ConvertUtils;
import com.taldezo.icao.utils.FaceMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import device.camera.StillCamera;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a face scan: finds one face close enough in the camera frames, captures a few of them and
 * has the identity service check liveness and, with a card number (or an original frame), match
 * the face. The outcome goes to the listener once, on the main thread.
 */
public class FaceScanner implements PreviewHandler.FrameProcessor {
    /**
     * Countdown start in seconds; tick reports from here down to zero, so the timeout comes about
     * 30 seconds after start.
     */
    private static final int TIMEOUT_SECONDS = 30;
    /** Service statuses that end a scan with a specific failure. */
    private static final int STATUS_NO_IDENTITY = 4017, STATUS_LICENSE = 4025, STATUS_IDENTITY_EXISTED = 4029,
            STATUS_TOO_MANY_ATTEMPTS = 4030, STATUS_INVALID_SUBJECT = 4031;

    private final Activity activity;
    private final DetectionPreview preview;
    private final CheckIdFaceScanOptions options;
    private final FaceListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One background thread for the blocking service call; release shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<String> frames = new ArrayList<>();
    /**
     * No-op default, so progress calls need no null check.
     */
    private FaceProcessListener processListener = new FaceProcessListener() {
    };
    private CheckIdClient client;
    private Bitmap face;
    private long lastCapture;
    /**
     * Not reset by start, so a stop followed by a start resumes the countdown rather than
     * restarting it.
     */
    private int remaining = TIMEOUT_SECONDS;
    /**
     * sending holds from send until finish and blocks new frames and restarts; finished is set
     * once an outcome is reported or the scanner is released.
     */
    private boolean sending, finished;
    /**
     * Kept as one object so removeCallbacks can cancel the posted tick; a new method reference
     * would not match it.
     */
    private final Runnable tick = this::tick;

    public FaceScanner(Activity activity, DetectionPreview preview, CheckIdFaceScanOptions options, FaceListener listener) {
        this.activity = activity;
        this.preview = preview;
        this.options = options;
        this.listener = listener;
    }

    public void setProcessListener(FaceProcessListener processListener) {
        this.processListener = processListener;
    }

    /** Starts (or resumes) the camera and the countdown; the licence is checked first. */
    public void start() {
        if (finished || sending) return;
        processListener.onProcess(FaceScannerProcess.START);
        // The client is fetched only once. A licence failure ends the scan and is reported
        // directly, not through finish.
        if (client == null) {
            try {
                client = CheckIdClient.getInstance(activity);
            } catch (LicenseException e) {
                finished = true;
                listener.onLicenseFailure(e.getLicenseStatus());
                return;
            }
        }
        try {
            preview.getPreview().start(this, preview.getGraphicOverlay());
        } catch (Exception e) {
            // Setting finished before reporting makes any later start or process call do nothing.
            finished = true;
            listener.onInitCameraFailed(e);
            listener.onFailure(FaceException.CANNOT_INIT_CAMERA);
            return;
        }
        processListener.onProcess(FaceScannerProcess.INIT_SUCCESS);
        processListener.onDetectionType(DetectionType.FACE);
        // Removing first keeps repeated start calls from running two countdowns at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * Leaves finished unset, so start can resume the scan later.
     */
    public void stop() {
        handler.removeCallbacks(tick);
        preview.getPreview().stop();
    }

    /**
     * Marks finished so a service reply still in flight is dropped in finish; shutdown lets that
     * task end but accepts no new one.
     */
    public void release() {
        stop();
        finished = true;
        executor.shutdown();
    }

    private void tick() {
        processListener.onTimeLeft(TIMEOUT_SECONDS, remaining);
        // Reports before decrementing. With remaining 1 it reports 1 and reschedules; the next
        // tick reports 0 and, since 0 <= 0, times out.
        if (remaining-- <= 0) {
            finish(() -> listener.onFailure(FaceException.TIMED_OUT));
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void process(Bitmap frame) {
        if (finished || sending) return;
        List<Rect> faces = StillCamera.facesIn(frame);
        preview.getGraphicOverlay().setBoxes(faces);
        if (faces.isEmpty()) {
            processListener.onProcess(FaceScannerProcess.FACE_BOUNDING_BOX);
            return;
        }
        if (faces.size() > 1) {
            processListener.onProcess(FaceScannerProcess.ONE_FACE_ONLY);
            return;
        }
        // Copied because intersect clips the rect in place.
        Rect box = new Rect(faces.get(0));
        // The face is too small when its box is under a quarter of the frame width: 150 px in a
        // 640 px frame gives 600 < 640, while 160 px passes. intersect also clips the box to the
        // frame, so the crop below stays inside the bitmap.
        if (box.width() * 4 < frame.getWidth() || !box.intersect(0, 0, frame.getWidth(), frame.getHeight())) {
            processListener.onProcess(FaceScannerProcess.MOVE_CLOSER);
            return;
        }
        processListener.onProcess(FaceScannerProcess.HOLD_STEADY);
        long now = SystemClock.uptimeMillis();
        // The first frame is taken at once; later ones only after the interval, such as 300 ms.
        if (!frames.isEmpty() && now - lastCapture < options.getTimeInterval()) return;
        lastCapture = now;
        face = options.isCropInsideDetectionArea() ? Bitmap.createBitmap(frame, box.left, box.top, box.width(), box.height()) : frame;
        frames.add(ConvertUtils.convertToBase64(face));
        // One frame unless multiple frames are on and a frame count is set; max(wanted, 1) still
        // sends after one frame if that count is 0 or less.
        int wanted = options.isMultipleFrames() && options.getFrameCount() != null ? options.getFrameCount().getCount() : 1;
        if (frames.size() >= Math.max(wanted, 1)) send(frame.getWidth(), frame.getHeight());
    }

    private void send(int width, int height) {
        // Set before stop so process and start ignore everything while the call runs.
        sending = true;
        stop();
        processListener.onProcess(FaceScannerProcess.PROCESSING);
        executor.execute(() -> {
            try {
                Response<CheckIdResponse> response = call(width, height).execute();
                CheckIdResponse body = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP reply, so that case also
                // ends as FAILED.
                if (body == null || body.getStatus() == null) {
                    finish(() -> listener.onFailure(FaceException.FAILED));
                } else if (body.getStatus() != 0) {
                    int status = body.getStatus();
                    // The licence status becomes a licence failure, the listed statuses become
                    // their exceptions, and any other non-zero status becomes FAILED.
                    if (status == STATUS_LICENSE) {
                        finish(() -> listener.onLicenseFailure(LicenseStatus.LICENSE_NOT_VALID));
                    } else {
                        FaceException e = status == STATUS_NO_IDENTITY ? FaceException.NO_IDENTITY_FOUND
                                : status == STATUS_IDENTITY_EXISTED ? FaceException.IDENTITY_EXISTED
                                : status == STATUS_TOO_MANY_ATTEMPTS ? FaceException.TOO_MANY_ATTEMPTS
                                : status == STATUS_INVALID_SUBJECT ? FaceException.INVALID_SUBJECT_ID : FaceException.FAILED;
                        finish(() -> listener.onFailure(e));
                    }
                } else {
                    // performResult is preferred; if both results are absent, the
                    // NullPointerException is caught below and reported as FAILED.
                    FinalResult r = body.getPerformResult() != null ? body.getPerformResult().getFinal_result()
                            : body.getVerification_result().getFinal_result();
                    FaceResult result = FaceResult.of(r.getMatchResult(), r.getLiveness());
                    // Saved on the background thread before posting. A failed write gives null,
                    // and the result is still reported.
                    File saved = save(face);
                    finish(() -> listener.onResult(body.toTransactionInfo(options.getMethod(), result), saved, face));
                }
            } catch (IOException e) {
                finish(() -> listener.onFailure(FaceException.NETWORK_ERROR));
            } catch (Exception e) {
                finish(() -> listener.onFailure(FaceException.FAILED));
            }
        });
    }

    /** The service call for the kind of scan. */
    private Call<CheckIdResponse> call(int width, int height) {
        // Non-chip options send only the latest frame. With an original frame the service matches
        // against it; otherwise it checks liveness only.
        if (options instanceof NonChipFaceScanOptions) {
            String original = ((NonChipFaceScanOptions) options).getOriginalFrame();
            NonChipFaceRequest request = new NonChipFaceRequest(activity);
            request.setProcess_type(original != null ? ProcessType.LIVE_FACIAL_MATCHING_EKYC : ProcessType.LIVENESS_CHECKING);
            request.setLive_frame(frames.get(frames.size() - 1));
            request.setOriginal_frame(original);
            return client.getIDServiceV2().performFacial(request);
        }
        CheckIdRequest request = new CheckIdRequest(activity);
        request.setFrames(new ArrayList<>(frames));
        request.setCard_no(options.getCardNumber());
        request.setDocument_type(options.getDocumentType());
        request.setSubjectId(options.getSubjectId());
        request.setEmail(options.getEmail());
        request.setMobile(options.getPhoneNumber());
        if (options.getJwt() != null) request.setClaimSources(options.getJwt());
        request.setUploadType(options.getMethod());
        request.setCamera_width(width);
        request.setCamera_height(height);
        request.setWidth_camera_view(preview.getWidth());
        request.setHeight_camera_view(preview.getHeight());
        IdService service = client.getIDService();
        // VERIFY and KYC pick their own endpoints; LIVENESS or any other method goes to liveNess.
        return options.getMethod() == FaceMethod.VERIFY ? service.faceVerification(request)
                : options.getMethod() == FaceMethod.KYC ? service.faceKyc(request) : service.liveNess(request);
    }

    private File save(Bitmap bitmap) {
        // A fixed name in the cache, so each save overwrites the last face.
        File file = new File(activity.getCacheDir(), "cid_face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Posts to the main thread, where the finished check lets only the first report through; the
     * camera and countdown stop before the listener runs.
     */
    private void finish(Runnable report) {
        handler.post(() -> {
            if (finished) return;
            finished = true;
            sending = false;
            stop();
            report.run();
        });
    }
}
