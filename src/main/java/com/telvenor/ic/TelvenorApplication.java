/*
 * Application singleton that prepares shared services when the process starts. onCreate publishes
 * the instance, tunes the heap and builds the preference and SocializeController objects. It then
 * makes sure the SQLite file ic.db exists, copying it from assets when it is missing, and stores
 * one ORMLite DAO per table from DataBaseHelper in public fields that activities reach through
 * getInstance. Helpers create a five-thread executor and an ImageCache on first use. Low-memory
 * events fan out to listeners held only through weak references, so registering does not keep a
 * listener alive.
 */
package com.telvenor.ic;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.telvenor.imagecache.ImageCache;
import com.telvenor.ic.data.DataBaseHelper;
import com.telvenor.ic.json.AdviceInfo;
import com.telvenor.ic.json.PianFang;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.json.Step;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.json.Tip;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.Treatment_Tag;
import com.telvenor.ic.json.Trouble;
import com.telvenor.ic.json.YaoShan;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.User;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.util.PreferenceListUtil;
import com.j256.ormlite.dao.Dao;
import com.umeng.socialize.controller.SocializeController;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TelvenorApplication extends Application {
	private static final String TAG = LogUtil.getTag(TelvenorApplication.class);

	/**
	 * Returns the object stored by onCreate; before onCreate has run it is null.
	 */
	public static TelvenorApplication getInstance() {
		return instance;
	}

	public DataBaseHelper dbHelper;
	private Dao<Treatment_Tag, Integer> treatmentTagDao;
	public Dao<Treatment, Integer> treatmentDao;
	public Dao<Tag, Integer> tagDao;
	public Dao<Step, Integer> stepDao;
	public Dao<Tip, Integer> tipDao;

	public Dao<MyTrouble, Integer> myTroubleDao;
	public Dao<MyTreatment, Integer> myTreatmentDao;
	public Dao<MyTestResult, Integer> myTestResultDao;
	public Dao<MyRecord, Integer> myRecordDao;
	public Dao<User, Integer> userDao;
	
	
	public Dao<AdviceInfo,Integer> adviceDao;
	public Dao<SosInfo,Integer> sosInfoDao;
	public Dao<YaoShan, Integer> yaoShanDao;
	public Dao<PianFang, Integer> pianFangDao;
	public Dao<Trouble, Integer> troubleDao;
	public String databasePath;
	/**
	 * Weak references let registered listeners be collected without unregistering; cleared entries
	 * are pruned in onLowMemory.
	 */
	private ArrayList<WeakReference<OnLowMemoryListener>> lowMemoryListeners;
	private static TelvenorApplication instance;

	public SocializeController socializeController;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so getInstance already works for the objects built below.
		instance = this;
		// Requests a minimum heap of 8 * 1024 * 1024 = 8,388,608 bytes and a target heap
		// utilization of 75%.
		VMRuntime.getRuntime().setMinimumHeapSize(8 * 1024 * 1024);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);

		preferences = new PreferenceListUtil(this);

		socializeController = SocializeController.getInstance("iCjing",
				SocializeController.RequestType.SOCIAL);

		dbHelper = DataBaseHelper.getHelper(this);
		// Full path of ic.db in the app's database directory, the same name
		// createDatabaseFromAssets writes to.
		String dbFullName = getDatabasePath("ic.db").getPath();

		File dbFile = new File(dbFullName);
		// An existing file is only opened read-only, its version read and the handle closed.
		// Nothing is copied, so a file left by an earlier run is kept as it is.
		if (dbFile.exists()) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFullName, null,
					SQLiteDatabase.OPEN_READONLY);
			db.getVersion();
			db.close();
		} else {

			// The helper opens and closes a writable database before the copy, so the file already
			// exists when the asset bytes overwrite it.
			dbHelper.getWritableDatabase().close();
			createDatabaseFromAssets();
		}
		// addLowMemoryListener and onLowMemory both assume this list exists, so listeners must
		// register after onCreate.
		lowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();

		// The DAOs are fetched in this order. If one getter throws SQLException, that field and
		// every later one stay null, the exception's message is read and dropped, and startup
		// continues.
		try {
			treatmentDao = dbHelper.getTreatmentDao();
			tagDao = dbHelper.getTagDao();
			stepDao = dbHelper.getStepDao();
			treatmentTagDao = dbHelper.getTreatmentTagDao();
			tipDao = dbHelper.getTipDao();
			myRecordDao = dbHelper.getMyRecordDao();
			myTreatmentDao = dbHelper.getMyTreatmentDao();
			myTroubleDao = dbHelper.getMyTroubleDao();
			userDao = dbHelper.getUserDao();
			troubleDao=dbHelper.getTroubleDao();
			myTestResultDao = dbHelper.getMyTestResultDao();
			adviceDao=dbHelper.getAdviceDao();
			sosInfoDao=dbHelper.getSosInfoDao();
			yaoShanDao = dbHelper.getYaoShanDao();
			pianFangDao = dbHelper.getPianFangDao();
		} catch (SQLException e) {
			e.getMessage();
		}

	}

	/**
	 * Copies assets/ic.db over the database file in 4096-byte chunks; an IOException aborts the
	 * copy and deletes the partial file, so the helper makes a new one.
	 */
	private void createDatabaseFromAssets() {
		try {
			InputStream is = getAssets().open("ic.db");
			String dbName = getDatabasePath("ic.db").getPath();
			OutputStream os = new FileOutputStream(dbName);
			byte[] buffer = new byte[4096];
			int l;
			while ((l = is.read(buffer)) > 0) {
				os.write(buffer, 0, l);
			}
			os.flush();
			os.close();
			is.close();
		} catch (IOException e) {
			e.getMessage();
			getDatabasePath("ic.db").delete();
		}
	}

	/**
	 * Called only where the process is emulated (never on a device): releases the database helper.
	 */
	@Override
	public void onTerminate() {
		DataBaseHelper.releaseHelper();
		super.onTerminate();
	}

	private ExecutorService executor;

	/**
	 * Created on the first call and reused for the life of the process. Every caller shares the
	 * same five threads, so extra tasks wait in the pool's queue.
	 */
	public ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(5, threadFactory);
		}
		return executor;
	}

	private static final ThreadFactory threadFactory = new ExecutorThreadFactory();

	private ImageCache imageCache;

	/**
	 * Built on the first call. The ImageCache constructor registers the cache as a low-memory
	 * listener, and this field keeps it strongly reachable while the weak list entry points at it.
	 */
	public ImageCache getImageCache() {
		if (imageCache == null) {
			imageCache = new ImageCache(this);
		}
		return imageCache;
	}

	/**
	 * A null listener is ignored. A listener added twice gets two entries and is notified twice.
	 */
	public final void addLowMemoryListener(OnLowMemoryListener listener) {
		if (listener != null) {
			lowMemoryListeners.add(new WeakReference<OnLowMemoryListener>(
					listener));
		}
	}

	public static interface OnLowMemoryListener {
		public void onLowMemoryReceived();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// i advances only after a live listener is notified, because removing a cleared entry
		// shifts the next one into slot i. E.g. with [A, cleared, B], A is notified (i=1), slot 1
		// is removed, B moves to slot 1 and is notified (i=2), and the loop ends at size 2.
		for (int i = 0; i < lowMemoryListeners.size();) {
			OnLowMemoryListener listener = lowMemoryListeners.get(i).get();
			if (listener == null) {
				lowMemoryListeners.remove(i);
			} else {
				listener.onLowMemoryReceived();
				i++;
			}
		}
	}

	/**
	 * Assigned early in onCreate, before the database work starts.
	 */
	public PreferenceListUtil preferences;

	/**
	 * Today as yyyyMMdd, the form of MyRecord.dotimeStr; read anew on each call.
	 */
	public String getCurrentDateStr() {
		return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
	}

	/**
	 * Today's key for SettingPreference.saveTipForToday, as MMdd.
	 */
	public String getTipKey() {
		return new SimpleDateFormat("MMdd", Locale.ENGLISH).format(new Date());
	}

}
