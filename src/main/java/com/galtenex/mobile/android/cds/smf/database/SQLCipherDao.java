/*
 * Static data-access layer that reads and writes rows through the SQLCipherHelper singleton for
 * users, API tokens, a token record, product pictures, ads and fake-product entries. Most reads
 * run a query whose text is assembled from StringTable fragments plus a caller value, then copy
 * columns by fixed position into model objects. Writes fill ContentValues, mostly converting each
 * field with String.valueOf, and hand them to the helper's insert, update or delete. Every SQL
 * fragment, column key, table name and log text comes from StringTable, which the static
 * initializer prepares when the class is first loaded. The mapping queries return null rather than
 * an empty list when the cursor is null or has no rows, and they close the cursor before
 * returning.
 */
package com.galtenex.mobile.android.cds.smf.database;

import android.content.ContentValues;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeBto;
import com.galtenex.mobile.android.cds.smf.content.model.ProductPicBto;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * Holds no instance state; each method fetches the helper through SQLCipherHelper.getInstance() on
 * every call, so all of them share one database connection object.
 */
public class SQLCipherDao {
    public static final String TAG = null;

    static {
        // Prepares the StringTable lookups used by this class
        StringTable.init(SQLCipherDao.class, 445);
    }

    /************************************
     **************User***************
     ************************************/

