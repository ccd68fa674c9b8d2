/* Stand-in for the strongSwan VPN client app (org.strongswan.android.data): stores VPN profiles by
 * id in a small SQLite table, so the app and CharonVpnService see the same profiles. */
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VpnProfileDataSource {
    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_GATEWAY = "gateway";
    public static final String KEY_VPN_TYPE = "vpn_type";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CERTIFICATE = "certificate";
    public static final String KEY_REMOTE_ID = "remote_id";
    public static final String KEY_SPLIT_TUNNELING = "split_tunneling";

    private static final String DATABASE_NAME = "strongswan.db";
    private static final String TABLE_VPNPROFILE = "vpnprofile";
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_CREATE_VPNPROFILE = "CREATE TABLE " + TABLE_VPNPROFILE + " (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_NAME + " TEXT NOT NULL," +
            KEY_GATEWAY + " TEXT NOT NULL," +
            KEY_VPN_TYPE + " TEXT NOT NULL," +
            KEY_USERNAME + " TEXT," +
            KEY_PASSWORD + " TEXT," +
            KEY_CERTIFICATE + " TEXT," +
            KEY_REMOTE_ID + " TEXT," +
            KEY_SPLIT_TUNNELING + " INTEGER" +
            ");";

    private static final String[] ALL_COLUMNS = new String[]{KEY_ID, KEY_NAME, KEY_GATEWAY, KEY_VPN_TYPE,
            KEY_USERNAME, KEY_PASSWORD, KEY_CERTIFICATE, KEY_REMOTE_ID, KEY_SPLIT_TUNNELING};

    private final Context mContext;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(DATABASE_CREATE_VPNPROFILE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // only one version so far
        }
    }

    public VpnProfileDataSource(Context context) {
        mContext = context;
    }

    /** Opens the database, creating it on first use. */
    public VpnProfileDataSource open() throws SQLException {
        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(mContext);
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
            mDatabase = null;
        }
    }

    /** Stores a new profile; returns it with its new id, or null if it could not be stored. */
    public VpnProfile insertProfile(VpnProfile profile) {
        long insertId = mDatabase.insert(TABLE_VPNPROFILE, null, toValues(profile));
        if (insertId == -1) {
            return null;
        }
        profile.setId(insertId);
        return profile;
    }

    /** True if a stored profile with the profile's id was updated. */
    public boolean updateVpnProfile(VpnProfile profile) {
        return mDatabase.update(TABLE_VPNPROFILE, toValues(profile), KEY_ID + " = ?",
                new String[]{String.valueOf(profile.getId())}) > 0;
    }

    /** The stored profile with this id, or null. */
    public VpnProfile getVpnProfile(long id) {
        VpnProfile profile = null;
        Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, KEY_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                profile = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return profile;
    }

    private static ContentValues toValues(VpnProfile profile) {
        ContentValues values = new ContentValues();
        // The NOT NULL columns get empty strings rather than null.
        values.put(KEY_NAME, profile.getName() != null ? profile.getName() : "");
        values.put(KEY_GATEWAY, profile.getGateway() != null ? profile.getGateway() : "");
        values.put(KEY_VPN_TYPE, profile.getVpnType() != null ? profile.getVpnType().name() : VpnType.IKEV2_EAP.name());
        values.put(KEY_USERNAME, profile.getUsername());
        values.put(KEY_PASSWORD, profile.getPassword());
        values.put(KEY_CERTIFICATE, profile.getCertificateAlias());
        values.put(KEY_REMOTE_ID, profile.getRemoteId());
        values.put(KEY_SPLIT_TUNNELING, profile.getSplitTunneling());
        return values;
    }

    private static VpnProfile fromCursor(Cursor cursor) {
        VpnProfile profile = new VpnProfile();
        profile.setId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID)));
        profile.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
        profile.setGateway(cursor.getString(cursor.getColumnIndexOrThrow(KEY_GATEWAY)));
        profile.setVpnType(VpnType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VPN_TYPE))));
        profile.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME)));
        profile.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSWORD)));
        profile.setCertificateAlias(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CERTIFICATE)));
        profile.setRemoteId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMOTE_ID)));
        int split = cursor.getColumnIndexOrThrow(KEY_SPLIT_TUNNELING);
        profile.setSplitTunneling(cursor.isNull(split) ? null : cursor.getInt(split));
        return profile;
    }
}
