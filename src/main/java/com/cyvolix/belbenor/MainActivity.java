package com.cyvolix.belbenor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.download.AppHelper;
import app.download.StorageUtils;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.crashlytics.android.Crashlytics;
import com.cyvolix.belbenor.views.BrushView;
import com.cyvolix.belbenor.views.TouchImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lantanor.kgspicker.PickerLauncher;
import com.lantanor.kgspicker.listener.PickerListener;
import com.lantanor.kgspicker.ui.Picker2Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;

/**
 * Holds all editing state in fields shared by the touch listener, the tool selectors, the history
 * methods and the background tasks below.
 */
public class MainActivity extends AppCompatActivity implements SaveActivity.Callback
{
    /**
     * currentTool takes values from this set and from the mode set below, and the sets overlap by
     * value. ERASE_TOOL, ERASE_SUBTOOL and ERASE_MODE are all 1, and the three RESTORE constants
     * are all 2, so a check such as currentTool == RESTORE_TOOL matches the restore brush chosen
     * through RESTORE_MODE. TARGET_AREA_TOOL equals TARGET_MODE (3).
     */
    static final int ERASE_TOOL = 1;
    static final int RESTORE_TOOL = 2;
    static final int IDLE_TOOL = 0;
    static final int ERASE_SUBTOOL = 1;
    static final int RESTORE_SUBTOOL = 2;
    static final int TARGET_AREA_TOOL = 3;
    static final int AUTO_TOOL = 4;
    static final int MOVE_TOOL = 5;
    static final int SPARE_TOOL = 6;
    static final int LASSO_TOOL = 7;

    /**
     * These values double as brushOverlay modes: enterMoveMode passes IDLE_MODE, while the tool
     * selectors pass the literals 1, 2 and 3.
     */
    static final int IDLE_MODE = 0;
    static final int ERASE_MODE = 1;
    static final int RESTORE_MODE = 2;
    static final int TARGET_MODE = 3;

    /**
     * Per-channel window used by BackgroundRemoveTask. A channel must lie strictly within 20 of
     * the seed, so a seed red of 100 accepts 81 to 119.
     */
    private static final float colorRange = 20f;

    /**
     * Set to the activity in onCreate and handed out by getInstance; it stays null until the first
     * onCreate.
     */
    public static MainActivity instance;
    AdView adView;
    LinearLayout mainLayout;
    LinearLayout topBarLayout;
    LinearLayout bottomBarLayout;
    LinearLayout secondBottomBarLayout;
    LinearLayout adContainer;
    LinearLayout widthContainer;
    LinearLayout thresholdContainer;
    LinearLayout lassoOffsetContainer;
    RelativeLayout imageViewContainer;
    ImageButton newButton;
    ImageButton fitButton;
    ImageButton resetButton;
    ImageButton undoButton;
    ImageButton redoButton;
    ImageView lassoButton;
    ImageView eraseButton;
    ImageView targetAreaButton;
    ImageView restoreButton;
    ImageView zoomButton;
    TextView shareButton;
    LinearLayout eraseOption;
    LinearLayout lassoOption;
    LinearLayout restoreOption;
    LinearLayout zoomOption;
    LinearLayout autoOption;
    TextView eraseLabel;
    TextView autoLabel;
    TextView lassoLabel;
    TextView restoreLabel;
    TextView moveLabel;
    /**
     * Rating prompt state. ratingDone mirrors the "done" flag of the "session" preferences,
     * showPrompt mirrors the "show" flag read after each save, and sessionCount is the "ses" count
     * read in onCreate. The prompt is offered only when sessionCount is at least 2, showPrompt is
     * true and ratingDone is false.
     */
    boolean ratingDone;
    boolean showPrompt;
    int sessionCount;
    SharedPreferences preferences;
    /**
     * Loaded by loadImageFromPreferences, incremented after every save attempt and written back by
     * savePreferences.
     */
    int saveCount = 0;
    private ProgressBar progressBar;
    /**
     * Set by toggleOverlay. When false, leaving the restore tool hides the tint and source views
     * again.
     */
    boolean overlayVisible = false;
    /**
     * Records which checkerboard toggleBackground set last: true means white.
     */
    boolean darkBackground = false;
    InterstitialAd interstitialAd;
    /**
     * True from enterMoveMode until a tool is selected. While it is true, every touch goes to the
     * three image views as a pan or zoom gesture and no stroke is drawn.
     */
    public boolean panMode = false;
    int pendingCount = 0;
    /**
     * moveCount counts move events in the current stroke up to moveLimit (20). Reaching the limit
     * sets maxMoveReached, after which a second finger no longer turns the gesture into a pan.
     */
    int moveCount;
    int moveLimit = 20;
    final int brushMinStep = 1;
    final int brushMaxStep = 2;
    final int brushStepScale = 1;
    final int brushStepOffset = 2;
    /**
     * pushHistory keeps at most 15 entries; at that size it folds the oldest one into baseBitmap
     * before dropping it.
     */
    int maxHistorySize = 15;
    /**
     * Pixel coordinates cleared by the fill running now. pushHistory moves this list into
     * pixelHistory and starts a new one.
     */
    Vector<Point> changedPixels;
    /**
     * History entries live at the same index in pathHistory, pixelHistory, modeHistory and
     * widthHistory. Mode codes are 1 for erase, 2 for restore, 6 for fills and 7 for lasso. The
     * undone lists mirror them in the same way; their last element is the next one redone.
     */
    private ArrayList<Path> pathHistory = new ArrayList<>();
    private ArrayList<Path> undonePaths = new ArrayList<>();
    private ArrayList<Vector<Point>> pixelHistory = new ArrayList<>();
    private ArrayList<Vector<Point>> undonePixels = new ArrayList<>();
    Vector<Integer> modeHistory = new Vector<>();
    Vector<Integer> widthHistory = new Vector<>();
    Vector<Integer> undoneModes = new Vector<>();
    Vector<Integer> undoneWidths = new Vector<>();
    /**
     * IDLE_TOOL (0) between gestures, 1 while a drawing gesture is in progress, MOVE_TOOL (5)
     * while panning. Undo, redo, fit, pick and save return early unless it is 0.
     */
    int touchState = IDLE_TOOL;
    int currentTool = ERASE_MODE;
    /**
     * Largest per-channel difference colorsMatch accepts. Most actions reset it to 25; the
     * threshold bar sets 0 to 50.
     */
    int colorTolerance = 50;
    /**
     * Stroke being built, in workingBitmap coordinates, not screen coordinates.
     */
    private Path currentPath;
    /**
     * brushSize is in screen pixels and runs from 20 to 170: the width bar's 0..150 progress plus
     * minBrushSize.
     */
    final float minBrushSize = 20f;
    float brushSize = 70f;
    final int maxBrushSize = 150;
    /**
     * offsetValue is the vertical distance in screen pixels between the finger and the point that
     * strokes act on; strokes subtract it from the touch y. It starts at 170, and the offset bars
     * run from 0 to 350.
     */
    final int initialSeekValue = 170;
    final int maxOffset = 350;
    int offsetValue = initialSeekValue;
    final int initialThreshold = 50;
    /**
     * The edited image shown by drawingView and drawn through workingCanvas; its alpha channel is
     * the cutout.
     */
    Bitmap workingBitmap;
    /**
     * Full-size decoded image; exports take their colors from it.
     */
    Bitmap originalBitmap;
    /**
     * Screen-fitted copy of originalBitmap, or originalBitmap itself when no scaling was needed.
     * Restore strokes and fill undos read pixels from it.
     */
    Bitmap sourceBitmap;
    /**
     * Full-resolution result written by a save, built by buildExportBitmap.
     */
    Bitmap exportBitmap;
    /**
     * Starting point of every redraw; history entries folded out by pushHistory are drawn into it.
     */
    Bitmap baseBitmap;
    /**
     * Same size as sourceBitmap, filled with a translucent tint by drawOverlayColor and shown by
     * maskView.
     */
    Bitmap maskBitmap;
    /**
     * Canvas on workingBitmap. setupBitmaps saves its initial state, and redrawHistory restores
     * that state on every redraw.
     */
    Canvas workingCanvas;
    /**
     * Path of the image being edited, from the "IMAGE" extra or the picker; loadImageFromFile
     * reads it.
     */
    String imagePath;
    Activity activity;
    float prevX = 0;
    float prevY = 0;
    /**
     * Last move position in screen pixels.
     */
    float currentX = 0;
    float currentY = 0;
    /**
     * Stroke width in bitmap pixels, fixed when a stroke starts and stored with its history entry.
     */
    int brushWidth;
    /**
     * Screen density truncated to an int, at least 1; layout sizes and topOffset are multiples of
     * it.
     */
    int density;
    /**
     * drawingView shows workingBitmap and supplies zoom and translation for every coordinate
     * conversion. maskView shows the tint, backgroundView shows sourceBitmap, and brushOverlay
     * draws the cursor and the lasso outline.
     */
    TouchImageView drawingView;
    TouchImageView maskView;
    TouchImageView backgroundView;
    BrushView brushOverlay;
    /**
     * Display size in pixels, set by initScreenSize and used by createFitBitmap to size
     * sourceBitmap.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Name of a separate preferences file holding the session count and the rating flags.
     */
    private String preferencesName = "session";
    /**
     * Screen point of the last auto-fill lift, read by FloodFillTask.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Bitmap-space seed of the last fill. The threshold bar refills from it while touchInBounds is
     * true.
     */
    int seedX;
    int seedY;
    /**
     * Bitmap-space start point of the current lasso stroke, set in startStroke.
     */
    int anchorX;
    int anchorY;
    TextView offsetText;
    TextView widthText;
    /**
     * Display size as read in initScreenSize; onCreate centres the cursor with it.
     */
    Point screenSize;
    /**
     * Bound in findViews. initScreenSize and onCreate size and configure them, so both must run
     * after findViews.
     */
    SeekBar offsetSeekBar = null;
    SeekBar widthSeekBar = null;
    SeekBar thresholdSeekBar = null;
    SeekBar lassoOffsetSeekBar = null;
    /**
     * Connection made by the latest scanMediaFile call; its callbacks read this field.
     */
    MediaScannerConnection mediaScanner;
    /**
     * Path of the last successful save, passed to SaveActivity.
     */
    String savedImagePath = "";
    Uri imageUri;
    private long lastTapTime = 0;
    /**
     * True after a fill whose seed lay inside the bitmap. It decides whether scheduleFloodFill
     * records an entry and whether a threshold change refills.
     */
    boolean touchInBounds;
    private boolean isBusy = false;
    /**
     * Set by the threshold bar for the auto tool, so the scheduled fill first reverts the previous
     * fill and then replaces it.
     */
    boolean undoBeforeFill;
    /**
     * Time of the last accepted share tap; taps within 1500 ms of it are ignored.
     */
    private long lastShareClickTime = 0;
    /**
     * Delay that SplashTask sleeps before showing the interstitial or the rating prompt.
     */
    private static final int splashDelayMillis = 2000;
    private static final int shortDelayMillis = 500;
    /**
     * One background thread shared by every instance; scheduleRatingPrompt runs its check on it.
     */
    private final static ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Returns the activity that ran onCreate last, or null before any has.
     */
    public static MainActivity getInstance()
    {
        return instance;
    }

    /**
     * Called at creation and again each time the ad closes, so the next show finds a loaded ad.
     */
    private void loadInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Gives the next gesture a fresh path and changed-pixel list; must run before the first touch
     * or fill.
     */
    private void resetCurrentPath()
    {
        currentPath = new Path();
        changedPixels = new Vector<Point>();
    }