    /**
     * 查詢
     */
    public static List<UserBto> getUserByFilter(String[] projection, String[] args) {
        Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14354), null);
        return null;
    }

    /**
     * Returns the first row matching the given user name, or null when the cursor is null or
     * empty. Positions 0 to 2 feed name, picture and upload status, while the last sync time is
     * found by column name. A null userName throws NullPointerException at replace before any
     * query runs.
     */
    public static UserBto getCurrentUser(String userName) {
        // Each single quote in the name is doubled before it is placed between the two fragments,
        // so O'Neil becomes O''Neil and stays inside the SQL string literal.
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14341) + userName.replace("'", "''") + StringTable.get(14342), null);

        Log.d(StringTable.get(14343), StringTable.get(14344));
        UserBto UserBto = null;

        // Only the first row is read; any further rows with the same name are ignored.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            UserBto = new UserBto();
            UserBto.setUserName(cursor.getString(0));
            UserBto.setPic(cursor.getString(1));
            UserBto.setUploadStatus(cursor.getString(2));
            // Found through getColumnIndex rather than a fixed position, so this one column can
            // sit anywhere in the result set, unlike the three read before it.
            UserBto.setLastSyncTime(cursor.getLong(cursor.getColumnIndex(StringTable.get(14345))));
        }

        // Closing happens on the empty-result path as well as the found path, so an open cursor is
        // never left behind when one was returned.
        if (cursor != null) {
            cursor.close();
        }
        return UserBto;
    }

    /**
     * 新增
     */
    public static void insertUser(UserBto UserBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        // String.valueOf turns a null field into the four-character text "null" rather than SQL
        // NULL, and a number such as a sync time of 1500 into the text "1500".
        values.put(StringTable.get(14397), String.valueOf(UserBto.getUserName()));
        values.put(StringTable.get(14398), String.valueOf(UserBto.getPic()));
        values.put(StringTable.get(14399), String.valueOf(UserBto.getUploadStatus()));
        values.put(StringTable.get(14400), String.valueOf(UserBto.getLastSyncTime()));

        // Insert the new row, returning the primary key value of the new row
        long newRowId = sqlCipherHelper.insert(StringTable.get(14401), values);

        Log.d(StringTable.get(14404), StringTable.get(14402) + newRowId + StringTable.get(14403));
    }

    /**
     * 更新
     */
    public static long updateUser(UserBto UserBto) {
        final SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        values.put(StringTable.get(14438), String.valueOf(UserBto.getUserName()));
        values.put(StringTable.get(14439), String.valueOf(UserBto.getPic()));
        values.put(StringTable.get(14440), String.valueOf(UserBto.getUploadStatus()));
        values.put(StringTable.get(14441), String.valueOf(UserBto.getLastSyncTime()));

        // Which row to update, based on the user name
        String selection = StringTable.get(14443);
        // The name is passed as a bound argument rather than spliced into the selection text, so
        // no quote doubling is needed here.
        String[] selectionArgs = {UserBto.getUserName()};

        int count = sqlCipherHelper.update(
                StringTable.get(14442),
                values,
                selection,
                selectionArgs);

        return count;
    }

    /************************************
     **************API Token************
     ************************************/
    /**
     * 查詢
     */
    public static List<ApiTokenBto> getApiToken() {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14311), null);

        Log.d(StringTable.get(14312), StringTable.get(14313));
        List<ApiTokenBto> ApiTokenBtos = null;

        if (cursor != null && cursor.getCount() > 0) {
            ApiTokenBtos = new ArrayList<ApiTokenBto>();
            while (cursor.moveToNext()) {


                ApiTokenBto ApiTokenBto = new ApiTokenBto();

                // Position 0 is read as the id and position 1 as the token text; the query's
                // column order must keep these positions.
                ApiTokenBto.setId(cursor.getInt(0));
                ApiTokenBto.setApiToken(cursor.getString(1));
                ApiTokenBtos.add(ApiTokenBto);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return ApiTokenBtos;
    }

    /**
     * Returns the first row of the token query mapped into a TokenBto, or null when there is no
     * row. Most fields are read as strings by position 0 to 15, status is read as an int, and the
     * caller gets one object even if several rows exist.
     */
    public static TokenBto getCurrentToken() {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14340), null);

        TokenBto tokenBto = null;

        if (cursor != null && cursor.getCount() > 0) {
            // The first row is used even when several come back, so the query's ordering decides
            // which token counts as current.
            cursor.moveToFirst();

            tokenBto = new TokenBto();
            tokenBto.setTid(cursor.getInt(0));
            tokenBto.setAppName(cursor.getString(1));
            tokenBto.setCompany(cursor.getString(2));
            tokenBto.setSn(cursor.getString(3));
            tokenBto.setSeed(cursor.getString(4));
            tokenBto.setTokenType(cursor.getString(5));
            tokenBto.setPasswordLength(cursor.getString(6));
            tokenBto.setCounter(cursor.getString(7));
            tokenBto.setTime(cursor.getString(8));
            tokenBto.setOffset(cursor.getString(9));
            tokenBto.setX(cursor.getString(10));
            tokenBto.setOcrasuite(cursor.getString(11));
            tokenBto.setOcrasn(cursor.getString(12));
            tokenBto.setOcraseed(cursor.getString(13));
            tokenBto.setReservedField(cursor.getString(14));
            tokenBto.setExpiredTime(cursor.getString(15));
            // Positions 16 and 17 are skipped; the user id, status and primary-key id come from
            // 18, 19 and 20, so the query must return at least 21 columns.
            tokenBto.setUserId(cursor.getString(18));
            tokenBto.setStatus(cursor.getInt(19));
            tokenBto.setPkId(cursor.getString(20));
        }

        if (cursor != null) {
            cursor.close();
        }
        return tokenBto;
    }

    /**
     * 新增
     */
    public static void insertApiToken(ApiTokenBto apiTokenBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();

        values.put(StringTable.get(14368), String.valueOf(apiTokenBto.getApiToken()));

        // Insert the new row, returning the primary key value of the new row
        long newRowId = sqlCipherHelper.insert(StringTable.get(14369), values);

        Log.d(StringTable.get(14372), StringTable.get(14370) + newRowId + StringTable.get(14371));
    }


    /**
     * 更新
     */
    public static long updateApiToken(ApiTokenBto apiTokenBto) {
        final SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();

        values.put(StringTable.get(14416), String.valueOf(apiTokenBto.getApiToken()));

        // Which row to update, based on the ID
        String selection = StringTable.get(14418);
        // The id is turned into text for the bound argument; a null id makes toString throw
        // NullPointerException before any update is attempted.
        String[] selectionArgs = {apiTokenBto.getId().toString()};

        int count = sqlCipherHelper.update(
                StringTable.get(14417),
                values,
                selection,
                selectionArgs);

        return count;
    }

    /**
     * 刪除
     */
    public static void deleteApiToken(ApiTokenBto apiTokenBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();
        String whereClause = StringTable.get(14306);
        String[] whereArgs = new String[]{apiTokenBto.getId().toString()};

        sqlCipherHelper.delete(StringTable.get(14305), whereClause, whereArgs);
    }

    /************************************
     **************Picture************
     ************************************/

    /**
     * 查詢
     */
    public static List<ProductPicBto> getProductPicByType(int type) {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14346) + type + StringTable.get(14347), null);

        Log.d(StringTable.get(14348), StringTable.get(14349));
        List<ProductPicBto> productPicBtos = null;

        if (cursor != null && cursor.getCount() > 0) {
            productPicBtos = new ArrayList<ProductPicBto>();
            while (cursor.moveToNext()) {


                ProductPicBto productPicBto = new ProductPicBto();
                // Columns map by position: 0 id, 1 URL, 2 name, 3 time as long, 4 type, 5 status;
                // the same order is used in getProductPicByUrl.
                productPicBto.setId(cursor.getInt(0));
                productPicBto.setPicUrl(cursor.getString(1));
                productPicBto.setPicName(cursor.getString(2));
                productPicBto.setTime(cursor.getLong(3));
                productPicBto.setType(cursor.getInt(4));
                productPicBto.setStatus(cursor.getInt(5));

                productPicBtos.add(productPicBto);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return productPicBtos;
    }




    /**
     * 查詢
     */
    public static ProductPicBto getProductPicByUrl(String picUrl) {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14350) + picUrl + StringTable.get(14351), null);

        Log.d(StringTable.get(14352), StringTable.get(14353));
        ProductPicBto productPicBto = null;

        if (cursor != null && cursor.getCount() > 0) {

            // Only one row is mapped even if several rows share the same URL.
            cursor.moveToFirst();
            productPicBto = new ProductPicBto();
            productPicBto.setId(cursor.getInt(0));
            productPicBto.setPicUrl(cursor.getString(1));
            productPicBto.setPicName(cursor.getString(2));
            productPicBto.setTime(cursor.getLong(3));
            productPicBto.setType(cursor.getInt(4));
            productPicBto.setStatus(cursor.getInt(5));

        }

        if (cursor != null) {
            cursor.close();
        }
        return productPicBto;
    }


    /**
     * 新增
     */
    public static void insertProductPic(ProductPicBto productPicBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        values.put(StringTable.get(14389), String.valueOf(productPicBto.getType()));
        values.put(StringTable.get(14390), String.valueOf(productPicBto.getPicUrl()));
        values.put(StringTable.get(14391), String.valueOf(productPicBto.getPicName()));
        values.put(StringTable.get(14392), String.valueOf(productPicBto.getTime()));
        values.put(StringTable.get(14389), String.valueOf(productPicBto.getStatus()));
        // Insert the new row, returning the primary key value of the new row
        long newRowId = sqlCipherHelper.insert(StringTable.get(14393), values);

        Log.d(StringTable.get(14396), StringTable.get(14394) + newRowId + StringTable.get(14395));
    }

    /**
     * 更新
     */
    public static long updateProductPic(ProductPicBto productPicBto) {
        final SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        values.put(StringTable.get(14432), String.valueOf(productPicBto.getType()));
        values.put(StringTable.get(14433), String.valueOf(productPicBto.getPicUrl()));
        values.put(StringTable.get(14434), String.valueOf(productPicBto.getPicName()));
        values.put(StringTable.get(14435), String.valueOf(productPicBto.getTime()));
        values.put(StringTable.get(14432), String.valueOf(productPicBto.getStatus()));

        // Which row to update, based on the ID
        String selection = StringTable.get(14437);
        String[] selectionArgs = {productPicBto.getId().toString()};

        int count = sqlCipherHelper.update(
                StringTable.get(14436),
                values,
                selection,
                selectionArgs);

        return count;
    }

    /**
     * 刪除
     */
    public static void deleteProductPic(ProductPicBto productPicBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();
        String whereClause = StringTable.get(14310);
        String[] whereArgs = new String[]{productPicBto.getId().toString()};

        sqlCipherHelper.delete(StringTable.get(14309), whereClause, whereArgs);
    }

    /************************************
     **************Ad************
     ************************************/

    /**
     * 查詢
     */
    public static List<AdBto> getCurrentAdByPic(String picName) {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14317) + picName, null);

        Log.d(StringTable.get(14318), StringTable.get(14319));
        List<AdBto> adBtos = null;

        if (cursor != null && cursor.getCount() > 0) {
            adBtos = new ArrayList<AdBto>();
            while (cursor.moveToNext()) {


                // Each row becomes one AdBto; the field mapping is repeated in getCurrentAd and
                // getCurrentAds, so a column change must be made in all three.
                AdBto adBto = new AdBto();

                adBto.setId(cursor.getInt(0));
                adBto.setTitle(cursor.getString(1));
                adBto.setUrl(cursor.getString(2));
                adBto.setPic(cursor.getString(3));//pic name

                // The photo is read from position 5 and the creation time from position 4, so the
                // setter order does not follow the column order; positions 0 to 9 must all exist.
                adBto.setBlobPhoto(cursor.getBlob(5));
                adBto.setCreateTime(cursor.getLong(4));
                adBto.setStatus(cursor.getInt(6));
                adBto.setServerId(cursor.getInt(7));
                adBto.setSort(cursor.getInt(8));
                adBto.setModifyDate(cursor.getLong(9));
                adBtos.add(adBto);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return adBtos;
    }

    /**
     * 查詢
     */
    public static List<AdBto> getCurrentAd(int status) {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14314) + status, null);

        Log.d(StringTable.get(14315), StringTable.get(14316));
        List<AdBto> adBtos = null;

        if (cursor != null && cursor.getCount() > 0) {
            adBtos = new ArrayList<AdBto>();
            while (cursor.moveToNext()) {


                AdBto adBto = new AdBto();

                adBto.setId(cursor.getInt(0));
                adBto.setTitle(cursor.getString(1));
                adBto.setUrl(cursor.getString(2));
                adBto.setPic(cursor.getString(3));//pic name

                adBto.setBlobPhoto(cursor.getBlob(5));
                adBto.setCreateTime(cursor.getLong(4));
                adBto.setStatus(cursor.getInt(6));
                adBto.setServerId(cursor.getInt(7));
                adBto.setSort(cursor.getInt(8));
                adBto.setModifyDate(cursor.getLong(9));
                adBtos.add(adBto);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return adBtos;
    }

    /**
     * 查詢
     */
    public static List<AdBto> getCurrentAds() {
        Log.d(StringTable.get(14321), StringTable.get(14320));
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14322), null);


        Log.d(StringTable.get(14323), StringTable.get(14324));
        List<AdBto> adBtos = null;

        // When the cursor is null the count part of the log message is replaced by another text,
        // so the logging itself never calls getCount on a null cursor.
        Log.d(StringTable.get(14321), StringTable.get(14325) + (cursor != null ? cursor.getCount() + StringTable.get(14326) : StringTable.get(14327)) + StringTable.get(14328));
        if (cursor != null && cursor.getCount() > 0) {
            adBtos = new ArrayList<>();
            while (cursor.moveToNext()) {

                // Position 7 is read here only for the log line; it is read again below as the
                // server id.
                Log.d(StringTable.get(14321), StringTable.get(14329) + cursor.getInt(7) + StringTable.get(14328));

                AdBto adBto = new AdBto();

                adBto.setId(cursor.getInt(0));
                adBto.setTitle(cursor.getString(1));
                adBto.setUrl(cursor.getString(2));
                adBto.setPic(cursor.getString(3));//pic name


                adBto.setBlobPhoto(cursor.getBlob(5));
                adBto.setCreateTime(cursor.getLong(4));
                adBto.setStatus(cursor.getInt(6));
                adBto.setServerId(cursor.getInt(7));
                adBto.setSort(cursor.getInt(8));
                adBto.setModifyDate(cursor.getLong(9));
                adBtos.add(adBto);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return adBtos;
    }

    /**
     * 新增
     */
    public static void insertAd(AdBto adBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        values.put(StringTable.get(14355), String.valueOf(adBto.getTitle()));
        values.put(StringTable.get(14356), String.valueOf(adBto.getUrl()));
        values.put(StringTable.get(14357), String.valueOf(adBto.getPic()));

        values.put(StringTable.get(14358), String.valueOf(adBto.getCreateTime()));
        // The photo bytes go in as a byte array, without String.valueOf, so they are stored as a
        // binary value rather than as text like the other fields.
        values.put(StringTable.get(14359), adBto.getBlobPhoto());
        values.put(StringTable.get(14360), String.valueOf(adBto.getStatus()));
        values.put(StringTable.get(14361), String.valueOf(adBto.getServerId()));
        values.put(StringTable.get(14362), String.valueOf(adBto.getSort()));
        values.put(StringTable.get(14363), String.valueOf(adBto.getModifyDate()));

        // Insert the new row, returning the primary key value of the new row
        long newRowId = sqlCipherHelper.insert(StringTable.get(14364), values);

        Log.d(StringTable.get(14367), StringTable.get(14365) + newRowId + StringTable.get(14366));
    }

    /**
     * 更新
     */
    public static long updateAd(AdBto adBto) {
        final SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        values.put(StringTable.get(14405), String.valueOf(adBto.getTitle()));
        values.put(StringTable.get(14406), String.valueOf(adBto.getUrl()));
        values.put(StringTable.get(14407), String.valueOf(adBto.getPic()));

        values.put(StringTable.get(14408), String.valueOf(adBto.getCreateTime()));
        // As in insertAd, the photo is stored as raw bytes, so an update always replaces the
        // stored image as well.
        values.put(StringTable.get(14409), adBto.getBlobPhoto());
        values.put(StringTable.get(14410), String.valueOf(adBto.getStatus()));
        values.put(StringTable.get(14411), String.valueOf(adBto.getServerId()));
        values.put(StringTable.get(14412), String.valueOf(adBto.getSort()));
        values.put(StringTable.get(14413), String.valueOf(adBto.getModifyDate()));

        // Which row to update, based on the ID
        String selection = StringTable.get(14415);
        String[] selectionArgs = {adBto.getId().toString()};

        int count = sqlCipherHelper.update(
                StringTable.get(14414),
                values,
                selection,
                selectionArgs);

        return count;
    }

    /**
     * 刪除
     */
    public static void deleteAd(AdBto adBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();
        String whereClause = StringTable.get(14304);
        String[] whereArgs = new String[]{adBto.getId().toString()};

        sqlCipherHelper.delete(StringTable.get(14303), whereClause, whereArgs);
    }


    /************************************
     **************FAKE Ad************
     ************************************/

    /**
     * 查詢
     */
    public static FakeBto getCurrentFake(int status) {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14330) + status, null);

        Log.d(StringTable.get(14331), StringTable.get(14332));
        FakeBto adBto = null;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            adBto = new FakeBto();
            // The id is read from position 12, not 0; position 0 is never read, and exposure date
            // comes from 5 while create date comes from 4.
            adBto.setId(cursor.getInt(12));
            adBto.setTitle(cursor.getString(1));
            adBto.setIncidentDesc(cursor.getString(2));
            adBto.setPic(cursor.getString(3));
            adBto.setExposureDate(cursor.getLong(5));
            adBto.setCreateDate(cursor.getLong(4));
            adBto.setManufacturer(cursor.getString(6));
            adBto.setFakeName(cursor.getString(7));
            adBto.setFakeLot(cursor.getString(8));
            adBto.setFakeProdDate(cursor.getLong(9));
            adBto.setFakeType(cursor.getInt(10));
            adBto.setStatus(cursor.getInt(11));
        }

        if (cursor != null) {
            cursor.close();
        }
        return adBto;
    }

    /**
     * 查詢
     */
    public static FakeBto getCurrentFakeByTitle(String title) {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14336) + title.replace("'", "''") + StringTable.get(14337), null);

        Log.d(StringTable.get(14338), StringTable.get(14339));
        FakeBto adBto = null;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            adBto = new FakeBto();
            // Same positional mapping as getCurrentFake: id at 12, dates at 5, 4 and 9, type and
            // status as ints at 10 and 11.
            adBto.setId(cursor.getInt(12));
            adBto.setTitle(cursor.getString(1));
            adBto.setIncidentDesc(cursor.getString(2));
            adBto.setPic(cursor.getString(3));
            adBto.setExposureDate(cursor.getLong(5));
            adBto.setCreateDate(cursor.getLong(4));
            adBto.setManufacturer(cursor.getString(6));
            adBto.setFakeName(cursor.getString(7));
            adBto.setFakeLot(cursor.getString(8));
            adBto.setFakeProdDate(cursor.getLong(9));
            adBto.setFakeType(cursor.getInt(10));
            adBto.setStatus(cursor.getInt(11));
        }

        if (cursor != null) {
            cursor.close();
        }
        return adBto;
    }

    /**
     * 查詢
     */
    public static List<FakeBto> getCurrentFakeAll() {
        final Cursor cursor = SQLCipherHelper.getInstance().query(StringTable.get(14333), null);

        Log.d(StringTable.get(14334), StringTable.get(14335));
        List<FakeBto> adBtos = null;

        if (cursor != null && cursor.getCount() > 0) {
            adBtos = new ArrayList<>();
            while (cursor.moveToNext()) {
                FakeBto adBto = new FakeBto();

                // Each row gets its own FakeBto; the moveToNext loop starts before the first row,
                // so no row is skipped.
                adBto.setId(cursor.getInt(12));
                adBto.setTitle(cursor.getString(1));
                adBto.setIncidentDesc(cursor.getString(2));
                adBto.setPic(cursor.getString(3));
                adBto.setExposureDate(cursor.getLong(5));
                adBto.setCreateDate(cursor.getLong(4));
                adBto.setManufacturer(cursor.getString(6));
                adBto.setFakeName(cursor.getString(7));
                adBto.setFakeLot(cursor.getString(8));
                adBto.setFakeProdDate(cursor.getLong(9));
                adBto.setFakeType(cursor.getInt(10));
                adBto.setStatus(cursor.getInt(11));
                adBtos.add(adBto);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return adBtos;
    }

    /**
     * 新增
     */
    public static void insertFake(FakeBto adBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        values.put(StringTable.get(14373), String.valueOf(adBto.getTitle()));
        values.put(StringTable.get(14374), String.valueOf(adBto.getIncidentDesc()));
        values.put(StringTable.get(14375), String.valueOf(adBto.getPic()));
        values.put(StringTable.get(14376), String.valueOf(adBto.getExposureDate()));
        values.put(StringTable.get(14377), String.valueOf(adBto.getCreateDate()));
        values.put(StringTable.get(14378), String.valueOf(adBto.getManufacturer()));
        values.put(StringTable.get(14379), String.valueOf(adBto.getFakeName()));
        values.put(StringTable.get(14380), String.valueOf(adBto.getFakeLot()));
        values.put(StringTable.get(14381), String.valueOf(adBto.getFakeProdDate()));
        values.put(StringTable.get(14382), String.valueOf(adBto.getFakeType()));
        values.put(StringTable.get(14383), String.valueOf(adBto.getStatus()));
        // A null id becomes the text "null" through String.valueOf rather than being left out of
        // the row.
        values.put(StringTable.get(14384), String.valueOf(adBto.getId()));


        // Insert the new row, returning the primary key value of the new row
        long newRowId = sqlCipherHelper.insert(StringTable.get(14385), values);

        Log.d(StringTable.get(14388), StringTable.get(14386) + newRowId + StringTable.get(14387));
    }

    /**
     * 更新
     */
    public static long updateFake(FakeBto adBto) {
        final SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();

        ContentValues values = new ContentValues();
        values.put(StringTable.get(14419), String.valueOf(adBto.getTitle()));
        values.put(StringTable.get(14420), String.valueOf(adBto.getIncidentDesc()));
        values.put(StringTable.get(14421), String.valueOf(adBto.getPic()));
        values.put(StringTable.get(14422), String.valueOf(adBto.getExposureDate()));
        values.put(StringTable.get(14423), String.valueOf(adBto.getCreateDate()));
        values.put(StringTable.get(14424), String.valueOf(adBto.getManufacturer()));
        values.put(StringTable.get(14425), String.valueOf(adBto.getFakeName()));
        values.put(StringTable.get(14426), String.valueOf(adBto.getFakeLot()));
        values.put(StringTable.get(14427), String.valueOf(adBto.getFakeProdDate()));
        values.put(StringTable.get(14428), String.valueOf(adBto.getFakeType()));
        values.put(StringTable.get(14429), String.valueOf(adBto.getStatus()));

        // Which row to update, based on the ID
        String selection = StringTable.get(14431);
        String[] selectionArgs = {adBto.getId().toString()};

        int count = sqlCipherHelper.update(
                StringTable.get(14430),
                values,
                selection,
                selectionArgs);

        return count;
    }

    /**
     * 刪除
     */
    public static void deleteFake(FakeBto adBto) {
        SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();
        String whereClause = StringTable.get(14308);
        String[] whereArgs = new String[]{adBto.getId().toString()};

        sqlCipherHelper.delete(StringTable.get(14307), whereClause, whereArgs);
    }

    /************************************
     **************Close************
     ************************************/

    public static void close() {
        final SQLCipherHelper sqlCipherHelper = SQLCipherHelper.getInstance();
        sqlCipherHelper.close();
    }

}
