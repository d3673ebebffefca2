package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.adapter.ChoicePhotoAdapter;
import com.garnorio.ccpay.app.ChoicePhotoActivity;
import com.garnorio.ccpay.bean.PhotoBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lua "photograph" -> picker (camera cell, the device's pictures) -> Lua gets the picture's path. */
@RunWith(RobolectricTestRunner.class)
public class ChangeHeadImageTest {

    /** The device's media store: an images table behind content://media. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database, created in onCreate and closed through shutdown in tearDown.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so every test's provider starts with an
            // empty images table.
            mDb = SQLiteDatabase.create(null);
            mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored. Every query reads the images table, passing projection,
            // selection, arguments and sort order through.
            return mDb.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id from insert is appended to the given uri, so the caller gets a
            // non-null item uri back.
            return ContentUris.withAppendedId(uri, mDb.insert("images", null, values));
        }

        @Override
        public void shutdown() {
            mDb.close();
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaProvider mMedia;
    private AppActivity mGame;
    private ChoicePhotoActivity mPicker;
    private ChoicePhotoAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // Registered under the MediaStore authority, so MediaStore.Images uris resolve to this
        // MediaProvider.
        mMedia = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        mGame = TestSupport.launchGame();
    }

    @After
    public void tearDown() {
        mMedia.shutdown();
    }

    private static void writeJpeg(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap compressed at quality 90 gives a small but real JPEG file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private String addPicture(String name, long dateAdded) throws IOException {
        // Files go in the game's cache directory. Only their absolute path and date go into the
        // media table.
        File file = new File(mGame.getCacheDir(), name);
        writeJpeg(file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // Inserted through the game's ContentResolver, so the row lands in MediaProvider.
        assertNotNull(mGame.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return file.getAbsolutePath();
    }

    private void photograph() throws Exception {
        LuaCallJavaBridge.LuaCallJava("{\"cmd\":\"photograph\"}", 7);
        // peek leaves the request queued, so luaPath can take it later with
        // getNextStartedActivityForResult and deliver the result against it.
        ShadowActivity.IntentForResult started = shadowOf(mGame).peekNextStartedActivityForResult();
        assertEquals(ChangeHeadImage.REQUEST_CODE_CHOICE_PHOTO, started.requestCode);
        mPicker = Robolectric.buildActivity(ChoicePhotoActivity.class, started.intent).setup().get();
        mAdapter = (ChoicePhotoAdapter) ((GridView) mPicker.findViewById(R.id.lion_activity_choice_photo)).getAdapter();
    }

    /** The picker's result reaches the game as Android would deliver it; returns what Lua got. */
    private String luaPath() throws Exception {
        // The picker must already have finished with its result set before that result is handed
        // to the game.
        assertTrue(mPicker.isFinishing());
        shadowOf(mGame).receiveResult(shadowOf(mGame).getNextStartedActivityForResult().intent,
                shadowOf(mPicker).getResultCode(), shadowOf(mPicker).getResultIntent());
        // A short pause so the result handling can reach Lua before the count is checked.
        TestSupport.pause(20);
        assertEquals(1, TestSupport.luaCalls().size());
        String call = TestSupport.luaCalls().get(0);
        assertTrue(call, call.startsWith("7 "));
        // Strips the "7 " prefix and reads path from the JSON that follows.
        return new JSONObject(call.substring(2)).getString("path");
    }

    /** Taps the camera cell and answers the camera's request with RESULT_OK; returns its output file. */
    private File takePhoto() {
        // Position 0 is always the camera cell.
        mAdapter.getView(0, null, null).performClick();
        Intent camera = shadowOf(mPicker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK comes with no data. The photo is expected at the EXTRA_OUTPUT file, which does
        // not exist yet at this point.
        shadowOf(mPicker).receiveResult(camera, Activity.RESULT_OK, null);
        // The output uri carries a file path here, so getPath names the file the picker waits for.
        return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void photographShowsCameraThenPicturesAndLuaGetsPickedPath() throws Exception {
        String older = addPicture("older.jpg", 1000);
        String newer = addPicture("newer.jpg", 2000);
        photograph();

        // Three items: the camera cell plus the two pictures.
        assertEquals(3, mAdapter.getCount());
        assertEquals(PhotoBean.TYPE_CAMERA, mAdapter.getItem(0).type);
        // The picture with date_added 2000 comes before the one with 1000, so the newest is at
        // position 1 and the older one ends at position 2.
        assertEquals(newer, mAdapter.getItem(1).filePath);
        assertEquals(2, mAdapter.getViewTypeCount());
        assertEquals(ChoicePhotoAdapter.TYPE_CAMERA, mAdapter.getItemViewType(0));
        assertEquals(ChoicePhotoAdapter.TYPE_IMAGE, mAdapter.getItemViewType(1));
        assertEquals(ChoicePhotoAdapter.TYPE_IMAGE, mAdapter.getItemViewType(2));
        // The camera cell's view has no picture icon view.
        assertNull(mAdapter.getView(0, null, null).findViewById(R.id.lion_activity_community_choice_photo_item_icon));

        mAdapter.getView(2, null, null).performClick();
        assertEquals(older, luaPath());
    }

    @Test
    public void cameraFileIsPolledEverySecondThenLuaGetsItsPath() throws Exception {
        photograph();
        File photo = takePhoto();
        // Three seconds pass with no file, and the picker keeps waiting instead of finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(mPicker.isFinishing());

        writeJpeg(photo);
        // Once the file exists, one more second is enough for the picker to find it and return its
        // path.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(photo.getAbsolutePath(), luaPath());
    }

    @Test
    public void noCameraFileToastsAfterTheWaitAndLuaGetsNothing() throws Exception {
        photograph();
        takePhoto();
        // After ten seconds without a file there is still no toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The eleventh second ends the wait with the file-fail toast, so the limit lies between 10
        // and 11 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(mPicker.getString(R.string.lion_toast_community_create_file_fail), ShadowToast.getTextOfLatestToast());
        // The picker stays open after giving up, and nothing reaches Lua.
        assertFalse(mPicker.isFinishing());
        assertTrue(TestSupport.luaCalls().isEmpty());
    }
}