    /**
     * Themed through a ContextThemeWrapper. Discard goes on to the permission check, which opens
     * the picker once both storage permissions are granted; Cancel only closes the dialog.
     */
    private void showDiscardDialog()
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AlertDialogTheme));

        builder.setMessage("Do you want to discard this project ?");

        builder.setPositiveButton("Discard", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                requestStoragePermission();
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offered when the share tap finds too little free space; the settings button opens the
     * internal storage settings screen.
     */
    private void showLowStorageDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogTheme));
        builder.setTitle(R.string.low_storage_alert_title);
        builder.setMessage(R.string.low_storage_alert_body);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        });

        builder.setNegativeButton(R.string.done, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Loads imagePath as the new image. Once its file opens, the previous bitmaps are recycled
     * first, so the old and new full-size images are not held in memory at once; a file that does
     * not open leaves them in place.
     */
    private void loadImageFromFile()
    {
        // The field is wrapped as a file URI, so only local file paths work. From here on the
        // local name imagePath hides the field.
        Uri imagePath = Uri.fromFile(new File(this.imagePath));
        InputStream imageStream;
        try
        {
            imageStream = getContentResolver().openInputStream(imagePath);

            // maskBitmap is freed too; setupBitmaps, which runs at the end, recreates source,
            // working and mask bitmaps from the new originalBitmap.
            if (originalBitmap != null)
            {
                originalBitmap.recycle();
                originalBitmap = null;
            }

            if (sourceBitmap != null)
            {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }

            if (workingBitmap != null)
            {
                workingBitmap.recycle();
                workingBitmap = null;
            }

            if (maskBitmap != null)
            {
                maskBitmap.recycle();
                maskBitmap = null;
            }
            System.out.println("bangladesh dhaka1");

            // Decodes at full resolution; the fitted copy used for editing is made later by
            // createFitBitmap.
            originalBitmap = BitmapFactory.decodeStream(imageStream);
            try
            {
                // applyExifRotation opens its own stream on the same URI to read the orientation
                // tag. If that throws, the image stays unrotated and loading goes on.
                originalBitmap = applyExifRotation(activity, originalBitmap, imagePath);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (originalBitmap == null)
            {
                System.out.println("bangladesh dhaka100");
            }
            System.out.println("bangladesh dhaka3");

            // A new image starts with the default tolerance of 25, shown on the threshold bar.
            colorTolerance = 25;
            thresholdSeekBar.setProgress(colorTolerance);
            Matrix m = new Matrix();

            System.out.println("dhaka before setBitMap");
            // Redraws the image through an identity matrix with filtering, keeping its size.
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), m, true);
            // Cleared so setupBitmaps builds its base from the new image rather than from the edit
            // saved in internal storage.
            restoreFromStorage = false;
            // Resets zoom and pan on all three views; this does nothing while a gesture is in
            // progress.
            fitImageToScreen();
            setupBitmaps();

        }
        catch (FileNotFoundException e)
        {
            System.out.println("dhaka before FileNotFoundException");
            e.printStackTrace();
        }
    }

    /**
     * Rotates bitmap to match the EXIF orientation of the file at photoUri. It returns either the
     * same bitmap or a new, rotated one.
     */
    private static Bitmap applyExifRotation(Context context, Bitmap bitmap, Uri photoUri) throws IOException
    {
        InputStream in = context.getContentResolver().openInputStream(photoUri);
        ExifInterface exifInterface;
        // Above API 23, ExifInterface reads the tag from the open stream. On older versions it
        // reads the file named by the URI's path, which needs a file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            exifInterface = new ExifInterface(in);
        }
        else
        {
            exifInterface = new ExifInterface(photoUri.getPath());
        }


        // A missing tag reads as ORIENTATION_NORMAL. Only the three pure rotations are handled;
        // normal, undefined and mirrored orientations return the input untouched.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotationAngle = 0;
        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
            default:
                return bitmap;
        }

        // rotateBitmap recycles its input, so after this call only the returned bitmap may be
        // used.
        return rotateBitmap(bitmap, rotationAngle);
    }

    /**
     * Scanline flood fill from node over pixels that match targetColor under colorsMatch. A pixel
     * matches when it is within colorTolerance of the seed color on each RGB channel; neighbours
     * are not compared with each other. Each filled pixel gets replacementColor and is appended to
     * changedPixels, which pushHistory later stores so undo and redraw can replay the fill. With a
     * transparent target or a null image, it clears touchInBounds and changes nothing.
     */
    private void floodFill(Bitmap image, Point node, int targetColor, int replacementColor)
    {
        if (targetColor == 0)
        {
            touchInBounds = false;
            return;
        }
        if (image == null)
        {
            touchInBounds = false;
            return;
        }

        // Points are queued for whole rows. A queued point may already be filled when it is
        // polled, so each one is tested again.
        Queue<Point> queue = new LinkedList<Point>();
        // Only negative coordinates are rejected here; the caller keeps x and y below the width
        // and height.
        if (node == null || node.x < 0 || node.y < 0)
        {
            return;
        }

        queue.add(node);
        while (queue.size() > 0)
        {
            Point n = queue.poll();
            if (!colorsMatch(image.getPixel(n.x, n.y), targetColor))
                continue;

            // e starts at the polled point and walks left; w starts one pixel to its right and
            // walks right. Together they cover the matching run on this row, and every filled
            // pixel queues the matching pixels directly above and below it.
            Point w = new Point(n.x + 1, n.y), e = n;
            // The loops end because filled pixels become transparent, and colorsMatch never
            // matches a transparent pixel; the only caller passes TRANSPARENT as the replacement.
            // Example with tolerance 25 and seed (200,200,200): (180,220,210) is filled, while
            // (170,200,200) stops the run.
            while ((e.x >= 0) && colorsMatch(image.getPixel(e.x, e.y), targetColor))
            {
                image.setPixel(e.x, e.y, replacementColor);
                changedPixels.add(new Point(e.x, e.y));

                if ((e.y > 0) && colorsMatch(image.getPixel(e.x, e.y - 1), targetColor))
                {
                    queue.add(new Point(e.x, e.y - 1));
                }
                if ((e.y < image.getHeight() - 1) && colorsMatch(image.getPixel(e.x, e.y + 1), targetColor))
                {
                    queue.add(new Point(e.x, e.y + 1));
                }
                e.x--;
            }
            while ((w.x < image.getWidth()) && colorsMatch(image.getPixel(w.x, w.y), targetColor))
            {
                image.setPixel(w.x, w.y, replacementColor);
                changedPixels.add(new Point(w.x, w.y));

                if ((w.y > 0) && colorsMatch(image.getPixel(w.x, w.y - 1), targetColor))
                {
                    queue.add(new Point(w.x, w.y - 1));
                }
                if ((w.y < image.getHeight() - 1) && colorsMatch(image.getPixel(w.x, w.y + 1), targetColor))
                {
                    queue.add(new Point(w.x, w.y + 1));
                }
                w.x++;
            }
        }
        // The view is repainted once after the whole fill, not once per pixel.
        drawingView.invalidate();
    }

    /**
     * Begins a brush or lasso stroke at a screen point. The point is converted with column = (x -
     * translation x) / zoom and row = (y - offsetValue - translation y) / zoom, so the stroke
     * lands under the cursor drawn above the finger.
     */
    private void startStroke(TouchImageView imageView, Bitmap editTarget, float x, float y)
    {
        float zoom = getZoomLevel();

        // A new stroke after an undo drops the redo entries, so redo never replays entries
        // recorded before the history changed.
        if (undonePaths.size() > 0)
        {
            clearRedoHistory();
        }

        PointF trans = getTranslation();
        // Example: x 500, translation x 100 and zoom 2 give column 200; y 900, offset 170,
        // translation y 50 and zoom 2 give row 340.
        int c = (int) (((x ) - trans.x) / zoom);
        int r = (int) (((y - offsetValue - 0) - trans.y) / zoom);

        currentPath.moveTo(c, r);
        // The lasso start point is kept in bitmap coordinates.
        if (currentTool == LASSO_TOOL)
        {
            anchorX = c;
            anchorY = r;
        }

        // Dividing by zoom keeps the stroke the same width on screen at any zoom: brushSize 70 at
        // zoom 2 gives 35 bitmap pixels.
        brushWidth = (int) (brushSize / zoom);
    }

    /**
     * Records the gesture just finished as one history entry: the mode code, brushWidth,
     * currentPath and changedPixels are appended at the same index of the four lists.
     */
    private void pushHistory()
    {
        // At 15 entries, the oldest is drawn into baseBitmap by replayMaskHistory and then removed
        // from all four lists. Later redraws start from baseBitmap, so its effect is kept.
        if (pathHistory.size() >= maxHistorySize)
        {
            replayMaskHistory();
            pixelHistory.remove(0);
            pathHistory.remove(0);
            modeHistory.remove(0);
            widthHistory.remove(0);
        }
        // The first entry enables undo; redo is disabled because a new entry ends any redo chain.
        if (pathHistory.size() == 0)
        {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }
        // Erase maps to 1, restore to 2, both fill tools to 6 and lasso to 7. currentTool only
        // ever holds these tools' values, so each call adds one mode code and the four lists stay
        // the same length.
        if (currentTool == ERASE_MODE)
        {
            modeHistory.add(1);
        }
        else if (currentTool == RESTORE_MODE)
        {
            modeHistory.add(2);
        }
        else if (currentTool == AUTO_TOOL || currentTool == TARGET_MODE)
        {
            modeHistory.add(6);
        }
        else if (currentTool == LASSO_TOOL)
        {
            modeHistory.add(7);
        }

        widthHistory.add(brushWidth);
        // The path and pixel list objects move into the history, so new ones are created for the
        // next gesture rather than clearing these.
        pathHistory.add(currentPath);
        currentPath = new Path();

        pixelHistory.add(changedPixels);
        changedPixels = new Vector<Point>();
    }

    /**
     * Repaints the whole current path on workingBitmap with the active brush. It runs on every
     * move, so the stroke grows by painting the same path again. Only the erase and restore
     * brushes call it.
     */
    private void drawCurrentStroke()
    {
        Paint drawPaint = new Paint();

        if (currentTool == ERASE_MODE)
        {
            drawPaint.setStrokeWidth(brushWidth);
            drawPaint.setColor(Color.TRANSPARENT);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);
            // SRC writes the transparent color as it is, so alpha under the stroke becomes 0
            // instead of blending.
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        else if (currentTool == RESTORE_MODE)
        {
            drawPaint.setStrokeWidth(brushWidth);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);

            // Both bitmaps share size and origin, so the shader paints each restored pixel with
            // the source pixel at the same position; REPEAT only matters outside the bitmap. The
            // opaque white color supplies the paint's alpha.
            BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            drawPaint.setColor(Color.WHITE);
            drawPaint.setShader(shader);
        }

        workingCanvas.drawPath(currentPath, drawPaint);
        drawingView.invalidate();
    }

    /**
     * Keeps only the part of workingBitmap inside currentPath. The bitmap is copied and cleared,
     * the path is filled with the default opaque paint, and the copy is drawn back with SRC_IN,
     * which keeps copy pixels only where the fill left alpha. A filled path is closed implicitly,
     * so the lasso needs no closing segment.
     */
    private void clipToLasso()
    {
        Bitmap tmp = workingBitmap.copy(workingBitmap.getConfig(), true);
        Canvas tmpCanvas = new Canvas(tmp);
        tmpCanvas.drawBitmap(workingBitmap, 0, 0, null);

        workingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint pt = new Paint();

        workingCanvas.drawPath(currentPath, pt);

        pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        workingCanvas.drawBitmap(tmp, 0, 0, pt);

        drawingView.invalidate();
    }

    /**
     * Builds exportBitmap at originalBitmap's size, taking colors from the original and only the
     * alpha from the edit.
     */
    private void buildExportBitmap()
    {
        // Unscaled means createFitBitmap kept the original size, so the working bitmap can be
        // copied across as it is.
        if (!isScaled)
        {
            exportBitmap = null;
            exportBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

            Canvas ecanvas = new Canvas(exportBitmap);
            ecanvas.drawBitmap(workingBitmap, 0, 0, null);

        }
        else
        {
            // The working bitmap is scaled up as a mask. calBitmap starts fully red, and DST_OUT
            // with the working bitmap removes red wherever the edit kept pixels, so calBitmap's
            // alpha is the inverse of the edit's alpha.
            Bitmap calBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas cal = new Canvas(calBitmap);

            Paint toAdd = new Paint();
            toAdd.setColor(Color.RED);

            Rect sourceRect = new Rect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
            Rect targetRect = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());

            //define the color of the bitmap;
            cal.drawRect(targetRect, toAdd);
            toAdd.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            //resize mask;
            cal.drawBitmap(workingBitmap, sourceRect, targetRect, toAdd);

            exportBitmap = null;
            exportBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

            Canvas ecanvas = new Canvas(exportBitmap);
            // The full-size original is drawn, then calBitmap cuts it with DST_OUT. Example: an
            // erased pixel (alpha 0) leaves red at 255 and removes the original pixel; a kept
            // pixel (alpha 255) leaves no red, and the original pixel stays.
            ecanvas.drawBitmap(originalBitmap, 0, 0, null);

            Paint pt = new Paint();

            pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            ecanvas.drawBitmap(calBitmap, 0, 0, pt);
        }
    }

    /**
     * Sets "isRated" in the default preferences; commit writes it before returning. isRated reads
     * the same key, defaulting to false, and SplashTask uses it to choose between the interstitial
     * and the rating prompt.
     */
    private void markRated()
    {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
        e.putBoolean("isRated", true);
        e.commit();
    }

    private boolean isRated()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean("isRated", false);
    }

    /**
     * Runs the auto fill from seedX and seedY shortly after the call. A progress bar shows and
     * touches are blocked until it finishes.
     */
    private void scheduleFloodFill()
    {
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE stops touches reaching the window until HideProgressRunnable clears
        // it, so no stroke or second fill starts while this one is pending.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );

        // The fill runs on the main thread 100 ms later, which lets the progress bar be drawn
        // first.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // When the threshold bar set this flag, the previous fill entry is reverted first,
                // so the fill from the same seed replaces it rather than adding to it.
                if (undoBeforeFill)
                {
                    undoLastStroke();
                }
                if (workingBitmap == null)
                {
                    return;
                }
                Log.d("bitmapmaster", " " + workingBitmap.getWidth() + " " + workingBitmap.getHeight() + " " + seedX + " " + seedY);

                // A seed beyond the right edge cancels the fill and resets the tolerance for the
                // auto tool.
                if (workingBitmap.getWidth() < seedX)
                {
                    progressBar.setVisibility(View.GONE);
                    if (currentTool == AUTO_TOOL)
                    {
                        colorTolerance = 25;
                        thresholdSeekBar.setProgress(colorTolerance);
                    }
                    return;
                }
                // A seed exactly on the right or bottom edge, equal to the width or height, is
                // moved one pixel inward so getPixel stays in range. Example: width 1080 and seedX
                // 1080 give seedX 1079.
                if (workingBitmap.getWidth() == seedX)
                {
                    seedX--;
                }
                if (workingBitmap.getHeight() == seedY)
                {
                    seedY--;
                }
                // The target color is the seed pixel's current color. If that pixel is already
                // transparent, floodFill clears touchInBounds and no entry is made.
                floodFill(workingBitmap, new Point(seedX, seedY), workingBitmap.getPixel(seedX, seedY), Color.TRANSPARENT);

                // A completed fill becomes one history entry with mode code 6 and ends any redo
                // chain.
                if (touchInBounds != false)
                {
                    pushHistory();
                    clearRedoHistory();
                    undoButton.setEnabled(true);
                    redoButton.setEnabled(false);
                }

                // The progress bar and touch blocking end another 100 ms after the fill.
                new Handler().postDelayed(new HideProgressRunnable(), 100);
            }

            class HideProgressRunnable implements Runnable
            {
                @Override
                public void run()
                {
                    progressBar.setVisibility(View.GONE);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        }, 100);
    }

    /**
     * Reads the orientation column for a media content URI, or returns -1 when the query returns
     * no row. The cursor is closed on both paths.
     */
    public static int getExifOrientation(Context context, Uri fileUri)
    {
        Cursor cursor = context.getContentResolver().query(fileUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        try
        {
            if (cursor.moveToFirst())
            {
                return cursor.getInt(0);
            }
            else
            {
                return -1;
            }
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Returns a rotated copy and recycles bm, so the caller must use only the returned bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap bm, int rotation)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        Bitmap result = null;
        result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        bm.recycle();
        return result;
    }

    /**
     * Auto tool tap: converts the screen point to a bitmap seed and schedules the flood fill.
     * touchInBounds ends true only for a point inside the bitmap.
     */
    private void fillAtTouch(float x, float y)
    {
        touchInBounds = false;

        float zoom = getZoomLevel();
        // Uses the fixed topOffset rather than the brush offset, so the seed is taken under the
        // finger, less the top bar height. Example at density 3: topOffset 198, with y 1000,
        // translation y 0 and zoom 1, gives row 802.
        float shiftedY = y - this.topOffset;
        PointF trans = getTranslation();
        int c = (int) (((x) - trans.x) / zoom);
        int r = (int) ((shiftedY - trans.y) / zoom);

        // This check lets c equal the width and r the height; the checks below return for those
        // before a fill is scheduled.
        if (c < 0 || c > workingBitmap.getWidth() || r < 0 || r > workingBitmap.getHeight())
        {
            return;
        }
        // The seed and flag are kept for the threshold bar, which refills from this seed when its
        // value changes.
        touchInBounds = true;
        seedX = c;
        seedY = r;

        // A tap starts a new fill entry rather than replacing the previous one.
        undoBeforeFill = false;

        Log.d("bitmapmaster", "one");
        if (workingBitmap.getWidth() <= seedX)
        {
            return;
        }
        if (workingBitmap.getHeight() <= seedY)
        {
            return;
        }

        colorTolerance = 25;
        thresholdSeekBar.setProgress(colorTolerance);

        scheduleFloodFill();
    }

    /**
     * Extends the current stroke to a screen point.
     */
    private void continueStroke(TouchImageView iv, Bitmap bitmap, float col, float row)
    {
        // Counts moves up to moveLimit. Once 20 moves are reached, maxMoveReached stays true for
        // the rest of the gesture and a second finger no longer turns it into a pan.
        if (moveCount < moveLimit)
        {
            moveCount++;
            if (moveCount == moveLimit)
            {
                maxMoveReached = true;
            }

        }
        float zoom = getZoomLevel();
        // Same screen-to-bitmap conversion as startStroke, brush offset included, so the stroke
        // follows the cursor drawn above the finger.
        float shiftedRow = row - offsetValue;
        PointF trans = getTranslation();
        int c = (int) (((col) - trans.x) / zoom);
        int r = (int) ((shiftedRow - trans.y) / zoom);

        currentPath.lineTo(c, r);
    }

    /**
     * Base64 PNG to bitmap. DEFAULT is the standard Base64 alphabet with line breaks allowed.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        // Returns null when the bytes are not an image BitmapFactory can decode.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Target-area tool: makes transparent every pixel in workingBitmap within colorTolerance of
     * the tapped pixel, anywhere in the image, not just the connected region. The tap is converted
     * with topOffset as in fillAtTouch, and its bounds check is strict.
     */
    private void selectColorAt(float x, float y)
    {
        touchInBounds = false;

        float zoom = getZoomLevel();
        float shiftedY = y - this.topOffset;
        PointF trans = getTranslation();
        int c = (int) (((x) - trans.x) / zoom);
        int r = (int) ((shiftedY - trans.y) / zoom);

        if (c < 0 || c >= workingBitmap.getWidth() || r < 0 || r >= workingBitmap.getHeight())
        {
            return;
        }

        // A tap on an already transparent pixel does nothing, since colorsMatch would match
        // nothing.
        if (workingBitmap.getPixel(c, r) == Color.TRANSPARENT)
        {
            return;
        }
        this.seedX = c;
        this.seedY = r;
        System.out.println("Rajbari one targetColor: " + c + " " + r);
        fillMatchingPixels(workingBitmap, workingBitmap.getPixel(c, r), Color.TRANSPARENT);

        // When nothing matched, no entry is recorded. Otherwise the redo entries are dropped and
        // the changed pixels become one mode 6 entry.
        if (changedPixels.size() == 0)
            return;
        touchInBounds = true;
        if (undonePaths.size() > 0)
        {
            clearRedoHistory();
        }
        pushHistory();
    }

    /**
     * Returns false instead of throwing when no installed activity handles the intent.
     */
    private boolean tryStartActivity(Intent intent)
    {
        try
        {
            startActivity(intent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    /**
     * PNG ignores the quality value, so the image round-trips losslessly through decodeBase64.
     * DEFAULT inserts line breaks, which decoding with DEFAULT accepts.
     */
    public static String encodeBase64(Bitmap inputImage)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        inputImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();

        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Clears maskBitmap and fills it with a translucent tint: red at alpha 150 for ERASE_SUBTOOL,
     * green at alpha 165 for anything else.
     */
    private void drawOverlayColor(int mode)
    {
        Canvas c = new Canvas(maskBitmap);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (mode == ERASE_SUBTOOL)
        {
            c.drawColor(Color.argb(150, 255, 0, 20));
        }
        else
        {
            c.drawColor(Color.argb(165, 0, 255, 0));
        }

        maskView.invalidate();
    }

    boolean maxMoveReached;

    /**
     * Switches to pan and zoom: the three image views pan together, the option bars are hidden and
     * the move button is highlighted. currentTool is kept, so the next tool selection goes back to
     * drawing.
     */
    public void enterMoveMode()
    {
        widthContainer.setVisibility(View.GONE);
        thresholdContainer.setVisibility(View.GONE);
        lassoOffsetContainer.setVisibility(View.GONE);
        drawingView.setPan(true);
        maskView.setPan(true);
        backgroundView.setPan(true);
        // Leaving restore puts back the red erase tint and hides it, unless toggleOverlay had
        // turned it on.
        if (currentTool == RESTORE_TOOL)
        {
            drawOverlayColor(ERASE_SUBTOOL);
            if (!overlayVisible)
            {
                backgroundView.setAlpha(0);
                maskView.setAlpha(0);
            }
        }

        panMode = true;

        updateToolButtons(MOVE_TOOL);
        brushOverlay.setMode(IDLE_MODE);
        brushOverlay.invalidate();
    }

    /**
     * restoreFromStorage makes setupBitmaps start from the edit saved in BITMAP_EDITED. isScaled
     * tells buildExportBitmap whether the working bitmap is smaller than the original.
     */
    boolean restoreFromStorage;
    boolean isScaled;

    /**
     * SaveActivity.Callback hook; closes this activity.
     */
    @Override
    public void onReady()
    {
        this.finish();
    }

    /**
     * Rebuilds the editing bitmaps from originalBitmap. sourceBitmap is the fitted copy,
     * workingBitmap and maskBitmap are blank bitmaps of its size, and baseBitmap is either the
     * saved edit or a copy of sourceBitmap. Needs originalBitmap, screenWidth and screenHeight set
     * and the views bound.
     */
    public void setupBitmaps()
    {
        System.out.println("dhaka setBitMap start");
        // createFitBitmap sets this back to true when it scales.
        isScaled = false;
        if (sourceBitmap != null)
        {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (workingBitmap != null)
        {
            workingBitmap.recycle();
            workingBitmap = null;
        }

        if (maskBitmap != null)
        {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        workingCanvas = null;

        sourceBitmap = createFitBitmap(true);

        // getConfig returns null for a config outside the public values; ARGB_8888 is used then,
        // so the edit always has an alpha channel.
        Bitmap.Config conf = sourceBitmap.getConfig() != null ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        workingBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), conf);

        conf = sourceBitmap.getConfig() != null ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), conf);

        workingCanvas = new Canvas(workingBitmap);
        // Saves the blank canvas state. redrawHistory restores it and saves again, so each redraw
        // starts from the same state and the save stack stays one deep.
        workingCanvas.save();

        drawingView.setImageBitmap(workingBitmap);

        Bitmap restored;

        // The saved edit is used only when restoreFromStorage is set and BITMAP_EDITED decodes;
        // onCreate sets the flag, loadImageFromFile clears it.
        if (restoreFromStorage == true && (restored = loadEditedBitmap()) != null)
        {


            conf = restored.getConfig() != null ? restored.getConfig() : Bitmap.Config.ARGB_8888;
            baseBitmap = Bitmap.createBitmap(restored.getWidth(), restored.getHeight(), conf);

            Canvas c = new Canvas(baseBitmap);
            c.drawBitmap(restored, 0, 0, null);

            // The decoded edit is copied into baseBitmap and then freed.
            restored.recycle();
        }
        else
        {

            conf = sourceBitmap.getConfig() != null ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888;
            baseBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), conf);

            Canvas c = new Canvas(baseBitmap);
            c.drawBitmap(sourceBitmap, 0, 0, null);
        }

        // workingBitmap starts as a copy of the base, so an empty history shows the base image.
        workingCanvas.drawBitmap(baseBitmap, 0, 0, null);

        backgroundView.setImageBitmap(sourceBitmap);
        maskView.setImageBitmap(maskBitmap);
        // A fresh set of bitmaps starts with the red erase tint and the erase tool.
        drawOverlayColor(ERASE_SUBTOOL);
        selectEraseTool();
        // History and the last fill's seed are cleared last, because entries recorded against the
        // previous bitmaps do not apply to the new ones: a threshold change refills nothing.
        touchInBounds = false;
        clearHistory();
    }

    /**
     * Folds the oldest history entry into baseBitmap, so it can leave the lists without changing
     * later redraws. The loop bound s is 1, so only index 0 is replayed. pushHistory calls this
     * with at least 15 entries and removes index 0 right after. Each mode code is painted as in
     * redrawHistory.
     */
    public void replayMaskHistory()
    {
        Canvas c = new Canvas(baseBitmap);
        int s = 1;

        for (int i = 0; i < s; i++)
        {
            int sw = widthHistory.get(i);
            int sm = modeHistory.get(i);

            Paint p = new Paint();

            if (sm == 1)
            {
                p.setColor(Color.TRANSPARENT);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                p.setStrokeWidth(sw);
            }
            else if (sm == 2)
            {
                p.setStrokeWidth(sw);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);

                BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                p.setColor(Color.WHITE);
                p.setShader(shader);
            }
            else if (sm == LASSO_TOOL)
            {
                // Lasso entry: baseBitmap is clipped to the stored path the same way clipToLasso
                // clips the working bitmap.
                Bitmap tmp = baseBitmap.copy(baseBitmap.getConfig(), true);
                Canvas tmpCanvas = new Canvas(tmp);
                tmpCanvas.drawBitmap(baseBitmap, 0, 0, null);

                Canvas wr = new Canvas(baseBitmap);
                wr.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint pt = new Paint();

                wr.drawPath(pathHistory.get(i), pt);

                pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                wr.drawBitmap(tmp, 0, 0, pt);

                continue;
            }
            else if (sm == 6)
            {
                // Fill entry: the recorded pixels are cleared directly; no path is drawn.
                Vector<Point> changed = pixelHistory.get(i);
                {
                    for (int j = 0; j < changed.size(); j++)
                    {
                        Point ptc = changed.get(j);
                        baseBitmap.setPixel(ptc.x, ptc.y, Color.TRANSPARENT);
                    }
                }

                continue;
            }

            c.drawPath(pathHistory.get(i), p);
        }
    }

    /**
     * Reverts the newest entry only when it is a fill (mode code 6). Each recorded pixel gets the
     * sourceBitmap value at the same position, and the entry leaves all four lists without going
     * to the redo lists. Any other newest entry, or an empty history, leaves everything unchanged.
     */
    public void revertLastPixelEdit()
    {
        if (pathHistory.size() <= 0)
            return;
        int i = pathHistory.size() - 1;

        int sm = modeHistory.get(i);
        if (sm == 6)
        {
            Vector<Point> changed = pixelHistory.get(i);
            {
                for (int j = 0; j < changed.size(); j++)
                {
                    Point ptc = changed.get(j);
                    workingBitmap.setPixel(ptc.x, ptc.y, sourceBitmap.getPixel(ptc.x, ptc.y));
                }
            }
            pixelHistory.remove(i);
            pathHistory.remove(i);
            modeHistory.remove(i);
            widthHistory.remove(i);
        }
    }

    /**
     * The cursor radius in screen pixels is half of brushSize. The stroke width itself is taken
     * from brushSize when the next stroke starts.
     */
    public void updateBrushRadius()
    {
        brushOverlay.dotRadius = brushSize / 2f;
        brushOverlay.invalidate();
    }

    /**
     * Moves the cursor by the change in offset since it was last positioned. Example:
     * crosshairOffset 170 and offsetValue 200 move centerY down by 30.
     */
    public void updateBrushOffset()
    {
        float increment = offsetValue - brushOverlay.crosshairOffset;

        brushOverlay.centerY += increment;
        brushOverlay.crosshairOffset = offsetValue;
        brushOverlay.invalidate();
    }

    /**
     * Drops the newest entry from the four lists without repainting or adding to the redo lists;
     * an empty history is left alone.
     */
    public void removeLastStroke()
    {

        int i = pathHistory.size() - 1;
        if (i >= 0)
        {
            pixelHistory.remove(i);
            pathHistory.remove(i);
            modeHistory.remove(i);
            widthHistory.remove(i);
        }
    }

    /**
     * Every touch-to-bitmap conversion takes zoom and translation from drawingView alone.
     */
    public float getZoomLevel()
    {
        return drawingView.getCurrentZoom();

    }

    public PointF getTranslation()
    {
        return drawingView.getTransForm();
    }

    /**
     * Reloads saveCount and the image whose path is stored under "imagePath" in the default
     * preferences. Returns false for an empty path, a missing file, or any failure while decoding
     * or rotating. True means originalBitmap holds the rotated image.
     */
    public boolean loadImageFromPreferences()
    {
        System.out.println("dhaka getImageFromImagePath start");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String path = prefs.getString("imagePath", "");
        saveCount = prefs.getInt("saveCount", 0);

        System.out.println("bangladesh:SAVE_COUNT:" + saveCount);
        System.out.println("dhaka getImageFromImagePath after SharedPreferences");
        if (path.isEmpty())
        {
            System.out.println("dhaka getImageFromImagePath path.isEmpty");
            return false;
        }

        System.out.println("dhaka getImageFromImagePath after isEmpty");
        File imgFile = new File(path);
        if (imgFile.exists())
        {
            System.out.println("dhaka getImageFromImagePath before original bitmap assign");
            if (originalBitmap != null)
            {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            // decodeFile returns null for a file it cannot read. That null then fails inside the
            // try below, and the method returns false.
            originalBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            System.out.println("dhaka getImageFromImagePath after original bitmap assign");
            try
            {
                ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                {
                    matrix.postRotate(90);
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                {
                    matrix.postRotate(180);
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                {
                    matrix.postRotate(270);
                }
                // Rebuilds the bitmap through the rotation matrix; for an unrotated image the
                // matrix is the identity.
                originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            }
            catch (Exception e2)
            {
                System.out.println("dhaka getImageFromImagePath Exception");
                return false;
            }

            System.out.println("dhaka return true ");
            return true;

        }
        else
        {
            System.out.println("dhaka:imgFile NOT exists:" + path);
            System.out.println("dhaka return false ");
            return false;
        }
    }

    /**
     * Replaces originalBitmap with the Base64 PNG kept by saveOriginalImage. Returns false,
     * changing nothing, when the "isOriginalImageSaved" flag is not set.
     */
    public boolean restoreOriginalImage()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isSaved = prefs.getBoolean("isOriginalImageSaved", false);
        if (isSaved)
        {
            originalBitmap = decodeBase64(prefs.getString("originalImage", ""));
        }
        else
            return false;
        return true;
    }

    /**
     * Writes imagePath, when set, and saveCount to the keys loadImageFromPreferences reads; commit
     * writes them before returning.
     */
    public void savePreferences()
    {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
        if (imagePath != null)
        {
            e.putString("imagePath", imagePath);
        }

        e.putInt("saveCount", saveCount);

        e.commit();
    }

    /**
     * When "isEditedImageSaved" is set, draws the Base64 image stored under "editedImage" onto the
     * working canvas at the origin, over what is already there. Returns whether the flag was set.
     */
    public boolean restoreEditedImage()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isSaved = prefs.getBoolean("isEditedImageSaved", false);

        if (isSaved)
        {
            Bitmap e = decodeBase64(prefs.getString("editedImage", ""));
            workingCanvas.drawBitmap(e, 0, 0, null);
        }
        else
            return false;
        return true;
    }

    /**
     * Checks the rating conditions two seconds later on the shared scheduler thread, not the main
     * thread, and shows the dialog only if they still hold.
     */
    void scheduleRatingPrompt()
    {
        final Runnable verifyAndShowRating = new Runnable()
        {
            @Override
            public void run()
            {
                if (sessionCount >= 2 && showPrompt && !ratingDone)
                    showRatingDialog();
            }
        };

        scheduler.schedule(verifyAndShowRating, 2, TimeUnit.SECONDS);
    }

    /**
     * Shows the rating dialog; a rating past the dialog's threshold sends the user to this app's
     * store page.
     */
    public void showRatingDialog()
    {
        // The "show" flag is cleared and applied as the dialog opens, so the save path will not
        // offer the prompt again until that flag is set elsewhere.
        final SharedPreferences.Editor e = getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        e.putBoolean("show", false);
        final String appPackageName = getPackageName();
        RatingDialog ratingDialog = new RatingDialog.Builder(this).title("How was your experience with us?").titleTextColor(R.color.white).positiveButtonText("Not Now").negativeButtonText("Never").positiveButtonTextColor(R.color.white).negativeButtonTextColor(R.color.white).formTitle("Submit Feedback").formHint("Tell us where we can improve").formSubmitText("Submit").formCancelText("Cancel").ratingBarColor(R.color.white).onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener()
        {
            @Override
            public void onThresholdCleared(RatingDialog dialog, float rating, boolean thanksToUser)
            {
                // Clearing the threshold marks the rating done, reads it back into ratingDone and
                // opens the store page. The web URL is the fallback when no app handles the market
                // scheme.
                e.putBoolean("done", true);
                e.apply();
                ratingDone = preferences.getBoolean("done", false);
                Log.d("splashsss 1", sessionCount + " " + showPrompt + " " + ratingDone);
                dialog.cancel();
                try
                {
                    Log.d("bangladesh", " market://details?id=" + appPackageName);
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    Log.d("bangladesh", " https://play.google.com/store/apps/details?id=" + appPackageName);
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        }).onRatingChanged(new RatingDialog.Builder.RatingDialogListener()
        {
            @Override
            public void onRatingSelected(float ratingScore, boolean isScoreChosen)
            {
            }
        }).build();

        e.apply();
        ratingDialog.show();
    }

    /**
     * Reads BITMAP_EDITED from app-private storage, where saveEditedToStorage writes it. Returns
     * null when the file is missing or reading fails; BitmapFactory also gives null when the data
     * does not decode.
     */
    public Bitmap loadEditedBitmap()
    {
        System.out.println("dhaka gatBmEditedfromInternalStorage");

        try
        {
            FileInputStream fis = this.openFileInput("BITMAP_EDITED");
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            return b;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            System.out.println("dhaka FileNotFoundException");
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("dhaka IOException");
            return null;
        }
    }

    /**
     * Same as loadEditedBitmap, for BITMAP_ORIGINAL, which saveOriginalToStorage writes.
     */
    public Bitmap loadOriginalBitmap()
    {
        System.out.println("dhaka gatBmOriginalfromInternalStorage");
        try
        {
            FileInputStream fis = this.openFileInput("BITMAP_ORIGINAL");
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            return b;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            System.out.println("dhaka FileNotFoundException");
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("dhaka IOException");
            return null;
        }
    }

    /**
     * Shows SplashActivity's interstitial only if it exists and has finished loading.
     */
    void showSplashAd()
    {
        if (SplashActivity.getInterstitialAd() != null && SplashActivity.getInterstitialAd().isLoaded())
        {
            SplashActivity.getInterstitialAd().show();
        }
    }

    /**
     * scheduleFloodFill calls this before a refill. Like revertLastPixelEdit, it acts only on a
     * newest fill entry: it restores the entry's pixels from sourceBitmap and removes the entry,
     * so the refill replaces it instead of adding a second one. Nothing goes to the redo lists.
     */
    public void undoLastStroke()
    {
        int i = pathHistory.size() - 1;
        if (i < 0)
            return;

        int sm = modeHistory.get(i);
        if (sm == 6)
        {
            Vector<Point> changed = pixelHistory.get(i);
            {
                for (int j = 0; j < changed.size(); j++)
                {
                    Point ptc = changed.get(j);
                    workingBitmap.setPixel(ptc.x, ptc.y, sourceBitmap.getPixel(ptc.x, ptc.y));
                }
            }
            pixelHistory.remove(i);
            pathHistory.remove(i);
            modeHistory.remove(i);
            widthHistory.remove(i);
        }
    }

    /**
     * scale is the largest side length wanted. The factor is the smaller of scale/width and
     * scale/height, so the result fits in a scale-by-scale square. Example: 4000x3000 with scale
     * 1000 gives min(0.25, 0.333) = 0.25, so 1000x750. isNecessary is passed to createScaledBitmap
     * as the filter flag.
     */
    public Bitmap resizeBitmap(Bitmap m, float scale, boolean isNecessary)
    {
        System.out.println("dhaka ImageResized");
        int width = m.getWidth();
        int height = m.getHeight();
        float scaleWidth = scale / width;
        float scaleHeight = scale / height;
        float scaleFactor = Math.min(scaleWidth, scaleHeight);

        Bitmap resized = Bitmap.createScaledBitmap(m, Math.round(width * scaleFactor), Math.round(height * scaleFactor), isNecessary);

        return resized;
    }

    /**
     * Looks up the file path column for a content URI. getColumnIndexOrThrow throws when the
     * column is absent; the cursor is closed whenever it was opened.
     */
    public String getRealPathFromUri(Context context, Uri contentUri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj = {MediaStore.MediaColumns.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Moves the cursor to the touch point and sets its radius from brushSize. It also records the
     * current offset as crosshairOffset, so later updateBrushOffset calls move the cursor by
     * differences only.
     */
    public void initBrushAt(float x, float y)
    {
        brushOverlay.crosshairOffset = offsetValue;
        brushOverlay.centerX = x;
        brushOverlay.centerY = y;
        brushOverlay.dotRadius = brushSize / 2.0f;
        brushOverlay.invalidate();
    }

    /**
     * Draws inputBitmap at the origin over workingBitmap with default blending, so transparent
     * input pixels leave the existing ones in place.
     */
    public void drawOnWorkingBitmap(Bitmap inputBitmap)
    {
        Canvas c = new Canvas(workingBitmap);
        c.drawBitmap(inputBitmap, 0, 0, null);
    }

    /**
     * Writes the bitmap to a Background Eraser folder in external storage and registers it with
     * the media scanner. The name joins month, day, year, hour, minute and second without padding.
     * type 2 writes JPEG, anything else writes PNG. savedImagePath is
     * updated only after a successful write.
     */
    public void saveToGallery(Bitmap finalBitmap, int type)
    {
        File myDir = new File(Environment.getExternalStorageDirectory(), "Background Eraser");
        // mkdir returns false when the folder already exists. The result is not needed, because a
        // missing folder makes the stream below throw.
        myDir.mkdir();

        Calendar cal = Calendar.getInstance();

        String name = toText(cal.get(Calendar.MONTH) + 1) + toText(cal.get(Calendar.DAY_OF_MONTH)) + toText(cal.get(Calendar.YEAR)) + toText(cal.get(Calendar.HOUR_OF_DAY)) + toText(cal.get(Calendar.MINUTE)) + toText(cal.get(Calendar.SECOND));

        try
        {
            FileOutputStream out;
            File myFile;
            if (type == 2)
            {
                // JPEG has no alpha; for this type SaveImageTask passes a copy already flattened
                // on white.
                myFile = new File(myDir, name.toString() + ".jpg");
                out = new FileOutputStream(myFile);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            else
            {
                myFile = new File(myDir, name.toString() + ".png");
                out = new FileOutputStream(myFile);
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.flush();
            out.close();
            // The media scan makes the new file show up in gallery apps.
            scanMediaFile(myFile.toString());
            savedImagePath = myFile.toString();
        }
        catch (Exception e)
        {
            // SaveImageTask reports the failure, so the share screen does not open.
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears every pixel anywhere in input that matches targetColor under colorsMatch, connected
     * or not, and appends each to changedPixels. It makes width x height getPixel calls on the
     * calling thread. A transparent targetColor matches nothing.
     */
    public void fillMatchingPixels(Bitmap input, int targetColor, int replacement)
    {

        for (int x = 0; x < input.getWidth(); x += 1)
        {
            for (int y = 0; y < input.getHeight(); y += 1)
            {
                if (colorsMatch(input.getPixel(x, y), targetColor))
                {
                    input.setPixel(x, y, replacement);
                    changedPixels.add(new Point(x, y));
                }
            }
        }

        drawingView.invalidate();
    }

    /**
     * Makes transparent every pixel whose red, green and blue each fall in the inclusive range
     * around the given color, clamped to 0..255, and records each in changedPixels. Example: red
     * 250 with range 20 accepts 230 to 255. Alpha is not checked, so a transparent pixel, stored
     * as 0, matches when the range includes black.
     */
    public void fillColorRange(Bitmap image, int red, int green, int blue, int range)
    {
        int lr = Math.max(red - range, 0);
        int lg = Math.max(green - range, 0);
        int lb = Math.max(blue - range, 0);

        int ur = Math.min(red + range, 255);
        int ug = Math.min(green + range, 255);
        int ub = Math.min(blue + range, 255);

        for (int x = 0; x < image.getWidth(); x += 1)
        {
            for (int y = 0; y < image.getHeight(); y += 1)
            {
                int pc = image.getPixel(x, y);

                int pr = (pc >> 16) & 0xFF;
                int pg = (pc >> 8) & 0xFF;
                int pb = pc & 0xFF;

                if (pr >= lr && pr <= ur && pg >= lg && pg <= ug && pb >= lb && pb <= ub)
                {
                    image.setPixel(x, y, Color.TRANSPARENT);
                    changedPixels.add(new Point(x, y));
                }
            }
        }
        drawingView.invalidate();
    }

    /**
     * Connects to the media scanner, scans path once connected and disconnects when the scan
     * completes. The connection is kept in the mediaScanner field so both callbacks can reach it.
     */
    public void scanMediaFile(final String path)
    {
        mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient()
        {
            @Override
            public void onMediaScannerConnected()
            {
                mediaScanner.scanFile(path, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri)
            {
                mediaScanner.disconnect();
            }
        });
        mediaScanner.connect();
    }

    /**
     * Tolerance test behind every fill. A transparent input never matches and identical colors
     * always do; otherwise each of red, green and blue must differ by at most colorTolerance, and
     * alpha is ignored. Example at 25: (100,150,200) and (120,130,225) differ by 20, 20 and 25 and
     * match; a blue of 226 would not.
     */
    public boolean colorsMatch(int a, int b)
    {
        if (a == Color.TRANSPARENT || b == Color.TRANSPARENT)
            return false;
        if (a == b)
            return true;

        int diffRed = Math.abs(Color.red(a) - Color.red(b));
        int diffGreen = Math.abs(Color.green(a) - Color.green(b));
        int diffBlue = Math.abs(Color.blue(a) - Color.blue(b));

        if (diffRed > colorTolerance || diffGreen > colorTolerance || diffBlue > colorTolerance)
            return false;
        else
            return true;
    }

    /**
     * RGB_565 has no alpha, so the bitmap is filled white and the original drawn over it.
     * Transparent areas come out white, and partly transparent ones blend toward white. Used for
     * JPEG export.
     */
    public Bitmap copyOnWhite(Bitmap original)
    {
        Bitmap copier = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(copier);
        copier.eraseColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        canvas.drawBitmap(original, 0, 0, null);
        return copier;
    }

    /**
     * Stores path under "imagePath", the key loadImageFromPreferences reads back.
     */
    public void saveImagePath(String path)
    {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
        e.putString("imagePath", path);
        e.commit();
    }

    public String toText(int number)
    {
        return String.valueOf(number);
    }

    /**
     * Stores input as a Base64 PNG string under "originalImage", with its flag, for
     * restoreOriginalImage. The whole image goes into the preferences file.
     */
    public void saveOriginalImage(Bitmap input)
    {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();

        e.putBoolean("isOriginalImageSaved", true);
        e.putString("originalImage", encodeBase64(input));

        e.commit();
    }

    boolean restoredImage;

    /**
     * Returns originalBitmap scaled to the screen, keeping its aspect ratio. Landscape images
     * (wider than tall) fit the screen width, and all others fit the screen height. The other side
     * is not limited by the screen, so a tall image can come out wider than it: 3000x4000 on a
     * 1080x1920 screen gives 1440x1920.
     */
    public Bitmap createFitBitmap(boolean resize)
    {
        float originalWidth = originalBitmap.getWidth();
        float originalHeight = originalBitmap.getHeight();
        float newWidth = 0;
        float newHeight = 0;
        if (originalWidth > originalHeight)
        {
            newWidth = screenWidth;
            newHeight = (screenWidth * originalHeight) / originalWidth;
        }
        else
        {
            newHeight = screenHeight;
            newWidth = (screenHeight * originalWidth) / originalHeight;
        }
        // When the fitted size would be larger than the image on either side, originalBitmap
        // itself is returned and isScaled stays false; sourceBitmap and originalBitmap are then
        // the same object.
        if (newWidth > originalWidth || newHeight > originalHeight)
        {

            return originalBitmap;

        }
        Log.d("bangladesh", newWidth + " " + newHeight + " " + originalWidth + " " + originalHeight + " " + screenWidth + " " + screenHeight);
        Bitmap m = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(m);
        // Scale comes from the width: 1440 / 3000 = 0.48, and 4000 x 0.48 = 1920, so yTranslation
        // is 0 apart from float rounding. preScale applies before the translation.
        float scale = newWidth / originalWidth;
        float yTranslation = (newHeight - originalHeight * scale) / 2.0f;

        Matrix transformation = new Matrix();
        transformation.postTranslate(0, yTranslation);
        transformation.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        c.drawBitmap(originalBitmap, transformation, paint);
        isScaled = true;
        return m;
    }

    /**
     * Resets all five tool icons and labels to inactive, then highlights the one for type. The
     * selectors pass LASSO_TOOL, 1 for erase, AUTO_TOOL, 2 for restore or MOVE_TOOL; any other
     * value leaves every button inactive.
     */
    public void updateToolButtons(int type)
    {
        lassoButton.setImageResource(R.drawable.lassoxxhdpi);
        eraseButton.setImageResource(R.drawable.erasexxhdpi);
        targetAreaButton.setImageResource(R.drawable.autoxxhdpi);
        restoreButton.setImageResource(R.drawable.restorexxhdpi);
        zoomButton.setImageResource(R.drawable.movexxhdpi);
        autoLabel.setTextColor(getResources().getColor(R.color.text_inactive));
        restoreLabel.setTextColor(getResources().getColor(R.color.text_inactive));
        moveLabel.setTextColor(getResources().getColor(R.color.text_inactive));
        this.lassoLabel.setTextColor(getResources().getColor(R.color.text_inactive));
        eraseLabel.setTextColor(getResources().getColor(R.color.text_inactive));

        TextView l = null;
        if (type == LASSO_TOOL)
        {
            lassoButton.setImageResource(R.drawable.lassoactivexxhdpi);
            l = this.lassoLabel;
        }
        else if (type == ERASE_SUBTOOL)
        {
            eraseButton.setImageResource(R.drawable.eraseactivexxhdpi);
            l = eraseLabel;
        }
        else if (type == AUTO_TOOL)
        {
            targetAreaButton.setImageResource(R.drawable.autoactivexxhdpi);
            l = autoLabel;
        }
        else if (type == RESTORE_SUBTOOL)
        {
            restoreButton.setImageResource(R.drawable.restoreactivexxhdpi);
            l = restoreLabel;
        }
        else if (type == MOVE_TOOL)
        {
            zoomButton.setImageResource(R.drawable.moveactivexxhdpi);
            l = moveLabel;
        }
        else
        {
            return;
        }

        l.setTextColor(getResources().getColor(R.color.text_active));
    }

    /**
     * Writes the bitmap as PNG to BITMAP_EDITED in app-private storage, replacing any earlier
     * file. setupBitmaps reads it back as the base when restoreFromStorage is set. Failures are
     * only logged.
     */
    public void saveEditedToStorage(Bitmap bitmapObj)
    {
        System.out.println("dhaka saveBitmapToInternalStorage");
        try
        {
            FileOutputStream fos = this.openFileOutput("BITMAP_EDITED", Context.MODE_PRIVATE);
            bitmapObj.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            System.out.println("dhaka FileNotFoundException");

        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("dhaka IOException");

        }
    }

    /**
     * Repaints workingBitmap as baseBitmap plus every history entry, replayed oldest first; undo,
     * redo and cancelled strokes all rely on this.
     */
    public void redrawHistory(boolean redraw)
    {
        // Restoring to the state saved in setupBitmaps and saving again keeps the canvas save
        // stack one deep however often this runs.
        workingCanvas.restore();

        workingCanvas.save();

        workingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        workingCanvas.drawBitmap(baseBitmap, 0, 0, null);

        // A lasso entry clips everything drawn before it, so the replay order changes the result.
        for (int i = 0; i < pathHistory.size(); i++)
        {
            int sw = widthHistory.get(i);
            int sm = modeHistory.get(i);

            Paint p = new Paint();

            if (sm == 1)
            {
                p.setColor(Color.TRANSPARENT);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                p.setStrokeWidth(sw);
            }
            else if (sm == 2)
            {
                p.setStrokeWidth(sw);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);

                BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                p.setColor(Color.WHITE);
                p.setShader(shader);
            }
            else if (sm == LASSO_TOOL)
            {
                // Lasso entry: the working bitmap is clipped to the stored path, as clipToLasso
                // did when the stroke ended.
                Bitmap tmp = workingBitmap.copy(workingBitmap.getConfig(), true);
                Canvas tmpCanvas = new Canvas(tmp);
                tmpCanvas.drawBitmap(workingBitmap, 0, 0, null);

                Canvas wr = new Canvas(workingBitmap);
                wr.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint pt = new Paint();

                wr.drawPath(pathHistory.get(i), pt);

                pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                wr.drawBitmap(tmp, 0, 0, pt);

                continue;
            }
            else if (sm == 6)
            {
                // Fill entry: the recorded pixels are cleared directly.
                Vector<Point> changed = pixelHistory.get(i);
                {
                    for (int j = 0; j < changed.size(); j++)
                    {
                        Point ptc = changed.get(j);
                        workingBitmap.setPixel(ptc.x, ptc.y, Color.TRANSPARENT);
                    }
                }

                continue;
            }

            // Erase and restore entries draw their path at the width recorded when the stroke
            // started.
            workingCanvas.drawPath(pathHistory.get(i), p);
        }
        drawingView.invalidate();
    }

    /**
     * Binds every view field and must run after setContentView. The threshold and lasso offset
     * bars start hidden, and the tint and source views start fully transparent.
     */
    public void findViews()
    {
        mainLayout = (LinearLayout) findViewById(R.id.mainLayOut);
        widthContainer = (LinearLayout) findViewById(R.id.widthcontainer);
        thresholdContainer = (LinearLayout) findViewById(R.id.thresholdcontainer);
        thresholdContainer.setVisibility(View.GONE);
        lassoOffsetContainer = (LinearLayout) findViewById(R.id.offsetforLassolayout);
        lassoOffsetContainer.setVisibility(View.GONE);
        drawingView = (TouchImageView) findViewById(R.id.drawingImageView);
        maskView = (TouchImageView) findViewById(R.id.maskImageView);
        maskView.setAlpha(0);
        backgroundView = (TouchImageView) findViewById(R.id.backGroundImageView);
        backgroundView.setAlpha(0);
        brushOverlay = (BrushView) findViewById(R.id.brushContainingView);
        topBarLayout = (LinearLayout) findViewById(R.id.topBar);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottomBar);
        secondBottomBarLayout = (LinearLayout) findViewById(R.id.bottomBar1);
        imageViewContainer = (RelativeLayout) findViewById(R.id.imageViewContainer);

        adContainer = (LinearLayout) findViewById(R.id.adContainer);
        newButton = (ImageButton) findViewById(R.id.newBtn);
        fitButton = (ImageButton) findViewById(R.id.fitBtn);
        shareButton = (TextView) findViewById(R.id.shareBtn);
        resetButton = (ImageButton) findViewById(R.id.resetBtn);
        undoButton = (ImageButton) findViewById(R.id.undoBtn);
        redoButton = (ImageButton) findViewById(R.id.redoBtn);
        lassoButton = (ImageView) findViewById(R.id.lassoBtn);
        eraseButton = (ImageView) findViewById(R.id.eraseBtn);
        restoreButton = (ImageView) findViewById(R.id.restoreBtn);
        targetAreaButton = (ImageView) findViewById(R.id.targetAreaBtn);
        zoomButton = (ImageView) findViewById(R.id.zoomBtn);
        autoLabel = (TextView) findViewById(R.id.tv_auto);
        eraseLabel = (TextView) findViewById(R.id.tv_erase);
        lassoLabel = (TextView) findViewById(R.id.tv_lasso);
        moveLabel = (TextView) findViewById(R.id.tv_move);
        restoreLabel = (TextView) findViewById(R.id.tv_restore);
        autoOption = (LinearLayout) findViewById(R.id.lv_auto);
        eraseOption = (LinearLayout) findViewById(R.id.lv_erase);
        lassoOption = (LinearLayout) findViewById(R.id.lv_lasso);
        zoomOption = (LinearLayout) findViewById(R.id.lv_zoom);
        restoreOption = (LinearLayout) findViewById(R.id.lv_restore);
        offsetSeekBar = (SeekBar) findViewById(R.id.offsetSeekBar);
        lassoOffsetSeekBar = (SeekBar) findViewById(R.id.seekbarforofset);
        widthSeekBar = (SeekBar) findViewById(R.id.widthSeekBar);
        thresholdSeekBar = (SeekBar) findViewById(R.id.thresholdSeekBar);
        offsetText = (TextView) findViewById(R.id.ofsetText);
        widthText = (TextView) findViewById(R.id.widthText);
    }

    /**
     * Writes the bitmap as PNG to BITMAP_ORIGINAL in app-private storage for loadOriginalBitmap;
     * failures are only logged.
     */
    public void saveOriginalToStorage(Bitmap bitmapObj)
    {
        System.out.println("dhaka saveBitmapToInternalStorage");
        try
        {
            FileOutputStream fos = this.openFileOutput("BITMAP_ORIGINAL", Context.MODE_PRIVATE);
            bitmapObj.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            System.out.println("dhaka FileNotFoundException");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("dhaka IOException");

        }
    }

    /**
     * Lays out the seek bars from the screen size. density is truncated to an int, at least 1, so
     * 2.625 becomes 2 and 0.75 becomes 1. topOffset, which fillAtTouch and selectColorAt subtract,
     * is 66 times that.
     */
    public void initScreenSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        System.out.println("bangladesh:mainViewSize:" + screenSize.x + " " + screenSize.y);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = Math.max(1, (int) dm.density);

        System.out.println("bangladesh:" + dm.density);

        topOffset = 66 * density;

        System.out.println("density:" + density);
        int adViewHeight = 0;
        if ((screenSize.y / density) < 400)
        {

            adViewHeight = 32 * density;
        }
        else if ((screenSize.y / density) < 720)
        {

            adViewHeight = 50 * density;
        }
        else
        {
            adViewHeight = 90 * density;
        }

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;

        System.out.println("debug adViewHeihgt:" + adViewHeight + " " + (screenSize.y / density) + " " + statusBarHeight);

        screenWidth = screenSize.x;
        screenHeight = screenSize.y;

        int widthTextWidth = 55 * density;
        int offsetTextWidth = 50 * density;

        // Space left for the width and offset bars after their two labels. Phones give each bar
        // half of it, tablets a third: at density 3 on a 1080-wide screen, 1080 - (165 + 150) =
        // 765, so each bar is 382 on a phone.
        int offsetWidthContainerWidth = screenSize.x - (widthTextWidth + offsetTextWidth);

        System.out.println("debug: widthTextWidth:" + widthTextWidth + offsetTextWidth);
        LinearLayout.LayoutParams seekbarParams = null;
        int width = 0;

        seekbarParams = (LinearLayout.LayoutParams) widthSeekBar.getLayoutParams();

        // Both bars get the same width.
        width = AppUtils.isTablet(activity) ? offsetWidthContainerWidth / 3 : offsetWidthContainerWidth / 2;

        seekbarParams.width = width;

        seekbarParams = (LinearLayout.LayoutParams) offsetSeekBar.getLayoutParams();

        width = AppUtils.isTablet(activity) ? offsetWidthContainerWidth / 3 : offsetWidthContainerWidth / 2;

        seekbarParams.width = width;

        // The threshold and lasso offset bars take the screen width minus 80 density units, capped
        // at 350 units. Example at density 3 and width 1080: 1080 - 240 = 840, and 840 / 3 = 280
        // is under 350, so 840 stays.
        int difference = 80 * density;
        int thresholdWidth = screenSize.x - difference;

        if (thresholdWidth / density > 350)
        {
            thresholdWidth = 350 * density;

        }

        System.out.println("debug: widthTextWidth:" + widthTextWidth + offsetTextWidth);
        seekbarParams = null;
        seekbarParams = (LinearLayout.LayoutParams) thresholdSeekBar.getLayoutParams();

        width = AppUtils.isTablet(activity) ? thresholdWidth : thresholdWidth;

        seekbarParams.width = width;
        thresholdSeekBar.setLayoutParams(seekbarParams);

        seekbarParams = (LinearLayout.LayoutParams) lassoOffsetSeekBar.getLayoutParams();

        width = AppUtils.isTablet(activity) ? thresholdWidth : thresholdWidth;

        seekbarParams.width = width;
        lassoOffsetSeekBar.setLayoutParams(seekbarParams);

    }

    /**
     * Screen pixels the fill tools subtract from a touch y, set by initScreenSize.
     */
    public float topOffset;

    /**
     * Asks for read and write external storage through Dexter and opens the picker once both are
     * granted. A refusal shows a message and opens this app's settings. When a rationale would be
     * shown, the request just continues.
     */
    public void requestStoragePermission()
    {
        Dexter.withActivity(activity).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener()
        {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report)
            {
                if (report.areAllPermissionsGranted())
                {
                    pickImage();
                }
                else
                {
                    AppUtils.showMessage(activity, getString(R.string.setting_storage_camera));
                    AppHelper.openAppSettings(activity);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
            {
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }

    /**
     * Used by the new button and the back key. Yes finishes the activity and loses the edit; No
     * leaves everything as it is.
     */
    public void confirmExit()
    {

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle("Warning!");
        dialogBuilder.setMessage("Progress will be lost. Are you sure ?");

        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });

        androidx.appcompat.app.AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Binds the top bar and tool buttons. Undo, redo, fit and save act only between gestures,
     * because the methods they call check touchState.
     */
    public void setClickListeners()
    {
        newButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                confirmExit();
            }
        });
        fitButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                fitImageToScreen();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                undoStroke();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                redoStroke();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Taps within 1.5 seconds of the last accepted one are ignored, so a single save
                // is not started twice.
                if (SystemClock.elapsedRealtime() - lastShareClickTime < 1500)
                    return;
                lastShareClickTime = SystemClock.elapsedRealtime();
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long totalMegabytes = (long) stat.getBlockSize() * stat.getBlockCount() / 1048576L;

                Log.d("Megs :", totalMegabytes + " ");

                // Low free space shows the storage dialog and stops before any permission request.
                if (!StorageUtils.hasEnoughSpace(getApplicationContext()))
                {
                    showLowStorageDialog();
                    return;

                }

                // Both storage permissions must be granted before saveImage runs; otherwise the
                // user is sent to the app settings.
                Dexter.withActivity(activity).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        if (report.areAllPermissionsGranted())
                        {
                            saveImage();
                        }
                        else
                        {
                            AppUtils.showMessage(activity, getString(R.string.setting_storage_camera));
                            AppHelper.openAppSettings(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                    {
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();

            }
        });
        resetButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                confirmReset();
            }
        });


        lassoOption.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                selectLassoTool();
            }
        });

        eraseOption.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                selectEraseTool();
            }
        });

        restoreOption.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                selectRestoreTool();
            }
        });

        autoOption.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                selectAutoTool();
            }
        });

        zoomOption.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                enterMoveMode();
            }
        });
    }

    /**
     * Opens the gallery picker for one image, with camera, crop and ads turned off. Ignored during
     * a gesture.
     */
    public void pickImage()
    {
        if (touchState != IDLE_TOOL)
        {
            System.out.println("bangladesh: fitBtnClicked return");
            return;
        }


        PickerLauncher.launch(MainActivity.this, new PickerListener()
        {
            @Override
            public boolean isCameraEnabled()
            {
                return false;
            }

            @Override
            public boolean isMultipleSelectionEnabled()
            {
                return false;
            }

            @Override
            public boolean isAdEnabled()
            {
                return false;
            }

            @Override
            public int getMaxSelectionCount()
            {
                return 1;
            }

            @Override
            public int getMinSelectionCount()
            {
                return 0;
            }

            @Override
            public int getInitialTabIndex()
            {
                return 0;
            }

            @Override
            public String getMediaType()
            {
                return "image";
            }

            @Override
            public boolean isCropEnabled()
            {
                return false;
            }

            @Override
            public void onImagesPicked(ArrayList<String> paths, Picker2Activity pickerActivity)
            {
                // The picker is closed first. The first returned path becomes the image and
                // replaces the current edit.
                pickerActivity.finish();
                imagePath = paths.get(0);
                loadImageFromFile();
                showSplashAd();
            }
        });
    }

    /**
     * Resets zoom and pan on all three image views together, so the tint, source and edit stay
     * aligned. Ignored during a gesture.
     */
    public void fitImageToScreen()
    {
        if (touchState != IDLE_TOOL)
        {
            System.out.println("bangladesh: fitBtnClicked return");
            return;
        }

        maskView.resetZoom();
        backgroundView.resetZoom();
        drawingView.resetZoom();
    }

    /**
     * Confirming clears history, resets offset, tolerance and brush size to their defaults, and
     * draws the source image over the working bitmap and the base that redraws start from.
     */
    public void confirmReset()
    {

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        dialogBuilder.setTitle("Warning!");
        dialogBuilder.setMessage("Progress will be lost. Are you sure ?");


        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The history is dropped because the reset below replaces the pixels its entries
                // were replayed over.
                clearHistory();

                // The offset returns to 170; updateBrushOffset moves the cursor by the difference
                // from its last offset.
                offsetValue = initialSeekValue;
                updateBrushOffset();
                colorTolerance = 25;
                thresholdSeekBar.setProgress(colorTolerance);
                lassoOffsetSeekBar.setProgress(initialSeekValue);
                offsetSeekBar.setProgress(initialSeekValue);
                brushSize = 70;
                updateBrushRadius();
                // Progress is brushSize minus the 20 minimum, so 70 shows as 50.
                widthSeekBar.setProgress((int) (brushSize - minBrushSize));

                workingCanvas.drawBitmap(sourceBitmap, 0, 0, null);
                // Strokes folded out of the history go too: redraws start from the photo again.
                new Canvas(baseBitmap).drawBitmap(sourceBitmap, 0, 0, null);
                drawingView.invalidate();
                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Do nothing
            }
        });

        androidx.appcompat.app.AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Empties the history and redo lists and disables both buttons. Bitmaps are left alone, so
     * callers also reset or rebuild the pixels.
     */
    public void clearHistory()
    {
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        pixelHistory.clear();
        undonePixels.clear();
        pathHistory.clear();
        widthHistory.clear();
        modeHistory.clear();
        undonePaths.clear();
        undoneWidths.clear();
        undoneModes.clear();
    }

    /**
     * Empties the four redo lists and disables redo. It runs whenever a new entry is recorded, so
     * redo cannot replay entries from before the history changed.
     */
    public void clearRedoHistory()
    {
        redoButton.setEnabled(false);
        undonePixels.clear();
        undonePaths.clear();
        undoneWidths.clear();
        undoneModes.clear();
    }

    /**
     * The back key asks for confirmation instead of leaving.
     */
    @Override
    public void onBackPressed()
    {
        confirmExit();
    }

    /**
     * Sets up the editor in a fixed order: views, then screen size, click listeners and bitmaps,
     * then the touch and seek bar listeners. Portrait orientation is forced.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        instance = this;

        // The image to edit arrives in the "IMAGE" extra; loadImageFromFile below loads it.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            imagePath = extras.getString("IMAGE");
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // A SaveActivity object is created here and given this activity as its callback.
        final SaveActivity saveActivity = new SaveActivity();
        saveActivity.setCallback(MainActivity.this);

        // Reloaded each time it closes, so a later show finds a loaded ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                loadInterstitial();
            }
        });

        showSplashAd();

        // The "session" file holds the session count and the done flag, separate from the default
        // preferences that hold image paths and the rated flag.
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        sessionCount = preferences.getInt("ses", 0);
        ratingDone = preferences.getBoolean("done", false);
        Log.d("splashsss", sessionCount + " " + showPrompt + " " + ratingDone);

        loadInterstitial();

        Log.d("bangladesh", Environment.getExternalStorageDirectory().getAbsolutePath() + " ");
        // currentPath and changedPixels must exist before the first touch or fill.
        resetCurrentPath();

        // findViews binds the views that initScreenSize sizes and setupBitmaps fills, so this
        // order is required.
        findViews();
        System.out.println("debug new getReferences complete");

        initScreenSize();
        System.out.println("debug new setUiSize complete");
        setClickListeners();

        // setupBitmaps first runs on the bundled sample drawable with restoreFromStorage set, so a
        // saved edit that loads becomes the base. loadImageFromFile then replaces it with the
        // image from the extra.
        originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample);
        System.out.println("dhaka after getImageFromImagePath");
        restoreFromStorage = true;
        setupBitmaps();

        // The cursor starts at the centre of the display.
        initBrushAt(screenSize.x / 2, screenSize.y / 2);
        loadImageFromFile();

        // Drives all drawing. A gesture either pans, with events forwarded to the three image
        // views, or draws in touchState 1, building the stroke and acting on it when the finger
        // lifts.
        drawingView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                final int action = event.getAction();
                // Panning applies in move mode, or when a second finger arrives before the stroke
                // reaches 20 moves; after that the gesture stays a stroke.
                if (panMode || (event.getPointerCount() > 1 && !maxMoveReached))
                {
                    progressBar.setVisibility(View.GONE);
                    // A stroke already under way is discarded. The brushes redraw workingBitmap
                    // from history, which drops the uncommitted stroke, and the lasso clears its
                    // outline. moveCount 0 then stops the lift from committing anything.
                    if (moveCount > 0)
                    {
                        if (currentTool == ERASE_MODE || currentTool == RESTORE_MODE)
                        {
                            redrawHistory(false);
                            currentPath.reset();
                        }
                        else if (currentTool == LASSO_TOOL)
                        {
                            brushOverlay.path.reset();
                            brushOverlay.invalidate();
                        }
                        moveCount = 0;
                    }

                    // All three views get the same event, so they zoom and pan in step.
                    drawingView.onTouchEvent(event);
                    maskView.onTouchEvent(event);
                    backgroundView.onTouchEvent(event);

                    // Only a gesture that stayed in state 1 is committed when the finger lifts.
                    touchState = MOVE_TOOL;
                }
                else if (action == MotionEvent.ACTION_DOWN)
                {
                    // The down event is forwarded too, so the views know where a later pan began.
                    drawingView.onTouchEvent(event);
                    maskView.onTouchEvent(event);
                    backgroundView.onTouchEvent(event);

                    touchState = 1;
                    moveCount = 0;
                    maxMoveReached = false;
                    // Brush and lasso strokes start here; fills and target-area removal wait for
                    // the finger to lift.
                    if (currentTool == ERASE_MODE || currentTool == RESTORE_MODE || currentTool == LASSO_TOOL)
                    {
                        startStroke((TouchImageView) v, workingBitmap, event.getX(), event.getY());
                    }
                    if (currentTool == LASSO_TOOL)
                    {
                        // The lasso outline is drawn in screen coordinates on brushOverlay,
                        // separately from the bitmap path.
                        brushOverlay.moveTo(event.getX(), event.getY());
                    }
                    initBrushAt(event.getX(), event.getY());

                }
                else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                {
                    // On lift, auto fills at the lift point, target area removes by color, and
                    // brush or lasso strokes are committed.
                    if (touchState == 1)
                    {
                        // Auto tool: the tolerance resets to 25, and the fill is seeded at the
                        // lift point.
                        if (currentTool == AUTO_TOOL)
                        {
                            Log.d("backgroune", " one");

                            Log.d("backgroune", "" + progressBar.getVisibility());
                            colorTolerance = 25;
                            thresholdSeekBar.setProgress(colorTolerance);
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            fillAtTouch(event.getX(), event.getY());

                            Log.d("backgroune", "" + progressBar.getVisibility());
                            Log.d("backgroune", " two");

                        }
                        else if (currentTool == TARGET_AREA_TOOL)
                        {
                            selectColorAt(event.getX(), event.getY());
                        }
                        else if (currentTool == ERASE_MODE || currentTool == RESTORE_MODE || currentTool == LASSO_TOOL)
                        {
                            // A tap without movement records nothing for the brush and lasso
                            // tools.
                            if (moveCount > 0)
                            {
                                if (currentTool == LASSO_TOOL)
                                {
                                    brushOverlay.path.reset();
                                    brushOverlay.invalidate();

                                    // Clipping happens before pushHistory, which moves currentPath
                                    // into the history for later replays.
                                    clipToLasso();
                                }
                                pushHistory();
                            }
                        }
                    }
                    // Reset for the next gesture, so the pan check sees a fresh move count.
                    maxMoveReached = false;
                    moveCount = 0;
                    touchState = IDLE_TOOL;
                }
                else if (action == MotionEvent.ACTION_MOVE)
                {
                    if (touchState == 1)
                    {
                        currentX = event.getX();
                        currentY = event.getY();

                        // While moving, the lasso only extends its outline; the clip is applied on
                        // lift.
                        if (currentTool == LASSO_TOOL)
                        {
                            brushOverlay.lineTo(event.getX(), event.getY());
                        }

                        initBrushAt(currentX, currentY);

                        if (currentTool == ERASE_MODE || currentTool == RESTORE_MODE || currentTool == LASSO_TOOL)
                        {
                            continueStroke((TouchImageView) v, workingBitmap, currentX, currentY);

                            // Brush strokes are painted on every move, so the user sees them live.
                            if (currentTool != LASSO_TOOL)
                            {
                                drawCurrentStroke();
                            }
                        }
                    }
                }

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                {
                    touchState = IDLE_TOOL;
                }

                // Returning true keeps the rest of the gesture coming to this listener.
                return true;
            }
        });

        // The width bar's 0..150 maps to brushSize 20..170 screen pixels; a brush of 70 starts at
        // 50.
        widthSeekBar.setMax(maxBrushSize);
        widthSeekBar.setProgress((int) (brushSize - minBrushSize));
        widthSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                brushSize = progress + minBrushSize;
                updateBrushRadius();

            }
        });

        // The lasso offset bar and the brush offset bar share offsetValue. Each listener sets the
        // other bar, so both show the same value.
        lassoOffsetSeekBar.setMax(maxOffset);
        lassoOffsetSeekBar.setProgress(initialSeekValue);
        lassoOffsetSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        lassoOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                offsetValue = progress;
                offsetSeekBar.setProgress(offsetValue);
                updateBrushOffset();
            }
        });

        offsetSeekBar.setMax(maxOffset);
        offsetSeekBar.setProgress(initialSeekValue);
        // initBrushAt already stored 170 as crosshairOffset, so this first call moves the cursor
        // by 0.
        updateBrushOffset();
        offsetSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                offsetValue = progress;
                lassoOffsetSeekBar.setProgress(offsetValue);
                updateBrushOffset();
            }
        });

        // Tolerance range is 0..50, starting at 25. A new value takes effect only when the finger
        // lifts from the bar.
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(25);
        thresholdSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                System.out.println("dhaka");
                // For the two fill tools, a new tolerance reapplies the last fill from its seed.
                // The auto tool reverts the previous fill entry and fills again; the target-area
                // tool removes matching pixels again, using the seed pixel's current color.
                if (currentTool == TARGET_AREA_TOOL || currentTool == AUTO_TOOL)
                {
                    colorTolerance = seekBar.getProgress();
                    if (touchInBounds != false)
                    {
                        System.out.println("dhaka in " + colorTolerance);
                        if (currentTool == AUTO_TOOL)
                        {
                            undoBeforeFill = true;
                            scheduleFloodFill();
                        }
                        else if (currentTool == TARGET_AREA_TOOL)
                        {
                            fillMatchingPixels(workingBitmap, workingBitmap.getPixel(seedX, seedY), Color.TRANSPARENT);
                        }

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
            }
        });
    }

    /**
     * Recycles every bitmap the activity holds and nulls the fields, after super.onDestroy.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.out.println("dhaka:onDestroy");
        if (baseBitmap != null)
        {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (originalBitmap != null)
        {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (sourceBitmap != null)
        {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (workingBitmap != null)
        {
            workingBitmap.recycle();
            workingBitmap = null;
        }

        if (maskBitmap != null)
        {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        if (exportBitmap != null)
        {
            exportBitmap.recycle();
            exportBitmap = null;
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        System.out.println("dhaka:onPause");
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        System.out.println("dhaka:onStop");
    }

    /**
     * Builds the full-resolution export and asks for PNG or JPG. Ignored during a gesture.
     */
    public void saveImage()
    {
        if (touchState != IDLE_TOOL)
        {
            System.out.println("bangladesh: shareBtnClicked return");
            return;
        }

        // The export is built before the format is chosen, so the dialog only picks the encoding.
        buildExportBitmap();

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle("Save");
        dialogBuilder.setMessage("Save your image as");

        // The negative button is PNG and the positive button JPG. Both start SaveImageTask, which
        // reads saveAsJpg.
        dialogBuilder.setNegativeButton("PNG", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                progressBar.setVisibility(View.VISIBLE);
                saveAsJpg = false;
                new SaveImageTask().execute(new String[0]);

            }
        });
        dialogBuilder.setPositiveButton("JPG", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                progressBar.setVisibility(View.VISIBLE);
                saveAsJpg = true;
                new SaveImageTask().execute(new String[0]);
            }
        });

        dialogBuilder.show();
    }

    /**
     * Set just before SaveImageTask starts and read on its background thread.
     */
    boolean saveAsJpg;

    /**
     * Switches the checkerboard behind the image between its white and black versions.
     */
    public void toggleBackground()
    {
        if (darkBackground == false)
        {
            mainLayout.setBackgroundResource(R.drawable.check_background_white);
            darkBackground = true;
        }
        else
        {
            mainLayout.setBackgroundResource(R.drawable.check_background_black);
            darkBackground = false;
        }

    }

    /**
     * Shows the interstitial when one is loaded, then toggles the tint and source views between
     * fully hidden and fully shown. In the restore tool the toggle is skipped, because those views
     * stay shown there.
     */
    public void toggleOverlay()
    {
        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            System.out.println("debug ad not loaded");
        }
        if (currentTool == RESTORE_TOOL)
        {
            return;
        }
        if (overlayVisible == false)
        {
            maskView.setAlpha(255);
            backgroundView.setAlpha(255);
            overlayVisible = true;
        }
        else
        {
            maskView.setAlpha(0);
            backgroundView.setAlpha(0);
            overlayVisible = false;
        }

    }

    /**
     * Moves the oldest path, pixel list and width out of the history into the redo lists, enables
     * redo and repaints from baseBitmap.
     */
    public void trimOldestStroke()
    {
        undonePixels.add(pixelHistory.remove(0));
        undonePaths.add(pathHistory.remove(0));
        undoneWidths.add(widthHistory.remove(0));
        if (redoButton.isEnabled() == false)
        {
            redoButton.setEnabled(true);
        }
        redrawHistory(true);
    }

    /**
     * Moves the newest entry from all four history lists to the end of the redo lists and repaints
     * workingBitmap from baseBitmap. Undo is disabled when the last entry goes. touchInBounds is
     * cleared so a tolerance change does not refill an undone fill. Example: with three entries,
     * index 2 moves and becomes the next redo.
     */
    public void undoStroke()
    {
        if (touchState != IDLE_TOOL)
        {
            System.out.println("bangladesh: undoBtnClicked return");
            return;
        }
        touchInBounds = false;
        int s = pathHistory.size();

        Log.d("wahidppp", s + " ");
        if (s == 0)
            return;
        if (s == 1)
        {
            undoButton.setEnabled(false);
        }

        undonePixels.add(pixelHistory.remove(s - 1));
        undonePaths.add(pathHistory.remove(s - 1));
        undoneModes.add(modeHistory.remove(s - 1));
        undoneWidths.add(widthHistory.remove(s - 1));
        if (redoButton.isEnabled() == false)
        {
            redoButton.setEnabled(true);
        }
        redrawHistory(true);
    }

    /**
     * Moves the most recently undone entry back to the end of the history and repaints. Redo is
     * disabled when the last undone entry returns.
     */
    public void redoStroke()
    {
        if (touchState != IDLE_TOOL)
        {
            System.out.println("bangladesh: redoBtnClicked return");
            return;
        }
        touchInBounds = false;
        int s = undonePaths.size();
        if (s == 0)
            return;
        if (s == 1)
        {
            redoButton.setEnabled(false);
        }
        pixelHistory.add(undonePixels.remove(s - 1));
        pathHistory.add(undonePaths.remove(s - 1));
        modeHistory.add(undoneModes.remove(s - 1));
        widthHistory.add(undoneWidths.remove(s - 1));
        if (undoButton.isEnabled() == false)
        {
            undoButton.setEnabled(true);
        }
        redrawHistory(true);
    }

    /**
     * Each tool selector turns off panning on all three views, sets currentTool and sets the
     * cursor mode: 3 for lasso, 1 for the brushes, 2 for the fill tools. Only the lasso shows the
     * lasso offset bar.
     */
    public void selectLassoTool()
    {
        widthContainer.setVisibility(View.GONE);
        thresholdContainer.setVisibility(View.GONE);
        lassoOffsetContainer.setVisibility(View.VISIBLE);

        // Leaving restore puts back the red erase tint and hides it, unless toggleOverlay turned
        // it on.
        if (currentTool == RESTORE_TOOL)
        {
            drawOverlayColor(ERASE_SUBTOOL);
            if (!overlayVisible)
            {
                backgroundView.setAlpha(0);
                maskView.setAlpha(0);
            }
        }
        drawingView.setPan(false);
        maskView.setPan(false);
        backgroundView.setPan(false);
        panMode = false;
        currentTool = LASSO_TOOL;
        updateToolButtons(currentTool);
        brushOverlay.setMode(3);
        brushOverlay.invalidate();
    }

    /**
     * Erase shows the width bar and uses cursor mode 1.
     */
    public void selectEraseTool()
    {
        widthContainer.setVisibility(View.VISIBLE);
        thresholdContainer.setVisibility(View.GONE);
        lassoOffsetContainer.setVisibility(View.GONE);

        if (currentTool == RESTORE_TOOL)
        {
            drawOverlayColor(ERASE_SUBTOOL);
            if (!overlayVisible)
            {
                backgroundView.setAlpha(0);
                maskView.setAlpha(0);
            }
        }
        drawingView.setPan(false);
        maskView.setPan(false);
        backgroundView.setPan(false);
        panMode = false;
        currentTool = ERASE_MODE;
        updateToolButtons(currentTool);
        brushOverlay.setMode(1);
        brushOverlay.invalidate();
    }

    /**
     * Restore shows the green tint and the source image fully, so the user can see what can be
     * brought back.
     */
    public void selectRestoreTool()
    {
        widthContainer.setVisibility(View.VISIBLE);
        thresholdContainer.setVisibility(View.GONE);
        lassoOffsetContainer.setVisibility(View.GONE);
        drawingView.setPan(false);
        maskView.setPan(false);
        backgroundView.setPan(false);
        panMode = false;
        currentTool = RESTORE_MODE;
        updateToolButtons(currentTool);
        brushOverlay.setMode(1);
        brushOverlay.invalidate();
        drawOverlayColor(RESTORE_SUBTOOL);
        backgroundView.setAlpha(255);
        maskView.setAlpha(255);
    }

    /**
     * Auto fill shows the threshold bar and uses cursor mode 2.
     */
    public void selectAutoTool()
    {
        widthContainer.setVisibility(View.GONE);
        thresholdContainer.setVisibility(View.VISIBLE);
        lassoOffsetContainer.setVisibility(View.GONE);
        if (currentTool == RESTORE_TOOL)
        {
            drawOverlayColor(ERASE_SUBTOOL);
            if (!overlayVisible)
            {
                backgroundView.setAlpha(0);
                maskView.setAlpha(0);
            }
        }
        brushOverlay.setMode(2);
        currentTool = AUTO_TOOL;
        updateToolButtons(currentTool);
        drawingView.setPan(false);
        maskView.setPan(false);
        backgroundView.setPan(false);
        panMode = false;
        brushOverlay.invalidate();
    }

    /**
     * Target area sets currentTool to 3 and cursor mode 2. updateToolButtons is not called, so the
     * highlighted button stays as it was.
     */
    public void selectTargetAreaTool()
    {
        widthContainer.setVisibility(View.GONE);
        thresholdContainer.setVisibility(View.VISIBLE);
        if (currentTool == RESTORE_TOOL)
        {
            drawOverlayColor(ERASE_SUBTOOL);
            if (!overlayVisible)
            {
                backgroundView.setAlpha(0);
                maskView.setAlpha(0);
            }
        }
        brushOverlay.setMode(2);
        currentTool = TARGET_AREA_TOOL;
        drawingView.setPan(false);
        maskView.setPan(false);
        backgroundView.setPan(false);
        panMode = false;
        brushOverlay.invalidate();
    }

    /**
     * Raw AsyncTask whose doInBackground and onPostExecute forward to the typed helpers. Touch is
     * blocked from onPreExecute until onSaveDone ends.
     */
    private class SaveImageTask extends AsyncTask
    {

        @Override
        protected void onPreExecute()
        {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        }

        /**
         * Encodes exportBitmap off the main thread; JPEG gets a copy flattened on white. Any
         * exception, including the one saveToGallery rethrows, returns false.
         */
        protected Boolean saveInBackground(String... params)
        {
            try
            {
                if (saveAsJpg)
                {
                    saveToGallery(copyOnWhite(exportBitmap), 2);
                }
                else
                {
                    saveToGallery(exportBitmap, 1);
                }
            }
            catch (Exception e)
            {
                return false;
            }
            return true;
        }

        /**
         * After a successful save, opens the save screen with the saved path under the key
         * "saveiamge". Then counts the save and rereads the rating flags.
         */
        protected void onSaveDone(Boolean saved)
        {
            progressBar.setVisibility(View.GONE);

            if (saved)
            {
                Intent i = new Intent(activity, SaveActivity.class);
                i.putExtra("saveiamge", savedImagePath);

                startActivity(i);
            }

            saveCount++;

            showPrompt = preferences.getBoolean("show", false);
            ratingDone = preferences.getBoolean("done", false);
            Log.d("splashsss", sessionCount + " " + showPrompt + " " + ratingDone);
            if (sessionCount >= 2 && showPrompt && !ratingDone)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Log.d("splashsss", "Session called");
                        }
                        catch (Exception r)
                        {
                            r.printStackTrace();
                        }

                    }
                }, 2000);
            }

            // Touch is enabled again whether or not the save succeeded.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return saveInBackground((String[]) params);

        }

        @Override
        protected void onPostExecute(Object result)
        {
            onSaveDone((Boolean) result);
        }
    }

    /**
     * Runs fillAtTouch with the stored touchDownX and touchDownY, then records a history entry
     * when the tap was in bounds. The tolerance resets to 25 before it starts.
     */
    class FloodFillTask extends AsyncTask
    {

        @Override
        protected void onPreExecute()
        {
            drawingView.invalidate();
            progressBar.setVisibility(View.VISIBLE);

            colorTolerance = 25;
            thresholdSeekBar.setProgress(colorTolerance);
        }

        protected String floodFillInBackground(String... params)
        {
            fillAtTouch(touchDownX, touchDownY);
            String result = "Done";
            return result;
        }

        protected void onFillDone(String result)
        {
            if (touchInBounds != false)
            {
                Log.d("bitmapmaster", "two");
                if (undonePaths.size() > 0)
                {
                    clearRedoHistory();
                }
                pushHistory();
                Log.d("bitmapmaster", "three");
            }

            drawingView.invalidate();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return floodFillInBackground((String[]) params);

        }

        @Override
        protected void onPostExecute(Object result)
        {
            onFillDone((String) result);
        }
    }

    /**
     * Removes every pixel close to the color at a given point. The two Integer parameters are the
     * seed's x and y in workingBitmap.
     */
    private class BackgroundRemoveTask extends AsyncTask
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected Bitmap removeBackgroundColor(Integer... params)
        {
            // Works on a copy, so the visible bitmap is not touched while the background thread
            // runs.
            Bitmap m = workingBitmap.copy(workingBitmap.getConfig(), true);
            int targetColor = m.getPixel(params[0], params[1]);
            Bitmap newBitmap = null;

            int srcWidth = m.getWidth();
            int srcHeight = m.getHeight();
            Log.d("oldbitmap", " " + srcWidth + " " + srcHeight);
            int[] oldBits = new int[srcWidth * srcHeight];

            // All pixels are read into one array indexed y * width + x; with width 1080, pixel
            // (10, 2) is index 2170.
            m.getPixels(oldBits, 0, srcWidth, 0, 0, srcWidth,
                    srcHeight);

            int a = Color.alpha(targetColor);
            int r = Color.red(targetColor);
            int g = Color.green(targetColor);
            int b = Color.blue(targetColor);

            for (int y = 0; y < srcHeight; y++)
            {
                for (int x = 0; x < srcWidth; x++)
                {
                    int index = y * srcWidth + x;
                    int r_ = Color.red(oldBits[index]);
                    int g_ = Color.green(oldBits[index]);
                    int b_ = Color.blue(oldBits[index]);
                    int a_ = Color.alpha(oldBits[index]);

                    // All four ARGB channels must lie strictly within colorRange of the seed.
                    // Example: a seed red of 100 accepts 81 to 119 but not 80 or 120. Alpha counts
                    // here, unlike in colorsMatch.
                    if (a - colorRange < a_ && a_ < a + colorRange
                            && r - colorRange < r_ && r_ < r + colorRange
                            && g - colorRange < g_ && g_ < g + colorRange
                            && b - colorRange < b_ && b_ < b + colorRange)
                    {
                        oldBits[index] = Color.TRANSPARENT;
                    }
                }
            }

            newBitmap = Bitmap.createBitmap(srcWidth,
                    srcHeight, Bitmap.Config.ARGB_8888);
            newBitmap.setPixels(oldBits, 0, srcWidth, 0, 0, srcWidth,
                    (srcHeight));
            return newBitmap;

        }

        /**
         * Assigns a copy of the result to workingBitmap and enables undo.
         */
        protected void applyResult(Bitmap detectResult)
        {
            super.onPostExecute(detectResult);
            workingBitmap = detectResult.copy(detectResult.getConfig(), true);
            undoButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            drawingView.invalidate();
            brushOverlay.invalidate();
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return removeBackgroundColor((Integer[]) objects);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            applyResult((Bitmap) o);
        }
    }

    /**
     * Sleeps splashDelayMillis on a background thread. Then it shows the interstitial if the rated
     * flag is set, or else the rating dialog when its conditions hold, and re-enables touch.
     */
    private class SplashTask extends AsyncTask
    {
        @Override
        protected void onPreExecute()
        {
        }

        protected Boolean waitForSplash(String... params)
        {
            try
            {
                Thread.sleep(splashDelayMillis);

            }
            catch (Exception e)
            {
                return false;
            }
            return true;
        }

        protected void onSplashDone(Boolean o)
        {
            if (isRated())
            {
                interstitialAd.show();
            }
            else if (sessionCount >= 2 && showPrompt && !ratingDone)
            {
                showRatingDialog();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return waitForSplash((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onSplashDone((Boolean) result);
        }
    }
}
