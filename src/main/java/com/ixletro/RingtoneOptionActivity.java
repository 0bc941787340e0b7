/*
 * Lets the user apply one bundled mp3, named by the "file" extra, as the phone's ringtone,
 * notification sound or alarm, or as a chosen contact's ringtone. Each choice copies the asset
 * into a subfolder of the songs folder on external storage. System types then go through
 * registerAndSetDefault, which adds a MediaStore row and makes it the default, while the contact
 * choice goes through the picker and setContactRingtone. Changing system defaults needs the
 * write-settings permission: the request is saved in the setAs fields, a dialog sends the user to
 * system settings with request code 102, and onActivityResult replays it. The screen also binds
 * MyForeGroundService while visible and hosts the shared banner.
 */
package com.ixletro;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.genie.loudestringtones.R;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneOptionActivity extends AppCompatActivity implements MyForeGroundService.PlaybackListener {

    /**
     * Asset file name from the "file" extra; it must contain ".mp3" because initViews cuts the
     * shown title out of it.
     */
    private String fileName;
    private int imageRes;
    private ImageView backButton;

    private SharedPreferences adsPrefs;

    /**
     * Set when the bound service connects and cleared if it disconnects, so it is null until the
     * first connection completes.
     */
    private MyForeGroundService musicService;
    private LinearLayout adContainer;


    // Pending set-as request, reapplied once the write-settings permission is granted
    private String setAsType;
    private String setAsTitle;
    private String setAsPath;

    /**
     * The click handler uses entries 0, 1 and 3; each is both the subfolder name and the exact
     * label that copyAssetToTypeFolder and registerAndSetDefault compare against, so renaming one
     * breaks that type.
     */
    final CharSequence[] typeLabels = {
            "Ringtone",
            "Notification",
            "Contact Ringtone",
            "Alarm",
            "More ringtones"
    };
    private boolean pausedByAd = false;

    /**
     * Both the back icon and the back key route through here.
     */
    private void closeScreen() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_option);

        fileName = getIntent().getStringExtra("file");
        imageRes = getIntent().getIntExtra("imagePath", 0);

        adsPrefs = getSharedPreferences("prefrences_for_ads", MODE_PRIVATE);

        // initViews must run first: it assigns backButton, which bindClickListeners dereferences.
        initViews();

        bindClickListeners();

        // Runs after initViews so adContainer is already found when the shared banner is attached.
        loadBannerAd();
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_set_ringtone).setOnClickListener(clickListener);
        findViewById(R.id.iv_set_ringtone).setOnClickListener(clickListener);
        findViewById(R.id.tv_set_notification).setOnClickListener(clickListener);
        findViewById(R.id.iv_set_notification).setOnClickListener(clickListener);
        findViewById(R.id.tv_set_contact).setOnClickListener(clickListener);
        findViewById(R.id.iv_set_contact).setOnClickListener(clickListener);
        findViewById(R.id.tv_set_alarm).setOnClickListener(clickListener);
        findViewById(R.id.iv_set_alarm).setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);


        adsPrefs = getSharedPreferences("prefrences_for_ads", MODE_PRIVATE);
    }

    private void initViews() {
        adContainer = findViewById(R.id.llbottom_for_ads);
        backButton = findViewById(R.id.iv_back);
        new FontApplier().applyCustomFont(findViewById(R.id.rl_parent), this);
        TextView nameTv = findViewById(R.id.tv_setas_name);
        // For "12-Loud Bell.mp3" the dash is at 2 and ".mp3" at 12, so the title is substring(3,
        // 12) = "Loud Bell"; without a dash the title starts at 0, and without ".mp3" substring
        // throws.
        int startIndex = fileName.indexOf("-");
        int endIndex = fileName.indexOf(".mp3");

        nameTv.setText(fileName.substring(startIndex + 1, endIndex));
    }

    private void loadBannerAd() {

        // The singleton reuses one AdView, so this moves the banner out of the previous screen's
        // container into this one.
        BannerAdManager.getInstance().attachBanner(this, adContainer);

    }

    /**
     * onAdOpened pauses the service only when it is playing, and records that in pausedByAd.
     * onAdClosed then resumes only playback it paused itself. Closing the ad always ends this
     * screen.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            if (musicService != null && pausedByAd) {
                musicService.resume();
            }
            finish();
        }

        @Override
        public void onAdOpened() {
            if (musicService != null && musicService.isPlaying()) {
                musicService.pause();
                pausedByAd = true;
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE starts the service if it is not already running; the connection
        // callbacks then fill musicService.
        bindMusicService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbindService throws IllegalArgumentException when the connection is not bound; the
        // catch logs it instead of crashing the screen.
        unbindMusicService();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text and the icon of each row trigger the same action; system types copy
            // straight away, while the contact rows first open the picker.
            switch (v.getId()) {
                case R.id.iv_back:
                    closeScreen();
                    break;
                case R.id.tv_set_ringtone:
                    copyAssetToTypeFolder(typeLabels[0].toString(), fileName);
                    break;
                case R.id.iv_set_ringtone:
                    copyAssetToTypeFolder(typeLabels[0].toString(), fileName);
                    break;
                case R.id.tv_set_notification:
                    copyAssetToTypeFolder(typeLabels[1].toString(), fileName);
                    break;
                case R.id.iv_set_notification:
                    copyAssetToTypeFolder(typeLabels[1].toString(), fileName);
                    break;
                case R.id.iv_set_contact:
                    pickContact();
                    break;
                case R.id.tv_set_contact:
                    pickContact();
                    break;
                case R.id.iv_set_alarm:
                    copyAssetToTypeFolder(typeLabels[3].toString(), fileName);
                    break;
                case R.id.tv_set_alarm:
                    copyAssetToTypeFolder(typeLabels[3].toString(), fileName);
                    break;
            }
        }
    };

    private void bindMusicService() {
        Intent intent = new Intent(this, MyForeGroundService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindMusicService() {
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            TimeFormatter.logException(e);
        }
    }


    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers this screen as the playback listener, which is why it implements the empty
            // callbacks below.
            musicService = ((MyForeGroundService.LocalBinder) service).getService();
            musicService.setListener(RingtoneOptionActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service's process is lost, not after unbindService.
            musicService = null;
            Log.e("RingtoneOptionActivity", "onServiceDisconnected  disconnected......................................................... ");
        }
    };


    /**
     * Playback updates are not shown on this screen, so the PlaybackListener callbacks are left
     * empty.
     */
    @Override
    public void onProgress(int progress, String currentTime, String totalTime) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onTrackCompleted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the contact picker result from pickContact; a failure while applying the
        // contact, such as missing data, falls back to asking for storage and contacts
        // permissions. Code 102 is the return from the write-settings screen and replays the saved
        // request only if the permission is now granted.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri result = data.getData();
                    setContactRingtone(result, fileName);
                } catch (Exception e) {
                    requestStoragePermissions();
                }
            }
        } else if (requestCode == 102 && Settings.System.canWrite(this)) {
            // After coming back from system settings, just apply the pending action.
            applyPendingSetAs();
        }

    }

    /**
     * Asks for one permission per call: storage first with code 100, then contacts with code 101
     * once storage is granted. onRequestPermissionsResult calls back in after each grant, so with
     * both missing the user sees two prompts in turn. Before Android M, or with both granted,
     * nothing happens and the user must pick the contact again.
     */
    private void requestStoragePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, 101);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // After either answer the chain is re-entered only when it was granted.
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                }
                break;
            }
            case 101: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                }
                break;
            }
            case 102: {

                int grantResult = grantResults[0];
            }
        }
    }

    /**
     * Builds the contact's lookup URI from columns 0 and 1 of the projection, copies the asset
     * into the contact_ringtone subfolder and stores the copy's absolute path as the contact's
     * CUSTOM_RINGTONE.
     */
    public void setContactRingtone(Uri contact, String songname) {
        String[] PROJECTION = new String[]{BaseColumns._ID,
                ContactsContract.Contacts.LOOKUP_KEY};
        Cursor c = getContentResolver().query(contact, PROJECTION, null, null, null);
        c.moveToFirst();

        Uri lookupuri = null;

        try {
            lookupuri = ContactsContract.Contacts.getLookupUri(c.getLong(0), c.getString(1));

            if (lookupuri == null) {
                return;
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including the early return for a null lookup
            // URI.
            c.close();
        }

        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name_for_songs);
        File mydir = new File(path);
        try {
            // mkdirs does nothing if the folder already exists; the songs folder is made first,
            // then its contact_ringtone subfolder.
            mydir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path2 = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name_for_songs) + "/contact_ringtone";

        File mydir2 = new File(path2);
        try {
            mydir2.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FileOutputStream replaces any earlier copy with the same name.
        File f = new File(path2, songname);
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(getResources().getString(R.string.folder_name_inside_assets_for_audio_files) + "/" + songname);
        } catch (Exception e) {
        }
        try {
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as
            // 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            out = new FileOutputStream(f);
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            out.close();
        } catch (IOException e) {
            // A missing or partial copy is not given to the contact.
            Toast.makeText(this, getString(R.string.action_not_complete), Toast.LENGTH_LONG).show();
            return;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, f.getAbsolutePath());
        getContentResolver().update(lookupuri, values, null, null);

        Toast.makeText(RingtoneOptionActivity.this, "Set as contact ringtone", Toast.LENGTH_SHORT).show();


    }

    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // The picker lists phone numbers; its result arrives in onActivityResult with code 100.
        startActivityForResult(intent, 100);
    }

    /**
     * Replays the type, title and path saved by the last registerAndSetDefault call. With nothing
     * saved the path is null, new File throws NullPointerException, and the catch turns it into
     * the not-complete toast.
     */
    public void applyPendingSetAs() {
        try {
            registerAndSetDefault(setAsPath, setAsType, setAsTitle);
        } catch (Exception e) {
            TimeFormatter.logException(e);
            Toast.makeText(this, getString(R.string.action_not_complete), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The destination is <external storage>/<songs folder>/<type>/<songname>, for example
     * .../Ringtone/x.mp3. Only the exact labels "Ringtone", "Alarm" and "Notification" go on to be
     * registered; any other type is only copied.
     */
    public void copyAssetToTypeFolder(String type, String songname) {
        String path = Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name_for_songs);
        File mydir = new File(path);
        try {
            mydir.mkdirs();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String type_path = Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name_for_songs) + "/" + type;
        File mydir2 = new File(type_path);
        try {
            mydir2.mkdirs();

        } catch (Exception e) {
            e.printStackTrace();
        }
        File f = new File(type_path, songname);
        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(getResources().getString(R.string.folder_name_inside_assets_for_audio_files) + "/"
                    + songname);
        } catch (Exception ex) {
        }
        // Same 1024-byte copy as setContactRingtone; an existing file of the same name is
        // overwritten.
        try {
            byte[] buffer = new byte[1024];
            out = new FileOutputStream(f);
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            out.close();
        } catch (IOException ex) {
            // A missing or partial copy is not registered or set as a default.
            Toast.makeText(this, getString(R.string.action_not_complete), Toast.LENGTH_LONG).show();
            return;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
        // Each branch passes its own label on, and registerAndSetDefault chooses the default
        // category from that same string.
        if (type.equals("Ringtone")) {
            registerAndSetDefault(f.getAbsolutePath(), "Ringtone", songname);
        } else if (type.equals("Alarm")) {
            registerAndSetDefault(f.getAbsolutePath(), "Alarm", songname);
        } else if (type.equals("Notification")) {
            registerAndSetDefault(f.getAbsolutePath(), "Notification", songname);
        } else if (type.equals("Contact_ringtone")) {

        }

    }

    /**
     * When checkWriteSettings returns false, nothing else happens here; its dialog leads to
     * request 102, after which onActivityResult calls applyPendingSetAs. With the permission, the
     * copy gets one MediaStore row flagged as ringtone, notification and alarm alike, and the type
     * string picks which default it becomes.
     */
    public void registerAndSetDefault(String path, String type, String title) {
        // remember the request so it can be reapplied once the permission is granted
        setAsType = type;
        setAsTitle = title;
        setAsPath = path;
        if (checkWriteSettings()) {
            final File file = new File(path);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // File.length() gives 0 if the file is missing.
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            try {
                final Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // Deleting any row with the same DATA path first keeps repeated sets of one file
                // from leaving several rows.
                getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
                final Uri newUri = this.getContentResolver().insert(contentUri, values);
                // A null URI means the insert failed, so no default is changed.
                if (newUri == null) {
                    Toast.makeText(this, "Can't set " + type + ", Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A type other than these three gets the row but sets no default.
                if (type.equals("Ringtone")) {
                    RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(),
                            RingtoneManager.TYPE_RINGTONE, newUri);
                } else if (type.equals("Alarm")) {

                    RingtoneManager.setActualDefaultRingtoneUri(this,
                            RingtoneManager.TYPE_ALARM, newUri);
                } else if (type.equals("Notification")) {

                    RingtoneManager.setActualDefaultRingtoneUri(this,
                            RingtoneManager.TYPE_NOTIFICATION, newUri);
                }

            } catch (Throwable e) {
                // Catching Throwable covers errors raised while writing the system setting, such
                // as a SecurityException, and reports them without the success toast.
                Toast.makeText(this, getString(R.string.action_not_complete), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(
                    this,
                    "Set as " + type, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns true before Android M or when the app may already write settings. Otherwise it shows
     * the dialog and returns false at once, without waiting for the answer. Allow opens this app's
     * write-settings page with request code 102, and Deny only closes the dialog, leaving the
     * saved request unused.
     */
    public boolean checkWriteSettings() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                final Dialog dialog = new Dialog(this);
                // Not cancelable, so the dialog only closes through Allow or Deny.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_system_settings);
                TextView allow = dialog.findViewById(R.id.txt_allow);
                TextView deny = dialog.findViewById(R.id.txt_deny);
                allow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + RingtoneOptionActivity.this.getPackageName()));
                            startActivityForResult(intent, 102);
                        } else {
                            ActivityCompat.requestPermissions(RingtoneOptionActivity.this, new String[]{Manifest.permission.WRITE_SETTINGS}, 102);
                        }
                        dialog.dismiss();
                    }
                });
                deny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


}
